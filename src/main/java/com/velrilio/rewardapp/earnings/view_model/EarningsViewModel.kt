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
     * Every call asks the server again, so each reload of the wallet shows the current figures.
     */
    fun getEarnings(activity: Context, rewardAPI: RewardAPI): LiveData<EarningResponse> {
            mutableLiveData = earningRepository.getEarnings(activity, rewardAPI)
        return mutableLiveData!!
    }
}
