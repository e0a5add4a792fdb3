/*
 * Wraps two Retrofit calls, fetching the app version and logging a notification. Each returns a
 * fresh MutableLiveData that gets a value only on an HTTP 200 with a body. Both check connectivity
 * first and report the offline case, error responses and failures as short toasts on the given
 * Context. The latest successful bodies are also kept in the shared fields appVersionResponse and
 * notificationLog, which each success overwrites.
 */
package com.velrilio.rewardapp.activity.repository

import android.content.Context
import android.os.Build
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.AppVerstionResponse
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.NotificationLog
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainRepository {

    private val TAG = javaClass.simpleName
    var appVersionResponse: AppVerstionResponse? = null
    var notificationLog: NotificationLog? = null

    fun getAppVersion(
        activity: Context,
        rewardAPI: RewardAPI
    ): MutableLiveData<AppVerstionResponse> {

        // A new LiveData is made per call and set only on success. When offline, on an error or on
        // failure it never gets a value, so observers never fire; a toast tells the user.
        val appversion = MutableLiveData<AppVerstionResponse>()

        if (UtilsDefault.isOnline()) {

            rewardAPI.getAppVersion().enqueue(object : Callback<AppVerstionResponse> {
                override fun onResponse(
                    call: Call<AppVerstionResponse>,
                    response: Response<AppVerstionResponse>
                ) {
                    // All three checks must pass: a non-null body, a 2xx status and exactly 200. A
                    // 201, for example, shows the status message as a toast instead.
                    if ((response.body() != null) && (response.isSuccessful) && (response.code() == 200)) {
                        appVersionResponse = response.body()
                        appversion.value = appVersionResponse
                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

                // A transport failure asks the user to try again.
                override fun onFailure(call: Call<AppVerstionResponse>, t: Throwable) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                .show()
        }
        return appversion
    }

    /**
     * Follows the same pattern as getAppVersion, sending device and user details with the earning
     * and message.
     */
    fun updateNotificationLog(
        activity: Context,
        rewardAPI: RewardAPI,
        earning: Int,
        message: String,
    ): MutableLiveData<NotificationLog> {

        val updateLogs = MutableLiveData<NotificationLog>()

        if (UtilsDefault.isOnline()) {

            val inputParams = InputParams()
            // The user id comes from shared preferences under Constants.USERID.
            inputParams.user_id = UtilsDefault.getSharedPreferenceInt(Constants.USERID)
            // Brand and model are joined by one space.
            inputParams.device = Build.BRAND + " " + Build.MODEL
            inputParams.android_version = Build.VERSION.RELEASE
            // The earning goes as text, so 5 is sent as type "5".
            inputParams.type = earning.toString()
            inputParams.notification = message


            rewardAPI.notificationlog(inputParams).enqueue(object : Callback<NotificationLog> {
                override fun onResponse(
                    call: Call<NotificationLog>,
                    response: Response<NotificationLog>
                ) {
                    if ((response.body() != null) && (response.isSuccessful)
                        && (response.code() == 200)
                    ) {
                        notificationLog = response.body()
                        updateLogs.value = notificationLog

                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

                // A transport failure only toasts, and updateLogs never gets a value.
                override fun onFailure(call: Call<NotificationLog>, t: Throwable) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                }

            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                .show()
        }
        // Returned at once; Retrofit delivers the callback on the main thread, which is where
        // setting value is allowed.
        return updateLogs
    }
}
