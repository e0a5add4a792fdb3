/*
 * Loads the user's earnings summary from the reward API, with no request parameters, and exposes
 * it as LiveData. getEarnings checks connectivity and enqueues the call. In the callback it
 * refreshes the stored JWT from a response header, caches the body in earningResponse and
 * publishes it. Errors become toasts.
 */
package com.velrilio.rewardapp.earnings.repository

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.EarningResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault.getSharedPreferenceString
import com.velrilio.rewardapp.utils.UtilsDefault.isOnline
import com.velrilio.rewardapp.utils.UtilsDefault.updateSharedPreferenceString

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EarningsRepository {
    private val TAG = this.javaClass.simpleName
    /**
     * Last successfully received earnings body on this instance; it is replaced on each 200 reply
     * and never cleared.
     */
    var earningResponse: EarningResponse? = null

    /**
     * Works the same way as the other repositories: a fresh LiveData per call, set on HTTP 200
     * with a body, and set to null after a toast when the request fails. When offline, no request
     * is made and only the toast is shown.
     */
    fun getEarnings(activity: Context,rewardAPI: RewardAPI): MutableLiveData<EarningResponse> {
        val earningsResult = MutableLiveData<EarningResponse>()

        if (isOnline()){
            // earning() takes no InputParams, so nothing from the context, not even the language
            // code, is sent with this request.
            rewardAPI.earning().enqueue(object : Callback<EarningResponse> {
                override fun onResponse(
                    call: Call<EarningResponse>,
                    response: Response<EarningResponse>
                ) {
                    // Logs the body before the status check. For a non-2xx reply Retrofit's body()
                    // is null, so the log shows null.
                    Log.d(TAG, response.body().toString())
                    // Success needs a non-null body, a 2xx status and exactly 200. Otherwise the
                    // HTTP reason phrase is toasted and the LiveData keeps no value.
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        // A token header, named by a string resource, replaces the stored JWT;
                        // without it, the current stored value is written back.
                        val token: String? = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        } else
                            updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )

                        earningResponse = response.body()
                        earningsResult.value = earningResponse
                    } else {
                        Toast.makeText(activity,response.message(),Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<EarningResponse>, t: Throwable) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                    earningsResult.value = null
                }
            })
        }else{
            Toast.makeText(activity,activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return earningsResult
    }
}
