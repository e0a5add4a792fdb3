/*
 * Sends five Retrofit requests for the user's profile: fetch user data, update the profile, update
 * the email, verify a code and upload a profile picture. Each method hands its result to the
 * caller through LiveData. Every method follows the same path: check connectivity, build an
 * InputParams, enqueue the call, then on a 200 response with a body write the token header into
 * shared preferences, cache the body in a field and post it. The JWT_TOKEN preference is the state
 * shared across calls, since any success may replace it.
 */
package com.velrilio.rewardapp.my_profile.repository

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.EmailVerification
import com.velrilio.rewardapp.model.GetUserDataResponse
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.ProfileImageResponse
import com.velrilio.rewardapp.model.UpdateEmailResponse
import com.velrilio.rewardapp.my_profile.model.UpdateProfileModel
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each method returns a new, empty LiveData and fills it later from the async callback. Offline
 * and non-200 calls leave it empty, so observers get nothing rather than an error value; a failed
 * call shows a toast, and the LiveData then gets null, which its observer handles.
 */
class MyProfileRepository {
    private val TAG = javaClass.simpleName
    /**
     * Each field holds the last successful body of its request and is public, so callers can read
     * it after the LiveData fires. A failed or rejected call leaves the previous value in place,
     * and nothing in this class clears these fields.
     */
    var getUserDataResponse: GetUserDataResponse? = null
    var updateProfileModel: UpdateProfileModel? = null
    var updateEmailResponse:UpdateEmailResponse?=null
    var emailVerification: EmailVerification? = null
    var profileImageResponse: ProfileImageResponse? = null
    /**
     * Requests the user's data with only the language code as input. The result arrives later on
     * the returned LiveData, so callers must observe it rather than read it on return.
     */
    fun getUserData(
        activity: Context,
        rewardAPI: RewardAPI
    ): MutableLiveData<GetUserDataResponse> {
        var data = MutableLiveData<GetUserDataResponse>()
        // Connectivity is checked before the request is built, and when offline nothing is
        // enqueued.
        if (UtilsDefault.isOnline()) {


            var inputParams = InputParams()
            // The language code is read again from the passed Context on every call.
            inputParams.setLang_code(UtilsDefault.getLanguage(activity))
            // enqueue runs the request off the calling thread. On Android, Retrofit by default
            // delivers these callbacks on the main thread, which is why data.value can be set
            // directly instead of through postValue.
            rewardAPI.getuserdata(inputParams).enqueue(object : Callback<GetUserDataResponse> {
                override fun onResponse(
                    call: Call<GetUserDataResponse>,
                    response: Response<GetUserDataResponse>
                ) {
                    // All three checks must hold. For example, a 201 reply with a body passes
                    // isSuccessful but fails the code test, so it drops to the toast branch.
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        // The header name comes from a string resource, so renaming the header
                        // means changing that resource, not this code.
                        val token = response.headers().get(activity.getString(R.string.token))
            if (token != null) {
                UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, token)
            }
            else{
                UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN,
                    UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString())
            }
                        // The field is set before the LiveData because setting data.value notifies
                        // observers at once. This way an observer that reads getUserDataResponse
                        // sees the new body.
                        getUserDataResponse = response.body()
                        data.value = getUserDataResponse

                    } else {
                        // Shows the HTTP reason phrase from the response, not any error body the
                        // server sent.
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()

                    }
                }

                // A transport or parse error shows a toast, and null ends the wait of the observer.
                override fun onFailure(
                    call: Call<GetUserDataResponse>,
                    t: Throwable
                ) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                    data.value = null
                }

            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                .show()
        }
        // Returned at once, before the request finishes. Each call creates a fresh LiveData, so
        // observers of an earlier call's LiveData never see later results.
        return data
    }

    /**
     * Sends the edited profile. gender is passed as an Int here, while the ProfileData in the
     * reply holds gender as a String.
     */
    fun updateApi(activity: Context, rewardAPI: RewardAPI,email:String,name:String,gender:Int,dob:String): MutableLiveData<UpdateProfileModel> {
        var data = MutableLiveData<UpdateProfileModel>()
        if (UtilsDefault.isOnline()) {


            var inputParams = InputParams()
            // Email and name are passed through UtilsDefault.encrypt before being set, while
            // gender and dob go out as given.
            inputParams.setEmail(UtilsDefault.encrypt(email))
            inputParams.setFirstname(UtilsDefault.encrypt(name))
            inputParams.setGender(gender)
            inputParams.setDob(dob)
            inputParams.setLang_code(UtilsDefault.getLanguage(activity))
            rewardAPI.updateprofile(inputParams).enqueue(object : Callback<UpdateProfileModel> {
                override fun onResponse(
                    call: Call<UpdateProfileModel>,
                    response: Response<UpdateProfileModel>
                ) {
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        val token = response.headers().get(activity.getString(R.string.token))
                        if (token != null) {
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        }
                        else{
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN,
                                UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString())
                        }
                        updateProfileModel = response.body()
                        // As in getUserData, the field is cached before posting so observers can
                        // read it.
                        data.value = updateProfileModel

                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()

                    }
                }

                override fun onFailure(
                    call: Call<UpdateProfileModel>,
                    t: Throwable
                ) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                    data.value = null
                }

            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                .show()
        }
        return data
    }
    /**
     * The request built here carries only the language code, and this method takes no email
     * argument.
     */
    fun updateApiEmail( activity: Context, rewardAPI: RewardAPI): MutableLiveData<UpdateEmailResponse> {
        var data = MutableLiveData<UpdateEmailResponse>()
        if (UtilsDefault.isOnline()) {


            var inputParams = InputParams()
            inputParams.setLang_code(UtilsDefault.getLanguage(activity))
            rewardAPI.updateprofileEmail(inputParams).enqueue(object : Callback<UpdateEmailResponse> {
                override fun onResponse(
                    call: Call<UpdateEmailResponse>,
                    response: Response<UpdateEmailResponse>
                ) {
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        val token = response.headers().get(activity.getString(R.string.token))
                        if (token != null) {
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        }
                        else{
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN,
                                UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString())
                        }
                        updateEmailResponse = response.body()
                        data.value = updateEmailResponse

                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()

                    }
                }

                override fun onFailure(
                    call: Call<UpdateEmailResponse>,
                    t: Throwable
                ) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                    data.value = null
                }

            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                .show()
        }
        return data
    }

    /**
     * Sends the code the user entered. The return type is nullable, yet every path returns the
     * LiveData created on the next line.
     */
    fun verifyOTP(activity: Context, rewardAPI: RewardAPI, otp: String): MutableLiveData<EmailVerification>? {
        var data = MutableLiveData<EmailVerification>()
        if (UtilsDefault.isOnline()) {


            var inputParams = InputParams()
            // Like the email and name in updateApi, the code goes through UtilsDefault.encrypt. A
            // fixed api_version string is also set, which no other request in this class sends.
            inputParams.setCode(UtilsDefault.encrypt(otp))
            inputParams.setLang_code(UtilsDefault.getLanguage(activity))
            inputParams.setApi_version("v2")
            rewardAPI.email_verification(inputParams).enqueue(object : Callback<EmailVerification> {
                override fun onResponse(
                    call: Call<EmailVerification>,
                    response: Response<EmailVerification>
                ) {
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        val token = response.headers().get(activity.getString(R.string.token))
                        if (token != null) {
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        }
                        else{
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN,
                                UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString())
                        }
                        emailVerification = response.body()
                        data.value = emailVerification

                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()

                    }
                }

                override fun onFailure(
                    call: Call<EmailVerification>,
                    t: Throwable
                ) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                    data.value = null
                }

            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                .show()
        }
        return data
    }
    /**
     * Uploads a profile picture given as a String. Unlike the other four requests, only that value
     * is set on InputParams, with no language code.
     */
    fun profilePic(
        activity: Context,
        rewardAPI: RewardAPI,
        uploads: String
    ): MutableLiveData<ProfileImageResponse>? {
        var data = MutableLiveData<ProfileImageResponse>()
        if (UtilsDefault.isOnline()) {


            var inputParams = InputParams()
            // The uploads string is passed through unchanged, so any encoding of the image has to
            // happen before this call.
            inputParams.setProfile_pic(uploads)
            rewardAPI.profile_image(inputParams).enqueue(object : Callback<ProfileImageResponse> {
                override fun onResponse(
                    call: Call<ProfileImageResponse>,
                    response: Response<ProfileImageResponse>
                ) {
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        val token = response.headers().get(activity.getString(R.string.token))
                        if (token != null) {
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        }
                        else{
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN,
                                UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString())
                        }
                        profileImageResponse = response.body()
                        // A success replaces the cached picture response and may replace the
                        // stored token, as in the other four methods.
                        data.value = profileImageResponse

                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()

                    }
                }

                override fun onFailure(
                    call: Call<ProfileImageResponse>,
                    t: Throwable
                ) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                    data.value = null
                }

            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                .show()
        }
        // As in the other methods, this is returned before the upload completes.
        return data
    }

}
