package com.velrilio.rewardapp.offers.repository

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.ForceLogoutResponse
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.OfferListResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault.encrypt
import com.velrilio.rewardapp.utils.UtilsDefault.getCity
import com.velrilio.rewardapp.utils.UtilsDefault.getIDAFFILIATE
import com.velrilio.rewardapp.utils.UtilsDefault.getLanguage
import com.velrilio.rewardapp.utils.UtilsDefault.getSharedPreferenceInt
import com.velrilio.rewardapp.utils.UtilsDefault.getSharedPreferenceString
import com.velrilio.rewardapp.utils.UtilsDefault.getState
import com.velrilio.rewardapp.utils.UtilsDefault.isOnline
import com.velrilio.rewardapp.utils.UtilsDefault.updateSharedPreferenceString

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OfferRepository {
    private val TAG = this.javaClass.simpleName
    var modelOfferList: OfferListResponse? = null
    var forceLogoutResponse: ForceLogoutResponse? = null

    /**
     * The offers still open to the user (type "0"; the completed ones are type "1"). Returns a new
     * LiveData on every call, set only when the reply is HTTP 200 with a body.
     */
    fun getAppList(activity: Context, rewardAPI: RewardAPI): MutableLiveData<OfferListResponse> {
        val offerListResponse = MutableLiveData<OfferListResponse>()

        if (isOnline()) {

            val inputParams = InputParams()
            inputParams.state = encrypt(getState(activity).toString())
            inputParams.city = encrypt(getCity(activity).toString())
            inputParams.type = encrypt("0")
            inputParams.lang_code = getLanguage(activity)
            inputParams.display_id = getIDAFFILIATE(activity)

            rewardAPI.getAppList(inputParams).enqueue(object :
                Callback<OfferListResponse> {
                override fun onResponse(
                    call: Call<OfferListResponse>,
                    response: Response<OfferListResponse>
                ) {
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        // When present, the header's token replaces the stored JWT_TOKEN.
                        val token: String? = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        } else
                            updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )

                        modelOfferList = response.body()
                        offerListResponse.value = modelOfferList
                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<OfferListResponse>, t: Throwable) {
                }
            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return offerListResponse
    }

    /**
     * Asks the server whether this session still stands; the caller reads the status.
     */
    fun forceLogout(activity: Context, rewardAPI: RewardAPI): MutableLiveData<ForceLogoutResponse> {
        val forceLogoutLiveData = MutableLiveData<ForceLogoutResponse>()

        if (isOnline()) {

            val inputParams = InputParams()
            inputParams.user_id = getSharedPreferenceInt(Constants.USERID)

            rewardAPI.forceLogout(inputParams).enqueue(object : Callback<ForceLogoutResponse> {
                override fun onResponse(
                    call: Call<ForceLogoutResponse>,
                    response: Response<ForceLogoutResponse>
                ) {
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        val token: String? = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        } else
                            updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )

                        forceLogoutResponse = response.body()
                        forceLogoutLiveData.value = forceLogoutResponse
                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<ForceLogoutResponse>, t: Throwable) {
                }
            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return forceLogoutLiveData
    }
}
