/*
 * Requests the user's redeem history in the app's language and publishes it through LiveData.
 * redeemHistory sends only the language code. On a 200 reply with a body, it refreshes the stored
 * JWT from a response header, keeps the body in redeemHistoryResponse and sets the LiveData. Other
 * replies and failures are shown as toasts.
 */
package com.velrilio.rewardapp.earnings.repository

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.RedeemHistoryResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault.getLanguage
import com.velrilio.rewardapp.utils.UtilsDefault.getSharedPreferenceString
import com.velrilio.rewardapp.utils.UtilsDefault.isOnline
import com.velrilio.rewardapp.utils.UtilsDefault.updateSharedPreferenceString

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RedeemHistoryRepository {
    private val TAG = this.javaClass.simpleName
    /**
     * Cache of the latest successful history body, shared by every call on this instance and
     * overwritten by each success.
     */
    var redeemHistoryResponse: RedeemHistoryResponse? = null

    /**
     * Returns a fresh LiveData per call, set from Retrofit's callback when the reply is 200 with a
     * body, and set to null after a toast when the request fails. Offline it gets no value.
     */
    fun redeemHistory(activity: Context,rewardAPI: RewardAPI): MutableLiveData<RedeemHistoryResponse> {
        val redeemHistoryResult = MutableLiveData<RedeemHistoryResponse>()

        if (isOnline()){

            val inputParams = InputParams()
            // Only lang_code is set; every other InputParams field keeps its default.
            inputParams.lang_code = getLanguage(activity)

            rewardAPI.redeemhistory(inputParams).enqueue(object : Callback<RedeemHistoryResponse> {
                override fun onResponse(
                    call: Call<RedeemHistoryResponse>,
                    response: Response<RedeemHistoryResponse>
                ) {

                    // Logs before checking the status; for a non-2xx reply Retrofit's body() is
                    // null, so the log shows null.
                    Log.d(TAG, response.body().toString())
                    // The code == 200 test is stricter than isSuccessful, which accepts any 2xx,
                    // so a 201 or 204 reply ends in the toast branch.
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        // The response header named by R.string.token, when present, becomes the
                        // new stored JWT; otherwise the stored JWT is written back as is.
                        val token: String? = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        } else
                            updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )

                        redeemHistoryResponse = response.body()
                        redeemHistoryResult.value = redeemHistoryResponse
                    } else {
                        Toast.makeText(activity,response.message(),Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<RedeemHistoryResponse>, t: Throwable) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                    // Setting null explicitly means observers are called on a failed request,
                    // whereas a request still running or never sent leaves them uncalled.
                    redeemHistoryResult.value = null
                }
            })
        }else{
            Toast.makeText(activity,activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return redeemHistoryResult
    }
}
