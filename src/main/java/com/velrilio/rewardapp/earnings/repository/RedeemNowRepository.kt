/*
 * Serves a recharge redemption through three requests. category lists categories, operatorType
 * lists operators for a given category id, and recharge submits a category, operator code, number
 * and amount. Each method returns its own LiveData and enqueues a Retrofit call whose callback
 * refreshes the stored JWT from a response header, caches the body in the matching field and
 * publishes it. The methods are independent: ids and codes come from the caller, and nothing here
 * enforces calling them in that order.
 */
package com.velrilio.rewardapp.earnings.repository

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.CategoryResponse
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.OperatorResponse
import com.velrilio.rewardapp.model.RechargeResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault.encrypt
import com.velrilio.rewardapp.utils.UtilsDefault.getLanguage
import com.velrilio.rewardapp.utils.UtilsDefault.getSharedPreferenceInt
import com.velrilio.rewardapp.utils.UtilsDefault.getSharedPreferenceString
import com.velrilio.rewardapp.utils.UtilsDefault.isOnline
import com.velrilio.rewardapp.utils.UtilsDefault.updateSharedPreferenceString

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RedeemNowRepository {
    private val TAG = this.javaClass.simpleName
    /**
     * Each of these three fields caches the last successful body of its own request and is never
     * reset, so one instance keeps the latest category, operator and recharge replies side by
     * side.
     */
    var categoryResponse: CategoryResponse? = null
    var operatorResponse: OperatorResponse? = null
    var rechargeResponse: RechargeResponse? = null

    /**
     * Sends only the language code. The LiveData is set only on a 200 reply with a body and stays
     * empty offline or on failure; a failed request shows a toast.
     */
    fun category(activity: Context, rewardAPI: RewardAPI): MutableLiveData<CategoryResponse> {
        val categoryResult = MutableLiveData<CategoryResponse>()

        // The connectivity test runs before the request is built; a connection lost later surfaces
        // through onFailure.
        if (isOnline()){

            val inputParams = InputParams()
            inputParams.lang_code = getLanguage(activity)

            rewardAPI.category(inputParams).enqueue(object : Callback<CategoryResponse> {
                override fun onResponse(
                    call: Call<CategoryResponse>,
                    response: Response<CategoryResponse>
                ) {
                    // isSuccessful already means 2xx; the extra code == 200 check sends 201 or 204
                    // replies to the toast branch as well.
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        // A token header, named by a string resource, replaces the stored JWT; if
                        // it is absent, the stored JWT is written back unchanged.
                        val token: String? = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        } else
                            updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )

                        categoryResponse = response.body()
                        categoryResult.value = categoryResponse

                    } else {
                        Toast.makeText(activity,response.message(),Toast.LENGTH_SHORT).show()
                    }
                }

                // This failure path sets no value, unlike operatorType, so observers of
                // categoryResult get no callback at all when the request fails.
                override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                }
            })
        }else{
            Toast.makeText(activity,activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return categoryResult
    }

    /**
     * Fetches the operators for one category, sending categoryId as a plain number with the
     * language code. The LiveData is set on a 200 reply with a body and set to null after a toast
     * on a failed request. It is left empty offline or on other status codes.
     */
    fun operatorType(activity: Context, rewardAPI: RewardAPI,categoryId: Int): MutableLiveData<OperatorResponse> {
        val operatorTypeResult = MutableLiveData<OperatorResponse>()

        if (isOnline()){

            val inputParams = InputParams()
            inputParams.category_id = categoryId
            inputParams.lang_code = getLanguage(activity)

            rewardAPI.rechargetype(inputParams).enqueue(object : Callback<OperatorResponse> {
                override fun onResponse(
                    call: Call<OperatorResponse>,
                    response: Response<OperatorResponse>
                ) {
                    // Same success test as category: exactly 200 and a non-null body; anything
                    // else toasts the HTTP message.
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        val token: String? = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        } else
                            updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )

                        operatorResponse = response.body()
                        operatorTypeResult.value = operatorResponse

                    } else {
                        Toast.makeText(activity,response.message(),Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<OperatorResponse>, t: Throwable) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                    // Null here lets observers react to a failed request, whereas category and
                    // recharge leave their LiveData unset in that case.
                    operatorTypeResult.value = null
                }
            })
        }else{
            Toast.makeText(activity,activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return operatorTypeResult
    }

    /**
     * Submits a recharge for a number and amount under the given category and operator code. The
     * LiveData is set only on a 200 reply with a body. Offline, on other status codes or on
     * failure it stays empty, and a toast is shown.
     */
    fun recharge(
        activity: Context,
        rewardAPI: RewardAPI,
        categoryId: Int,
        operatorCode: String,
        number: String,
        amount: String
    ): MutableLiveData<RechargeResponse> {
        val rechargeResult = MutableLiveData<RechargeResponse>()

        if (isOnline()){

            // Packs user id, category id, operator code, number and amount into one comma-joined
            // string, in that order. For example, user 42, category 3, operator "AB", number
            // "5550100" and amount "10" give "42,3,AB,5550100,10". A comma inside any argument
            // would add an extra field.
            val data: String =
                getSharedPreferenceInt(Constants.USERID).toString() + "," + categoryId + "," + operatorCode + "," + number + "," + amount
            val inputParams = InputParams()
            // Only the joined string is encrypted; api_version and lang_code travel in plain text
            // alongside it.
            inputParams.data = encrypt(data)
            inputParams.api_version = "v2"
            inputParams.lang_code = getLanguage(activity)

            rewardAPI.recharge(inputParams).enqueue(object : Callback<RechargeResponse> {
                override fun onResponse(
                    call: Call<RechargeResponse>,
                    response: Response<RechargeResponse>
                ) {
                    // Success requires status 200 and a body. The body's own content is not
                    // inspected here, so any outcome the server reports inside it is left to the
                    // observer.
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        val token: String? = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        } else
                            updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )

                        rechargeResponse = response.body()
                        rechargeResult.value = rechargeResponse

                    } else {
                        Toast.makeText(activity,response.message(),Toast.LENGTH_SHORT).show()
                    }
                }

                // No value is set on failure, so an observer waiting for the recharge result sees
                // only the toast.
                override fun onFailure(call: Call<RechargeResponse>, t: Throwable) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                }
            })
        }else{
            Toast.makeText(activity,activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return rechargeResult
    }


}
