package com.velrilio.rewardapp.help.view_model

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.velrilio.rewardapp.help.repository.HelpRepository
import com.velrilio.rewardapp.model.OutputResponse
import com.velrilio.rewardapp.retrofit.RewardAPI

/**
 * Keeps the LiveData of the latest submitHelp.
 */
class HelpViewModel : ViewModel() {
    private val helpRepository: HelpRepository = HelpRepository()
    private var mutableLiveData: LiveData<OutputResponse>? = null
    fun submitHelp(activity: Context, rewardAPI: RewardAPI, name: String, email: String,subject:String,description:String,uploads: String): LiveData<OutputResponse> {
        // Every call reaches the repository, so a second ticket in the same visit is sent too.
            mutableLiveData =
                helpRepository.submitHelp(activity, rewardAPI,name,email,subject,description,uploads)
        return mutableLiveData!!
    }
}
