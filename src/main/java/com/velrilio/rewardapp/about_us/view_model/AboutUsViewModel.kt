/*
 * Keeps one LiveData for each view model instance. The first getAboutUs call makes the repository
 * start the request. Later calls return that same LiveData without fetching again and ignore the
 * context and API passed to them.
 */
package com.velrilio.rewardapp.about_us.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.about_us.repository.AboutUsRepository
import com.velrilio.rewardapp.model.AboutusResponse
import com.velrilio.rewardapp.retrofit.RewardAPI

class AboutUsViewModel: ViewModel() {
    private var mutableLiveData: LiveData<AboutusResponse>? = null
    private val aboutUsRepository:AboutUsRepository

    init {
        aboutUsRepository = AboutUsRepository()
    }

    fun getAboutUs(activity: Context,rewardAPI: RewardAPI): LiveData<AboutusResponse> {
        if (mutableLiveData == null) {
            mutableLiveData = aboutUsRepository.getAboutUs(activity,rewardAPI)
        }
        return mutableLiveData!!
    }
}
