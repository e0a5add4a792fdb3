package com.velrilio.rewardapp.earnings.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.earnings.repository.RedeemRepository
import com.velrilio.rewardapp.model.PaytmOrderResponse
import com.velrilio.rewardapp.retrofit.RewardAPI

class RedeemViewModel : ViewModel() {
    private val redeemRepository = RedeemRepository()
    private var mutableLiveData: LiveData<PaytmOrderResponse>? = null
    /**
     * Only the first call requests a payment order; later calls return that same LiveData even
     * when mobile or money differ.
     */
    fun getPaymentOrder(
        activity: Context,
        rewardAPI: RewardAPI,
        mobile: String,
        money: String
    ): LiveData<PaytmOrderResponse> {
        if (mutableLiveData == null) {
            mutableLiveData =
                redeemRepository.getPaymentOrder(activity, rewardAPI, mobile, money)
        }
        return mutableLiveData!!
    }
}
