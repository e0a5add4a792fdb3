/*
 * Backs the redeem-now flow with three streams from RedeemNowRepository: the category list, the
 * operators for a category, and recharge results. Categories are fetched once and cached,
 * operators are cached only while categoryId stays zero, and each recharge is a new request.
 */
package com.velrilio.rewardapp.earnings.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.earnings.repository.RedeemNowRepository
import com.velrilio.rewardapp.model.CategoryResponse
import com.velrilio.rewardapp.model.OperatorResponse
import com.velrilio.rewardapp.model.RechargeResponse
import com.velrilio.rewardapp.retrofit.RewardAPI

class RedeemNowViewModel : ViewModel() {
    private val redeemNowRepository = RedeemNowRepository()
    private var mutableLiveDataRecharge: LiveData<RechargeResponse>? = null
    private var mutableLiveDataOperator: LiveData<OperatorResponse>? = null
    private var mutableLiveDataCategory: LiveData<CategoryResponse>? = null
    fun operatorType(
        activity: Context,
        rewardAPI: RewardAPI,
        categoryId: Int
    ): LiveData<OperatorResponse> {
        // A non-zero category always triggers a fresh load
        if (mutableLiveDataOperator == null || categoryId != 0) {
            // With categoryId 0, the first call fetches and a second call reuses that stream; a
            // call with 5 fetches again and replaces the cache, so a following call with 0 returns
            // the category-5 stream.
            mutableLiveDataOperator =
                redeemNowRepository.operatorType(activity, rewardAPI, categoryId)
        }
        return mutableLiveDataOperator!!
    }

    /**
     * Fetched only on the first call; every later call shares the result of that one request.
     */
    fun category(activity: Context, rewardAPI: RewardAPI): LiveData<CategoryResponse> {
        if (mutableLiveDataCategory == null) {
            mutableLiveDataCategory = redeemNowRepository.category(activity, rewardAPI)
        }
        return mutableLiveDataCategory!!
    }

    /**
     * Every call reaches the repository: each recharge is a new request with its own categoryId,
     * operatorCode, number and amount.
     */
    fun recharge(
        activity: Context,
        rewardAPI: RewardAPI,
        categoryId: Int,
        operatorCode: String,
        number: String,
        amount: String
    ): LiveData<RechargeResponse> {
            // The field keeps only the newest recharge stream, and it is returned straight after
            // being assigned.
            mutableLiveDataRecharge =
                redeemNowRepository.recharge(
                    activity,
                    rewardAPI,
                    categoryId,
                    operatorCode,
                    number,
                    amount
                )
        return mutableLiveDataRecharge!!
    }
}
