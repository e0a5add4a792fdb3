package com.velrilio.rewardapp.help.view_model

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.velrilio.rewardapp.help.repository.HelpRepository
import com.velrilio.rewardapp.model.OutputResponse
import com.velrilio.rewardapp.retrofit.RewardAPI

/**
 * Keeps the first LiveData from submitHelp for the life of the ViewModel.
 */
class HelpViewModel : ViewModel() {
    private val helpRepository: HelpRepository = HelpRepository()
    private var mutableLiveData: LiveData<OutputResponse>? = null
    fun submitHelp(activity: Context, rewardAPI: RewardAPI, name: String, email: String,subject:String,description:String,selectDays: String): LiveData<OutputResponse> {
        // Only the first call reaches the repository. Later calls return the same LiveData, even
        // with different arguments, and send no new request.
        if (mutableLiveData == null) {
            mutableLiveData =
                helpRepository.submitHelp(activity, rewardAPI,name,email,subject,description,selectDays)
        }
        return mutableLiveData!!
    }
}
