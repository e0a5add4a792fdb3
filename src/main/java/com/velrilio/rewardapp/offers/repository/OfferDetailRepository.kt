package com.velrilio.rewardapp.offers.repository

import android.content.Context
import android.os.Build
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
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
    private val TAG = javaClass.simpleName

    /**
     * One offer's details, steps and tracking link.
     */
    fun getAppDetails(activity: Context, rewardAPI: RewardAPI, appId: String): MutableLiveData<OfferDetailResponse> {
        val offerDetail = MutableLiveData<OfferDetailResponse>()

        if (UtilsDefault.isOnline()) {

            val inputParams = InputParams()
            inputParams.app_id = UtilsDefault.encrypt(appId)
            rewardAPI.getAppDetails(inputParams).enqueue(object : Callback<OfferDetailResponse> {
                override fun onResponse(
                    call: Call<OfferDetailResponse>,
                    response: Response<OfferDetailResponse>
                ) {
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        // When present, the header's token replaces the stored JWT_TOKEN.
                        val token: String? = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        } else
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )
                        offerDetail.value = response.body()
                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<OfferDetailResponse>, t: Throwable) {
                }
            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return offerDetail
    }

    /**
     * Reports the offer done, with the click id of the tracking link that led to it, so that the
     * server credits it.
     */
    fun callPostBack(activity: Context, rewardAPI: RewardAPI, appId: String, clickId: String): MutableLiveData<PostBackResponse> {
        val postBack = MutableLiveData<PostBackResponse>()

        if (UtilsDefault.isOnline()) {

            val inputParams = InputParams()
            inputParams.app_id = UtilsDefault.encrypt(appId)
            inputParams.click_id = clickId
            rewardAPI.callPostBack(inputParams).enqueue(object : Callback<PostBackResponse> {
                override fun onResponse(
                    call: Call<PostBackResponse>,
                    response: Response<PostBackResponse>
                ) {
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        // When present, the header's token replaces the stored JWT_TOKEN.
                        val token: String? = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        } else
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )
                        postBack.value = response.body()
                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<PostBackResponse>, t: Throwable) {
                }
            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return postBack
    }

    /**
     * Records that the user is going to the offer's tracking link.
     */
    fun shareApplication(activity: Context, rewardAPI: RewardAPI, appId: String): MutableLiveData<ShareResponse> {
        val shareResponse = MutableLiveData<ShareResponse>()

        if (UtilsDefault.isOnline()) {

            val inputParams = InputParams()
            inputParams.app_id = UtilsDefault.encrypt(appId)
            rewardAPI.shareApplication(inputParams).enqueue(object : Callback<ShareResponse> {
                override fun onResponse(
                    call: Call<ShareResponse>,
                    response: Response<ShareResponse>
                ) {
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        // When present, the header's token replaces the stored JWT_TOKEN.
                        val token: String? = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        } else
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )
                        shareResponse.value = response.body()
                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<ShareResponse>, t: Throwable) {
                }
            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return shareResponse
    }

    /**
     * Records that the user opened an installed offer app again.
     */
    fun addUserRetention(activity: Context, rewardAPI: RewardAPI, appId: String): MutableLiveData<AddUserRetention> {
        val retention = MutableLiveData<AddUserRetention>()

        if (UtilsDefault.isOnline()) {

            val inputParams = InputParams()
            inputParams.app_id = UtilsDefault.encrypt(appId)
            rewardAPI.addUserRetention(inputParams).enqueue(object : Callback<AddUserRetention> {
                override fun onResponse(
                    call: Call<AddUserRetention>,
                    response: Response<AddUserRetention>
                ) {
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        // When present, the header's token replaces the stored JWT_TOKEN.
                        val token: String? = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        } else
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )
                        retention.value = response.body()
                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<AddUserRetention>, t: Throwable) {
                }
            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return retention
    }

    /**
     * Logs an opened notification, the same request MainRepository.updateNotificationLog sends.
     */
    fun notificationLog(
        activity: Context,
        rewardAPI: RewardAPI,
        earning: Int,
        message: String
    ): MutableLiveData<NotificationLog> {

        val updateLogs = MutableLiveData<NotificationLog>()

        if (UtilsDefault.isOnline()) {

            val jsonObject = InputParams()
            jsonObject.user_id = UtilsDefault.getSharedPreferenceInt(Constants.USERID)
            jsonObject.device = Build.BRAND + " " + Build.MODEL
            jsonObject.android_version = Build.VERSION.RELEASE
            // The earning amount is sent as a decimal string, for example 25 becomes "25".
            jsonObject.type = earning.toString()
            jsonObject.notification = message

            rewardAPI.notificationlog(jsonObject).enqueue(object : Callback<NotificationLog> {
                override fun onResponse(
                    call: Call<NotificationLog>,
                    response: Response<NotificationLog>
                ) {
                    if ((response.body() != null) && (response.isSuccessful)
                        && (response.code() == 200)
                    ) {
                        updateLogs.value = response.body()
                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<NotificationLog>, t: Throwable) {
                }
            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                .show()
        }
        return updateLogs
    }
}
