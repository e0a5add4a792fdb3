/*
 * Requests a payment order from RedeemRepository for a mobile number and an amount, passing both
 * strings through unchanged and returning the repository's LiveData.
 */
package com.velrilio.rewardapp.earnings.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.earnings.repository.RedeemRepository
import com.velrilio.rewardapp.model.PaytmOrderResponse
import com.velrilio.rewardapp.retrofit.RewardAPI

class RedeemViewModel : ViewModel() {
    private val redeemRepository = RedeemRepository()
    /**
     * Only the latest order's stream is kept; each getPaymentOrder call overwrites it and returns
     * it right after assigning.
     */
    private var mutableLiveData: LiveData<PaytmOrderResponse>? = null
    /**
     * Every call requests a new payment order with its own mobile and money.
     */
    fun getPaymentOrder(
        activity: Context,
        rewardAPI: RewardAPI,
        mobile: String,
        money: String
    ): LiveData<PaytmOrderResponse> {
            mutableLiveData =
                redeemRepository.getPaymentOrder(activity, rewardAPI, mobile, money)
        return mutableLiveData!!
    }
}
