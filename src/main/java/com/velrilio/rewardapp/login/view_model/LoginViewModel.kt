/*
 * Passes the login screen's requests to one LoginRepository and gives the caller the LiveData the
 * repository returns, which the caller then observes for the result. Each method stores that
 * LiveData in a nullable field and returns it with a non-null assertion. Because the two Trackier
 * fields are filled only once, later Trackier calls never reach the repository again.
 */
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
 * The user check, login and sign-up ask the repository on every call, so a retry or a corrected
 * number reaches the server. The Trackier LiveData are created on first use and then reused.
 */
class LoginViewModel : ViewModel() {

    /**
     * One repository instance lives as long as the ViewModel and handles every call made through
     * it.
     */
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
        // Each call replaces the stored LiveData, so observers from an earlier check stay attached
        // to the earlier result and not to this one.
        mutableLiveDataChkUsr = loginRepository.checkUserExist(activity, rewardAPI, mobileNo, type)
        // The field was set on the line above, so the assertion throws only if the repository
        // itself returned null.
        return mutableLiveDataChkUsr!!
    }
    fun login(
        activity: Context,
        rewardAPI: RewardAPI,
        mobileNo: String,
        type: String,
        carrierName: String
    ): LiveData<LoginResponse> {
        // As with the user check, an earlier login's LiveData is dropped from the field but keeps
        // whatever result it received.
        mutableLiveData = loginRepository.login(activity, rewardAPI, mobileNo, type, carrierName)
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
        mutableLiveDataSignUp =
            loginRepository.signUpCall(activity, rewardAPI, mobile, deviceId, referralcode, carrierName)
        return mutableLiveDataSignUp!!
    }

    fun signUpTrackier(activity: Context, loginRequest: LoginRequestModel): LiveData<SignUpTrackier> {
        // Only the first call builds a request; a later call with a different loginRequest gets
        // the first LiveData back and sends nothing.
        if (mutableLiveDataSignUpTrackier == null) {
            mutableLiveDataSignUpTrackier = loginRepository.signUpCallTrackier(activity, loginRequest)
        }
        return mutableLiveDataSignUpTrackier!!
    }

    fun loginTrackier(activity: Context, loginRequest: UserModel): LiveData<LoginTrackier> {
        // Same single-use caching as signUpTrackier, so a second UserModel passed here is ignored.
        if (mutableLiveDataLoginTrackier == null) {
            mutableLiveDataLoginTrackier = loginRepository.loginTrackier(activity, loginRequest)
        }
        return mutableLiveDataLoginTrackier!!
    }

}
