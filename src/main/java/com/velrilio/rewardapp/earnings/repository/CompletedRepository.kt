/*
 * Fetches the offer list for the user's state, city and language from the reward API and hands it
 * to the UI through LiveData. getAppList builds the request and enqueues it. The Retrofit callback
 * then stores any refreshed JWT in shared preferences, keeps the body in modelOfferList and
 * publishes it. Failures and non-200 replies are reported with toasts, not exceptions.
 */
package com.velrilio.rewardapp.earnings.repository

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.OfferListResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault.encrypt
import com.velrilio.rewardapp.utils.UtilsDefault.getCity
import com.velrilio.rewardapp.utils.UtilsDefault.getIDAFFILIATE
import com.velrilio.rewardapp.utils.UtilsDefault.getLanguage
import com.velrilio.rewardapp.utils.UtilsDefault.getSharedPreferenceString
import com.velrilio.rewardapp.utils.UtilsDefault.getState
import com.velrilio.rewardapp.utils.UtilsDefault.isOnline
import com.velrilio.rewardapp.utils.UtilsDefault.updateSharedPreferenceString

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompletedRepository {
    private val TAG = this.javaClass.simpleName
    /**
     * Holds the body of the latest successful reply from any getAppList call on this instance.
     * Each success overwrites it and failures leave it unchanged, so it can be older than a
     * request still pending.
     */
    var modelOfferList: OfferListResponse? = null

    /**
     * Returns a new LiveData on every call. It is set once: when the reply is HTTP 200 with a body,
     * or to null after a toast when the request fails. Offline and other status codes leave it
     * without a value, so callers must observe this returned instance.
     */
    fun getAppList(activity: Context,rewardAPI: RewardAPI): MutableLiveData<OfferListResponse> {
        val offerListResponse = MutableLiveData<OfferListResponse>()

        // Connectivity is checked once, before the request is built; if the network drops
        // afterwards, the outcome arrives through onFailure instead.
        if (isOnline()){

            val inputParams = InputParams()
            // State, city and type are encrypted field by field, while the language code and
            // display id go unencrypted.
            inputParams.state = encrypt(getState(activity).toString())
            inputParams.city = encrypt(getCity(activity).toString())
            inputParams.type = encrypt("1")
            inputParams.lang_code = getLanguage(activity)
            inputParams.display_id = getIDAFFILIATE(activity)

            rewardAPI.getAppList(inputParams).enqueue(object :
                Callback<OfferListResponse> {
                override fun onResponse(
                    call: Call<OfferListResponse>,
                    response: Response<OfferListResponse>
                ) {
                    // Only exactly 200 with a non-null body counts as success. Any other 2xx, such
                    // as 204, or a 200 without a body falls to the else branch, which only toasts
                    // the HTTP message and leaves the LiveData unset.
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        // The server may send a refreshed token in a response header whose name
                        // comes from a string resource. When it is present it replaces the stored
                        // JWT; otherwise the stored value is written back unchanged.
                        val token: String? = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        } else
                            updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )

                        modelOfferList = response.body()
                        // Assigning value requires the main thread; Retrofit on Android delivers
                        // enqueue callbacks there by default.
                        offerListResponse.value = modelOfferList
                    } else {
                        Toast.makeText(activity,response.message(),Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<OfferListResponse>, t: Throwable) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                    offerListResponse.value = null
                }
            })
        }else{
            Toast.makeText(activity,activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return offerListResponse
    }
}
