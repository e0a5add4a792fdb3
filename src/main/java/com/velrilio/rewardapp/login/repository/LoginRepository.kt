/*
 * Wraps the login, user-check and sign-up endpoints of RewardAPI, plus the two Trackier endpoints.
 * Each method builds a request, enqueues it with Retrofit and returns a MutableLiveData at once;
 * the callback fills it later. Callers must observe the returned LiveData rather than read its
 * value straight after the call. The first three methods check connectivity and show a toast
 * instead of calling when offline. On a response they copy the token header into shared
 * preferences before publishing the body, and each method also stores its latest body in a
 * matching public field, so one instance carries that state across calls.
 */
package com.velrilio.rewardapp.login.repository

import android.content.Context
import android.os.Build
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.CheckUserResponseModel
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.LoginRequestModel
import com.velrilio.rewardapp.model.LoginResponse
import com.velrilio.rewardapp.model.LoginTrackier
import com.velrilio.rewardapp.model.SignUpResponseModel
import com.velrilio.rewardapp.model.SignUpTrackier
import com.velrilio.rewardapp.model.UserModel
import com.velrilio.rewardapp.retrofit.ApiClient
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginRepository {
    /**
     * Set only when a login gets a 200 with a body, so a later failed login leaves the previous
     * response here.
     */
    var loginResponse: LoginResponse? = null
    /**
     * Receives response.body() for any status, so after an error response it can be null.
     */
    var checkUserResponseModel: CheckUserResponseModel? = null
    var signUpResponseModel: SignUpResponseModel? = null
    var signUpTrackier: SignUpTrackier? = null
    var loginTrackier: LoginTrackier? = null
    private val TAG = javaClass.simpleName
    /**
     * These header maps are shared by every call on this instance; put replaces the same key each
     * time, so repeated calls keep one entry per header rather than adding more.
     */
    val loginTrackierContentType: HashMap<String, String> = HashMap()
    val publishersContentType: HashMap<String, String> = HashMap()
    val publishersApiKey: HashMap<String, String> = HashMap()

    /**
     * Sends the encrypted mobile number with device and app details. Only a 200 response with a
     * body updates the stored tokens and the LiveData; any other response shows the HTTP message
     * as a toast.
     */
    fun login(
        activity: Context,
        rewardAPI: RewardAPI, mobileNo: String, type: String, carrierName: String
    ): MutableLiveData<LoginResponse> {
        // This stays without a value when offline or when the response is not a 200 with a body; a
        // failed request sets it to null.
        var loginLiveData = MutableLiveData<LoginResponse>()
        if (UtilsDefault.isOnline()) {
            val loginParams = InputParams()
            // Only the mobile number goes through encrypt; the device, version and carrier fields
            // are sent as plain text.
            loginParams.setMobile(UtilsDefault.encrypt(mobileNo))
            loginParams.setFcm_key(
                UtilsDefault.getSharedPreferenceValuefcm(Constants.FCM_KEY)
            )
            loginParams.setDevice(Build.BRAND + " " + Build.MODEL)
            loginParams.setAndroid_version(Build.VERSION.RELEASE)
            // Version name and code are fixed strings here, not read from the installed package.
            loginParams.setVersion_name("1.2")
            loginParams.setVersion_code("2")
            loginParams.setCpu(Build.CPU_ABI)
            loginParams.setDisplay(Build.DISPLAY)
            loginParams.setDevice_type("phone")
            loginParams.setCarrier_name(carrierName)
            println("loginParams$loginParams")
            val login = rewardAPI.login(loginParams)
            // Setting value directly inside the callbacks relies on Retrofit delivering them on
            // the Android main thread.
            login.enqueue(
                object : Callback<LoginResponse> {
                    override fun onResponse(
                        call: Call<LoginResponse>, response: Response<LoginResponse>
                    ) {
                        // All three checks must pass. A 201, or a 200 with no body, takes the
                        // toast branch and leaves the LiveData without a value.
                        if (response.body() != null && response.isSuccessful && response.code() == 200) {
                            // The header name comes from a string resource, and OkHttp header
                            // lookup ignores case.
                            val token = response.headers()[activity.getString(R.string.token)]
                            if (token != null) {
                                // The same header value is stored as both the JWT and the X-API
                                // key.
                                UtilsDefault.updateSharedPreferenceString(
                                    Constants.JWT_TOKEN, token
                                )
                                UtilsDefault.updateSharedPreferenceString(
                                    Constants.XAPIKEY,
                                    token
                                )
                            } else {
                                // With no token header, each key is written back with its own
                                // current value, so the stored tokens stay as they were.
                                UtilsDefault.updateSharedPreferenceString(
                                    Constants.JWT_TOKEN,
                                    UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                                )
                                UtilsDefault.updateSharedPreferenceString(
                                    Constants.XAPIKEY,
                                    UtilsDefault.getSharedPreferenceString(Constants.XAPIKEY).toString()
                                )
                            }
                            // The field is assigned before the LiveData, so anything reading
                            // loginResponse from an observer sees the same object.
                            loginResponse = response.body()
                            loginLiveData.value = loginResponse
                        } else {
                            Toast.makeText(
                                activity,
                                response.message(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // A failed request says so, and observers receive null.
                    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                        Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                        loginLiveData.value = null
                    }
                })
        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
        return loginLiveData
    }

    /**
     * Asks the server about the encrypted mobile number. Unlike login, onResponse does not check
     * the status, so an error response publishes a possibly null body just as a network failure
     * does.
     */
    fun checkUserExist(
        activity: Context,
        rewardAPI: RewardAPI,
        mobile: String,
        type: String
    ): MutableLiveData<CheckUserResponseModel> {
        val checkLiveData = MutableLiveData<CheckUserResponseModel>()

        if (UtilsDefault.isOnline()) {
            val checkExistRequest = InputParams()
            checkExistRequest.setMobile(UtilsDefault.encrypt(mobile))
            val checkUser = rewardAPI.checkuser(checkExistRequest)
            checkUser.enqueue(
                object : Callback<CheckUserResponseModel> {
                    override fun onResponse(
                        call: Call<CheckUserResponseModel>,
                        response: Response<CheckUserResponseModel>
                    ) {
                        // Only the JWT is refreshed here; the X-API key is left untouched.
                        val token = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                token
                            )
                        } else {
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.JWT_TOKEN,
                                UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString()
                            )
                        }
                        checkUserResponseModel = response.body()
                        checkLiveData.value = checkUserResponseModel
                    }

                    // Shows a retry toast and publishes null, so observers must handle a null
                    // value.
                    override fun onFailure(call: Call<CheckUserResponseModel>, t: Throwable) {
                        Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                        checkLiveData.value = null
                    }
                })
        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.no_internet), Toast.LENGTH_SHORT
            ).show()
        }
        return checkLiveData
    }

    /**
     * Registers a user with the encrypted mobile, device id and referral code, plus device details
     * and API version v2. The body is published for any response status.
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
            // The device string is MODEL then BRAND here, the reverse of the order used in login.
            createUser.setDevice(Build.MODEL + " " + Build.BRAND)
            createUser.setAndroid_version(android.os.Build.VERSION.RELEASE)
            createUser.setVersion_name("1.2")
            createUser.setVersion_code("2")
            createUser.setCpu(Build.CPU_ABI)
            createUser.setDisplay(Build.DISPLAY)
            createUser.setDevice_type("phone")
            createUser.setCarrier_name(carrierName)
            createUser.setApi_version("v2")
            createUser.setFcm_key(
                UtilsDefault.getSharedPreferenceValuefcm(Constants.FCM_KEY)
            )
            val signup = rewardAPI.signup(createUser)
            signup.enqueue(
                object : Callback<SignUpResponseModel> {

                    override fun onResponse(
                        call: Call<SignUpResponseModel>,
                        response: Response<SignUpResponseModel>
                    ) {
                        // Unlike checkUserExist, a token header here updates both the JWT and the
                        // X-API key.
                        val token = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.JWT_TOKEN, token
                            )
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.XAPIKEY,  token
                            )
                        } else {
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
     * Posts loginRequest to publishers with a JSON content type and the X-Api-Key from
     * UtilsDefault.XAPIKEY. It builds its own RewardAPI through ApiClient instead of taking one as
     * a parameter. There is no connectivity check and no toast.
     */
    fun signUpCallTrackier(
        activity: Context,
        loginRequest: LoginRequestModel
    ): MutableLiveData<SignUpTrackier> {
        val signUpLiveData = MutableLiveData<SignUpTrackier>()
        val apiInterface: RewardAPI = ApiClient.getClient(activity).create(RewardAPI::class.java)
        publishersContentType.put("Content-Type", "application/json")
        publishersApiKey.put("X-Api-Key", UtilsDefault.XAPIKEY)
        val publishersCall = apiInterface.publishers(publishersContentType,publishersApiKey,loginRequest)
        // The !! throws a NullPointerException if publishers returns null.
        publishersCall!!.enqueue(
            object : Callback<SignUpTrackier> {
                override fun onResponse(
                    call: Call<SignUpTrackier>?,
                    response: Response<SignUpTrackier>
                ) {
                    // Published for any status, so an error response gives observers null.
                    signUpTrackier = response.body()

                    signUpLiveData.value = signUpTrackier
                }

                // With an empty onFailure, a failed request leaves the LiveData without a value,
                // and observers get no signal at all.
                override fun onFailure(call: Call<SignUpTrackier>, t: Throwable) {
                }
            })
        return signUpLiveData
    }

    /**
     * Follows the same pattern as signUpCallTrackier, but sends only the Content-Type header and
     * no X-Api-Key.
     */
    fun loginTrackier(activity: Context,loginRequest: UserModel):MutableLiveData<LoginTrackier>{
        val loginLiveData=MutableLiveData<LoginTrackier>()
        val apiInterface: RewardAPI = ApiClient.getClient(activity).create(RewardAPI::class.java)
        loginTrackierContentType.put("Content-Type","application/json")
        val loginTrackierCall=apiInterface.LoginTrackier(loginTrackierContentType,loginRequest)
        // As in signUpCallTrackier, the !! throws a NullPointerException if LoginTrackier returns
        // null.
        loginTrackierCall!!.enqueue(
            object :Callback<LoginTrackier>{
                override fun onResponse(
                    call: Call<LoginTrackier>?,
                    response: Response<LoginTrackier>
                ) {
                    // Stored even when null, which replaces any earlier LoginTrackier result.
                    loginTrackier=response.body()

                    loginLiveData.value=loginTrackier
                }

                // A failure is dropped silently: no toast, and the LiveData is never set.
                override fun onFailure(call: Call<LoginTrackier>, t: Throwable) {
                }


            })

        return loginLiveData
    }
}
