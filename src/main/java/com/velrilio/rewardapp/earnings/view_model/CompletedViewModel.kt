/*
 * Fetches the completed-offers list through CompletedRepository once and caches the returned
 * LiveData, so every later getAppList call hands back that same stream.
 */
package com.velrilio.rewardapp.earnings.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.earnings.repository.CompletedRepository
import com.velrilio.rewardapp.model.OfferListResponse
import com.velrilio.rewardapp.retrofit.RewardAPI

class CompletedViewModel : ViewModel() {
    private val completedRepository = CompletedRepository()
    private var mutableLiveData: LiveData<OfferListResponse>? = null
    fun getAppList(activity: Context, rewardAPI: RewardAPI): LiveData<OfferListResponse> {
        // Only the first call's activity and rewardAPI are used; the arguments of later calls are
        // ignored.
        if (mutableLiveData == null) {
            mutableLiveData = completedRepository.getAppList(activity, rewardAPI)
        }
        return mutableLiveData!!
    }
}
