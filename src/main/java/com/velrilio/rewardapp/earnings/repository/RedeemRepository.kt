/*
 * Requests a payment order for a mobile number and amount and returns it as LiveData.
 * getPaymentOrder encrypts both values into InputParams and enqueues the call. In the callback it
 * refreshes the stored JWT from a response header, keeps the body in paymentOrderResponse and
 * publishes it. Non-200 replies and failures produce toasts.
 */
package com.velrilio.rewardapp.earnings.repository

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.PaytmOrderResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault.encrypt
import com.velrilio.rewardapp.utils.UtilsDefault.getSharedPreferenceString
import com.velrilio.rewardapp.utils.UtilsDefault.isOnline
import com.velrilio.rewardapp.utils.UtilsDefault.updateSharedPreferenceString

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RedeemRepository {
    private val TAG = this.javaClass.simpleName
    /**
     * Latest successful order body on this instance; each success overwrites it and it is kept
     * across later failures.
     */
    var paymentOrderResponse: PaytmOrderResponse? = null

    fun getPaymentOrder(activity: Context,rewardAPI: RewardAPI,
        mobile: String,
        money: String
    ): MutableLiveData<PaytmOrderResponse> {
        // This is a fresh LiveData per call. It is set when the order reply is 200 with a body, and
        // to null after a toast when the request fails.
        val orderData = MutableLiveData<PaytmOrderResponse>()

        // Offline, no request is sent, only a toast is shown, and orderData is returned without a
        // value.
        if (isOnline()){

            val inputParams = InputParams()
            // Amount and phone number arrive as strings and are encrypted separately; no language
            // code is sent with this request.
            inputParams.amount = encrypt(money)
            inputParams.beneficiaryPhoneNo = encrypt(mobile)

            rewardAPI.getpaytmorder(inputParams).enqueue(object : Callback<PaytmOrderResponse> {
                override fun onResponse(
                    call: Call<PaytmOrderResponse>,
                    response: Response<PaytmOrderResponse>
                ) {
                    // Only exactly 200 with a body publishes the order; other replies toast their
                    // HTTP message and leave orderData unset.
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        // A token header, named by a string resource, replaces the stored JWT;
                        // without it, the stored JWT is written back unchanged.
                        val token: String? = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        } else
                            updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )

                        paymentOrderResponse = response.body()
                        orderData.value = paymentOrderResponse

                    } else {
                        Toast.makeText(activity,response.message(),Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<PaytmOrderResponse>, t: Throwable) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                    orderData.value = null
                }
            })
        }else{
            Toast.makeText(activity,activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return orderData
    }

}
