/*
 * Hands the redeem history screen a LiveData from RedeemHistoryRepository; the Application passed
 * to the constructor reaches only AndroidViewModel, never the repository.
 */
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
    /**
     * Overwritten on every call, so it holds only the newest stream; observers attached to an
     * earlier stream stay on that one.
     */
    private var mutableLiveData: LiveData<RedeemHistoryResponse>? = null

    /**
     * Every call asks the server again, so each reload of the page shows the current history.
     */
    fun redeemHistory(activity: Context, rewardAPI: RewardAPI): LiveData<RedeemHistoryResponse> {
            mutableLiveData = redeemHistoryRepository.redeemHistory(activity, rewardAPI)
        return mutableLiveData!!
    }

}
