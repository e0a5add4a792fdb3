package com.velrilio.rewardapp.login.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.login.repository.LoginRepository
import com.velrilio.rewardapp.model.CheckUserResponseModel
import com.velrilio.rewardapp.model.LoginRequestModel
import com.velrilio.rewardapp.model.LoginResponse
import com.velrilio.rewardapp.model.LoginTrackier
import com.velrilio.rewardapp.model.SignUpResponseModel
import com.velrilio.rewardapp.model.SignUpTrackier
import com.velrilio.rewardapp.model.UserModel
import com.velrilio.rewardapp.retrofit.RewardAPI

/**
 * Holds one LiveData per request type for the lifetime of this ViewModel. Each is created on first
 * use and then reused.
 */
class LoginViewModel : ViewModel() {

    private val loginRepository =
        LoginRepository()
    private var mutableLiveData: LiveData<LoginResponse>? = null
    private var mutableLiveDataSignUp: LiveData<SignUpResponseModel>? = null
    private var mutableLiveDataSignUpTrackier: LiveData<SignUpTrackier>? = null
    private var mutableLiveDataLoginTrackier: LiveData<LoginTrackier>? = null
    private var mutableLiveDataChkUsr: LiveData<CheckUserResponseModel>? = null
    fun checkUserExist(
        activity: Context,
        rewardAPI: RewardAPI,
        mobileNo: String,
        type: String) :LiveData<CheckUserResponseModel>{
        // Only the first call reaches the repository. Later calls return the same LiveData, and
        // their arguments are ignored.
        if (mutableLiveDataChkUsr == null) {
            mutableLiveDataChkUsr = loginRepository.checkUserExist(activity, rewardAPI, mobileNo, type)
        }
        return mutableLiveDataChkUsr!!
    }
    fun login(
        activity: Context,
        rewardAPI: RewardAPI,
        mobileNo: String,
        type: String,
        carrierName: String
    ): LiveData<LoginResponse> {
        // As in checkUserExist, the mobileNo, type and carrierName of the first call decide which
        // login this LiveData reports.
        if (mutableLiveData == null) {
            mutableLiveData = loginRepository.login(activity, rewardAPI, mobileNo, type, carrierName)
        }
        return mutableLiveData!!
    }

    fun signUp(
        activity: Context,
        rewardAPI: RewardAPI,
        mobile: String,
        deviceId: String,
        referralcode: String,
        carrierName: String
    ): LiveData<SignUpResponseModel> {
        if (mutableLiveDataSignUp == null) {
            mutableLiveDataSignUp =
                loginRepository.signUpCall(activity, rewardAPI, mobile, deviceId, referralcode, carrierName)
        }
        return mutableLiveDataSignUp!!
    }

    /**
     * This is cached apart from signUp, so the Trackier request runs once per ViewModel however
     * often either method is called.
     */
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
