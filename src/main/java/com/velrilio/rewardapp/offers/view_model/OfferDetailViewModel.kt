/*
 * Hands an offer-detail screen five LiveData streams, each from one OfferDetailRepository call:
 * app details, postback, share, user retention and notification log. Each method asks the
 * repository only on its first call and keeps the result in its own nullable field. Later calls
 * get that same LiveData back, whatever arguments they pass. The fields live as long as the
 * ViewModel, so a configuration change does not start a new request.
 */
package com.velrilio.rewardapp.offers.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.model.AddUserRetention
import com.velrilio.rewardapp.model.NotificationLog
import com.velrilio.rewardapp.model.OfferDetailResponse
import com.velrilio.rewardapp.model.PostBackResponse
import com.velrilio.rewardapp.model.ShareResponse
import com.velrilio.rewardapp.offers.repository.OfferDetailRepository
import com.velrilio.rewardapp.retrofit.RewardAPI

class OfferDetailViewModel : ViewModel() {
    private val offerDetailRepository: OfferDetailRepository = OfferDetailRepository()

    /**
     * Null until the matching method's first call and never reset, so only a new ViewModel
     * instance makes the repository be asked again.
     */
    private var mutableLiveDataOfferDetailResponse: LiveData<OfferDetailResponse>? = null
    private var mutableLiveDataNotificationLog: LiveData<NotificationLog>? = null
    private var mutableLiveDataPostBackResponse: LiveData<PostBackResponse>? = null
    private var mutableLiveDataShareResponse: LiveData<ShareResponse>? = null
    private var mutableLiveDataAddUserRetention: LiveData<AddUserRetention>? = null

    /**
     * Context, API and appId go straight to the repository; a second call with another appId still
     * returns the LiveData loaded for the first appId.
     */
    fun getAppDetails(activity: Context, rewardAPI: RewardAPI, appId: String): LiveData<OfferDetailResponse> {
        if (mutableLiveDataOfferDetailResponse == null) {
            mutableLiveDataOfferDetailResponse = offerDetailRepository.getAppDetails(activity, rewardAPI, appId)
        }
        return mutableLiveDataOfferDetailResponse!!
    }

    /**
     * Cached the same way as getAppDetails, so only the appId and clickId of the first call reach
     * the repository.
     */
    fun callPostBack(activity: Context, rewardAPI: RewardAPI, appId: String, clickId: String):LiveData<PostBackResponse>{
        if (mutableLiveDataPostBackResponse == null) {
            mutableLiveDataPostBackResponse = offerDetailRepository.callPostBack(activity, rewardAPI, appId, clickId)
        }
        return mutableLiveDataPostBackResponse!!
    }

    fun shareApplication(activity: Context, rewardAPI: RewardAPI, appId: String):LiveData<ShareResponse>{
        if (mutableLiveDataShareResponse == null) {
            mutableLiveDataShareResponse = offerDetailRepository.shareApplication(activity, rewardAPI, appId)
        }
        return mutableLiveDataShareResponse!!
    }

    fun addUserRetention(activity: Context, rewardAPI: RewardAPI, appId: String):LiveData<AddUserRetention>{
        if (mutableLiveDataAddUserRetention == null) {
            mutableLiveDataAddUserRetention = offerDetailRepository.addUserRetention(activity, rewardAPI, appId)
        }
        return mutableLiveDataAddUserRetention!!
    }

    /**
     * The earning and message of the first call are the ones passed to the repository; later calls
     * with other values reuse that LiveData.
     */
    fun notificationLog(activity: Context, rewardAPI: RewardAPI, earning: Int, message: String):LiveData<NotificationLog>{
        if (mutableLiveDataNotificationLog == null) {
            mutableLiveDataNotificationLog = offerDetailRepository.notificationLog(activity, rewardAPI, earning, message)
        }
        return mutableLiveDataNotificationLog!!
    }
}
