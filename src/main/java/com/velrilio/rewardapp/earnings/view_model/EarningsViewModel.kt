package com.velrilio.rewardapp.earnings.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.earnings.repository.EarningsRepository
import com.velrilio.rewardapp.model.EarningResponse
import com.velrilio.rewardapp.retrofit.RewardAPI

class EarningsViewModel : ViewModel() {
    private val earningRepository = EarningsRepository()
    private var mutableLiveData: LiveData<EarningResponse>? = null
    /**
     * Loaded on the first call only; later calls hand back that same LiveData, whatever activity
     * or rewardAPI they pass.
     */
    fun getEarnings(activity: Context, rewardAPI: RewardAPI): LiveData<EarningResponse> {
        if (mutableLiveData == null) {
            mutableLiveData = earningRepository.getEarnings(activity, rewardAPI)
        }
        return mutableLiveData!!
    }
}
