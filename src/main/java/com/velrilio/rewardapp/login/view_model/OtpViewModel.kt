package com.velrilio.rewardapp.login.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.login.repository.LoginRepository
import com.velrilio.rewardapp.login.repository.OtpRepository
import com.velrilio.rewardapp.model.LoginRequestModel
import com.velrilio.rewardapp.model.LoginTrackier
import com.velrilio.rewardapp.model.OtpResponse
import com.velrilio.rewardapp.model.OtpVerifiyResponse
import com.velrilio.rewardapp.model.SignUpResponseModel
import com.velrilio.rewardapp.model.SignUpTrackier
import com.velrilio.rewardapp.model.UserModel
import com.velrilio.rewardapp.retrofit.RewardAPI

/**
 * The Trackier calls follow the same first-call caching as LoginViewModel, with Trackier caches of
 * its own, so each ViewModel sends its own Trackier request. Sending and verifying a code and
 * signing up call the repository every time: a resend asks for a new code, a code typed after a
 * refused one reaches the server, and so does a sign-up after a failed one.
 */
class OtpViewModel:ViewModel() {

    private val otpRepository= OtpRepository()
    private val loginRepository= LoginRepository()
    private var mutableLiveData: MutableLiveData<OtpResponse>? = null
    private var mutableLiveDataVerifyOtp: MutableLiveData<OtpVerifiyResponse>? = null
    private var mutableLiveDataSignUpResponse: MutableLiveData<SignUpResponseModel>? =null
    private var mutableLiveDataSignUpTrackier: LiveData<SignUpTrackier>? = null
    private var mutableLiveDataLoginTrackier: LiveData<LoginTrackier>? = null

    fun sendOtp(activity: Context, rewardAPI: RewardAPI, mobile:String, packageID:String): LiveData<OtpResponse> {

        mutableLiveData=otpRepository.sendOTP(activity,rewardAPI,mobile, packageID)
        return mutableLiveData!!
    }

    /**
     * This uses otpRepository, whereas LoginViewModel.signUp goes through loginRepository.
     */
    fun signUpCall(activity: Context, rewardAPI: RewardAPI, mobile:String, deviceId:String, referralcode:String, carrierName:String): LiveData<SignUpResponseModel> {
        mutableLiveDataSignUpResponse=otpRepository.signUpCall(activity,rewardAPI,mobile, deviceId, referralcode, carrierName)
        return mutableLiveDataSignUpResponse!!
    }

    fun verifyOtp(activity: Context, rewardAPI: RewardAPI, mobile:String, token:String): LiveData<OtpVerifiyResponse> {

        mutableLiveDataVerifyOtp=otpRepository.verifyOTP(activity,rewardAPI,mobile,token)
        return mutableLiveDataVerifyOtp!!
    }

    fun signUpTrackier(activity: Context, loginRequest: LoginRequestModel): LiveData<SignUpTrackier> {
        if (mutableLiveDataSignUpTrackier == null) {
            mutableLiveDataSignUpTrackier = loginRepository.signUpCallTrackier(activity, loginRequest)
        }
        return mutableLiveDataSignUpTrackier!!
    }

    fun loginTrackier(activity: Context, loginRequest: UserModel): LiveData<LoginTrackier> {
        if (mutableLiveDataLoginTrackier == null) {
            mutableLiveDataLoginTrackier = loginRepository.loginTrackier(activity, loginRequest)
        }
        return mutableLiveDataLoginTrackier!!
    }
}
