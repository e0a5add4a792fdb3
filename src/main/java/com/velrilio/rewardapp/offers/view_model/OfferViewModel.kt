package com.velrilio.rewardapp.offers.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.model.ForceLogoutResponse
import com.velrilio.rewardapp.model.OfferListResponse
import com.velrilio.rewardapp.offers.repository.OfferRepository
import com.velrilio.rewardapp.retrofit.RewardAPI

/**
 * Caches the offer list and force-logout LiveData. The ViewModel survives configuration changes,
 * so rotating the screen reuses these instead of requesting again.
 */
class OfferViewModel : ViewModel() {

    private val offerRepository: OfferRepository = OfferRepository()

    private var mutableLiveData: LiveData<OfferListResponse>? = null
    private var mutableLiveDataForceLogout: LiveData<ForceLogoutResponse>? = null

    fun getAppList(context: Context, rewardAPI: RewardAPI): LiveData<OfferListResponse> {
        if (mutableLiveData == null) {
            // Fetched at most once per ViewModel. Seeing a refreshed list needs a new ViewModel.
            mutableLiveData = offerRepository.getAppList(context, rewardAPI)
        }
        return mutableLiveData!!
    }

    fun forceLogout(activity: Context, rewardAPI: RewardAPI): LiveData<ForceLogoutResponse> {
        if (mutableLiveDataForceLogout == null) {
            mutableLiveDataForceLogout = offerRepository.forceLogout(activity, rewardAPI)
        }
        return mutableLiveDataForceLogout!!
    }
}
