package com.velrilio.rewardapp.earnings.view_model

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.velrilio.rewardapp.earnings.repository.RedeemHistoryRepository
import com.velrilio.rewardapp.model.RedeemHistoryResponse
import com.velrilio.rewardapp.retrofit.RewardAPI

class RedeemHistoryViewModel(application: Application) : AndroidViewModel(application) {

    private val redeemHistoryRepository = RedeemHistoryRepository()
    private var mutableLiveData: LiveData<RedeemHistoryResponse>? = null

    /**
     * Fetches only on the first call in this ViewModel's lifetime; later calls return that same
     * LiveData and ignore the activity and rewardAPI they pass.
     */
    fun redeemHistory(activity: Context, rewardAPI: RewardAPI): LiveData<RedeemHistoryResponse> {
        if (mutableLiveData == null) {
            mutableLiveData = redeemHistoryRepository.redeemHistory(activity, rewardAPI)
        }
        return mutableLiveData!!
    }

}
