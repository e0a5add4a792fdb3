package com.velrilio.rewardapp.offers.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.model.ForceLogoutResponse
import com.velrilio.rewardapp.model.OfferListResponse
import com.velrilio.rewardapp.offers.repository.OfferRepository
import com.velrilio.rewardapp.retrofit.RewardAPI

/**
 * Caches the force-logout LiveData; the offer list is asked for again on every call.
 */
class OfferViewModel : ViewModel() {

    private val offerRepository: OfferRepository = OfferRepository()

    private var mutableLiveDataOfferList: LiveData<OfferListResponse>? = null
    private var mutableLiveDataForceLogout: LiveData<ForceLogoutResponse>? = null

    fun getAppList(context: Context, rewardAPI: RewardAPI): LiveData<OfferListResponse> {
        // A new request each time, so that pull to refresh shows the server's current list.
        mutableLiveDataOfferList = offerRepository.getAppList(context, rewardAPI)
        return mutableLiveDataOfferList!!
    }

    fun forceLogout(activity: Context, rewardAPI: RewardAPI): LiveData<ForceLogoutResponse> {
        if (mutableLiveDataForceLogout == null) {
            mutableLiveDataForceLogout = offerRepository.forceLogout(activity, rewardAPI)
        }
        return mutableLiveDataForceLogout!!
    }
}
