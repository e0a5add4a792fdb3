/*
 * The offer calls share one path. offer builds a fresh InputParams holding the encrypted app id,
 * each method wraps its Retrofit call in a lambda, and send runs that lambda only when online,
 * returning at once with a LiveData that is filled later. send also refreshes the JWT_TOKEN
 * preference from every accepted reply, so each call routed through it can change the token that
 * later requests use.
 */
package com.velrilio.rewardapp.offers.repository

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.repository.MainRepository
import com.velrilio.rewardapp.model.AddUserRetention
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.NotificationLog
import com.velrilio.rewardapp.model.OfferDetailResponse
import com.velrilio.rewardapp.model.PostBackResponse
import com.velrilio.rewardapp.model.ShareResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The offer details screen's calls. Each returns a new LiveData, set only when the reply is HTTP
 * 200 with a body; offline, other codes and transport failures leave it without a value. The
 * offer's id goes out encrypted, as the share call sends it.
 */
class OfferDetailRepository {

    /**
     * One offer's details, steps and tracking link.
     */
    fun getAppDetails(activity: Context, rewardAPI: RewardAPI, appId: String): MutableLiveData<OfferDetailResponse> {
        return send(activity) { rewardAPI.getAppDetails(offer(appId)) }
    }

    /**
     * Reports the offer done, with the click id of the tracking link that led to it, so that the
     * server credits it.
     */
    fun callPostBack(activity: Context, rewardAPI: RewardAPI, appId: String, clickId: String): MutableLiveData<PostBackResponse> {
        return send(activity) {
            val inputParams = offer(appId)
            // click_id is sent as given; only app_id passes through encrypt.
            inputParams.click_id = clickId
            rewardAPI.callPostBack(inputParams)
        }
    }

    /**
     * Records that the user is going to the offer's tracking link.
     */
    fun shareApplication(activity: Context, rewardAPI: RewardAPI, appId: String): MutableLiveData<ShareResponse> {
        return send(activity) { rewardAPI.shareApplication(offer(appId)) }
    }

    /**
     * Records that the user opened an installed offer app again.
     */
    fun addUserRetention(activity: Context, rewardAPI: RewardAPI, appId: String): MutableLiveData<AddUserRetention> {
        return send(activity) { rewardAPI.addUserRetention(offer(appId)) }
    }

    /**
     * Logs an opened notification: the same request as MainRepository.updateNotificationLog.
     */
    fun notificationLog(activity: Context, rewardAPI: RewardAPI, earning: Int, message: String): MutableLiveData<NotificationLog> {
        // Creates a new MainRepository on every call; this class keeps no state of its own.
        return MainRepository().updateNotificationLog(activity, rewardAPI, earning, message)
    }

    /**
     * Every call gets its own instance, so parameters never carry over from one request to the
     * next.
     */
    private fun offer(appId: String): InputParams {
        val inputParams = InputParams()
        inputParams.app_id = UtilsDefault.encrypt(appId)
        return inputParams
    }
}

/**
 * Sends an offer call when online, else toasts no_internet. Only code 200 with a body sets the
 * LiveData; the header's token, when present, replaces the stored JWT_TOKEN.
 */
internal fun <T> send(activity: Context, call: () -> Call<T>): MutableLiveData<T> {
    // Created first so that every path returns a non-null LiveData to observe.
    val liveData = MutableLiveData<T>()
    if (UtilsDefault.isOnline()) {
        // The lambda runs only here, so when offline no request is built and nothing is encrypted.
        // enqueue returns immediately without waiting for the reply.
        call().enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // isSuccessful alone would accept any 2xx code; requiring code 200 narrows it, so
                // a 201, or a 204 with no body, shows response.message as a toast instead.
                if (response.body() != null && response.isSuccessful && response.code() == 200) {
                    // The header's name comes from the token string resource.
                    val token: String? = response.headers()[activity.getString(R.string.token)]
                    if (token != null) {
                        UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                    } else
                        UtilsDefault.updateSharedPreferenceString(
                            Constants.JWT_TOKEN,
                            UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                        )
                    // A plain value set is valid here because Retrofit on Android delivers
                    // callbacks on the main thread, so observers receive the value immediately.
                    liveData.value = response.body()
                } else {
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
            }
        })
    } else {
        Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
    }
    return liveData
}
