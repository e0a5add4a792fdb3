/*
 * Sends and verifies one-time passwords and creates accounts through a RewardAPI passed in by the
 * caller. Each method enqueues one Retrofit call and hands back a MutableLiveData that the
 * callback fills. Every response, whatever its HTTP status, first copies the token header into
 * shared preferences and then publishes the body, which can be null for an error status. The
 * latest body of each call is kept in a private field, so an instance holds state between calls
 * but exposes it only through the returned LiveData.
 */
package com.velrilio.rewardapp.login.repository

import android.content.Context
import android.os.Build
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.OtpResponse
import com.velrilio.rewardapp.model.OtpVerifiyResponse
import com.velrilio.rewardapp.model.SignUpResponseModel
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles OTP send and verify, plus sign-up. Each method returns a LiveData that is filled
 * asynchronously, with null on a network failure, and stays without a value offline.
 */
class OtpRepository {
    private var otpResponse: OtpResponse? = null
    private var otpVerifiyResponse: OtpVerifiyResponse? = null
    private var signUpResponseModel: SignUpResponseModel? = null
    private val TAG = javaClass.simpleName

    /**
     * Requests an OTP for the encrypted mobile number; packageID is sent without encryption.
     */
    fun sendOTP(
        activity: Context, rewardAPI: RewardAPI,
        mobile: String, packageID: String
    ): MutableLiveData<OtpResponse> {
        val otpLiveData = MutableLiveData<OtpResponse>()
        if (UtilsDefault.isOnline()) {
            val inputParams = InputParams()
            inputParams.setMobile(UtilsDefault.encrypt(mobile))
            inputParams.setPackageID(packageID)
            print("${TAG}${inputParams.toString()}")
            val sendotp = rewardAPI.sendotp(inputParams)
            // The callbacks set value directly, which relies on Retrofit invoking them on the
            // Android main thread.
            sendotp.enqueue(
                object : Callback<OtpResponse> {
                    override fun onResponse(
                        call: Call<OtpResponse>,
                        response: Response<OtpResponse>
                    ) {
                        print("${TAG}${response.body()}")
                        // Only the JWT is refreshed from this response; XAPIKEY stays as it was,
                        // unlike in signUpCall.
                        val token = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.JWT_TOKEN, token
                            )
                        } else {
                            // With no header, the JWT is rewritten with its own current value, so
                            // it does not change.
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )
                        }
                        // No status check is made, so a non-2xx response publishes whatever body()
                        // returns, usually null.
                        otpResponse = response.body()
                        otpLiveData.value = otpResponse
                    }

                    // A network failure says so, and the LiveData gets null.
                    override fun onFailure(call: Call<OtpResponse>, t: Throwable) {
                        Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                        otpLiveData.value = null
                    }
                })
        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.no_internet), Toast.LENGTH_SHORT
            ).show()
        }
        return otpLiveData
    }


    /**
     * Sets the same fields as LoginRepository.signUpCall. The one difference in the values is the
     * device string, built here as BRAND then MODEL.
     */
    fun signUpCall(
        activity: Context,
        rewardAPI: RewardAPI, mobile: String, deviceId: String, referralcode: String,
        carrierName: String
    ): MutableLiveData<SignUpResponseModel> {
        val signUpLiveData = MutableLiveData<SignUpResponseModel>()

        if (UtilsDefault.isOnline()) {
            val createUser = InputParams()
            createUser.setMobile(UtilsDefault.encrypt(mobile))
            createUser.setDevice_id(UtilsDefault.encrypt(deviceId))
            // An empty referral code is sent as it is rather than passed through encrypt.
            if (referralcode == "") {
                createUser.setInvite_code("")
            } else {
                createUser.setInvite_code(UtilsDefault.encrypt(referralcode))
            }
            createUser.setFcm_key(
                UtilsDefault.getSharedPreferenceValuefcm(Constants.FCM_KEY)
            )
            createUser.setDevice(Build.BRAND + " " + Build.MODEL)
            createUser.setAndroid_version(Build.VERSION.RELEASE)
            createUser.setVersion_name("1.2")
            createUser.setVersion_code("2")
            createUser.setCpu(Build.CPU_ABI)
            createUser.setDisplay(Build.DISPLAY)
            createUser.setDevice_type("phone")
            createUser.setCarrier_name(carrierName)
            createUser.setApi_version("v2")
            val signup = rewardAPI.signup(createUser)
            signup.enqueue(
                object : Callback<SignUpResponseModel> {

                    override fun onResponse(
                        call: Call<SignUpResponseModel>,
                        response: Response<SignUpResponseModel>
                    ) {
                        val token = response.headers()[activity.getString(R.string.token)]
                        // A token header here sets both the JWT and the X-API key to the same
                        // value.
                        if (token != null) {
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.JWT_TOKEN, token
                            )
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.XAPIKEY,
                                token
                            )
                        } else {
                            // Without a header, both keys are written back with their current
                            // values and stay unchanged.
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.XAPIKEY,
                                UtilsDefault.getSharedPreferenceString(Constants.XAPIKEY).toString()
                            )
                        }
                        signUpResponseModel = response.body()
                        signUpLiveData.value = signUpResponseModel
                    }

                    // Shows a retry toast and publishes null, so observers must handle a null
                    // value.
                    override fun onFailure(call: Call<SignUpResponseModel>, t: Throwable) {
                        Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                        signUpLiveData.value = null
                    }
                })


        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.no_internet), Toast.LENGTH_SHORT
            ).show()
        }
        return signUpLiveData
    }


    /**
     * Sends the encrypted mobile number and the encrypted token parameter. Inside onResponse, a
     * local val named token shadows that parameter and holds the response header value instead.
     */
    fun verifyOTP(
        activity: Context, rewardAPI: RewardAPI, mobile: String,
        token: String
    ): MutableLiveData<OtpVerifiyResponse> {
        val verifyLiveData = MutableLiveData<OtpVerifiyResponse>()

        if (UtilsDefault.isOnline()) {
            val inputParams = InputParams()
            inputParams.setMobile(UtilsDefault.encrypt(mobile))
            inputParams.setToken(UtilsDefault.encrypt(token))
            print("${TAG}${inputParams.toString()}")
            val verifyotp = rewardAPI.verifyotp(inputParams)
            verifyotp.enqueue(
                object : Callback<OtpVerifiyResponse> {
                    override fun onResponse(
                        call: Call<OtpVerifiyResponse>,
                        response: Response<OtpVerifiyResponse>
                    ) {
                        print("${TAG}${response.body()}")
                        // This token is the response header, not the method's token parameter,
                        // which the shadowing hides from here on.
                        val token = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.JWT_TOKEN, token
                            )
                        } else {
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )
                        }
                        // Published even for an error status, so observers can receive null from
                        // either callback.
                        otpVerifiyResponse = response.body()
                        verifyLiveData.value = otpVerifiyResponse
                    }

                    override fun onFailure(call: Call<OtpVerifiyResponse>, t: Throwable) {
                        Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                        verifyLiveData.value = null
                    }
                })
        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.no_internet), Toast.LENGTH_SHORT
            ).show()
        }
        return verifyLiveData
    }


}
