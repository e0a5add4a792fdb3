/*
 * Keeps the LiveData of the last profile request of each kind: loading user data, updating the
 * profile, sending an email update, checking a code and uploading a picture. Each method passes
 * its Context, RewardAPI and arguments to MyProfileRepository, stores the LiveData it gets back in
 * the matching field and returns it, so the caller observes it. No call depends on another having
 * run first.
 */
package com.velrilio.rewardapp.my_profile.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.model.EmailVerification
import com.velrilio.rewardapp.model.GetUserDataResponse
import com.velrilio.rewardapp.model.ProfileImageResponse
import com.velrilio.rewardapp.model.UpdateEmailResponse
import com.velrilio.rewardapp.my_profile.model.UpdateProfileModel
import com.velrilio.rewardapp.my_profile.repository.MyProfileRepository
import com.velrilio.rewardapp.retrofit.RewardAPI

/**
 * Holds the latest LiveData of each profile request. Every call asks the repository again, so a
 * reload, a resend, a second code or another picture reaches the server.
 */
class MyProfileViewModel : ViewModel() {

    /**
     * One repository per ViewModel, created with it and shared by all five request methods.
     */
    private val myProfileRepository = MyProfileRepository()
    /**
     * Each of these five fields holds only the LiveData from the latest call of its method and is
     * replaced, not reused, on the next call.
     */
    private var mutableLiveDataVerifyEmail: LiveData<EmailVerification>? = null
    private var mutableLiveDataUpdateProfile: LiveData<UpdateProfileModel>? = null
    private var mutableLiveDataUpdateEmail: LiveData<UpdateEmailResponse>? = null
    private var mutableLiveDataProfile: LiveData<GetUserDataResponse>? = null
    private var mutableLiveDataProfileImage: LiveData<ProfileImageResponse>? = null

    fun getUserData(activity: Context, rewardAPI: RewardAPI): LiveData<GetUserDataResponse> {
            mutableLiveDataProfile = myProfileRepository.getUserData(activity, rewardAPI)
        // The field was set on the line before, so !! throws only if the repository itself
        // returned null.
        return mutableLiveDataProfile!!
    }

    fun updateProfile(
        activity: Context,
        rewardAPI: RewardAPI,
        email: String,
        name: String,
        gender: Int,
        dob: String
    ): LiveData<UpdateProfileModel> {
        // The five profile values go to the repository unchanged in the order email, name, gender,
        // dob.
        mutableLiveDataUpdateProfile =
            myProfileRepository.updateApi(activity, rewardAPI, email, name, gender, dob)
        return mutableLiveDataUpdateProfile!!
    }

    fun updateApiEmail(activity: Context, rewardAPI: RewardAPI): LiveData<UpdateEmailResponse> {
            mutableLiveDataUpdateEmail = myProfileRepository.updateApiEmail(activity, rewardAPI)
        return mutableLiveDataUpdateEmail!!
    }

    fun verifyOTP(
        activity: Context,
        rewardAPI: RewardAPI,
        otp: String
    ): LiveData<EmailVerification> {
            // The code in otp is passed through as given, with no length or format check here.
            mutableLiveDataVerifyEmail = myProfileRepository.verifyOTP(activity, rewardAPI, otp)
        return mutableLiveDataVerifyEmail!!
    }

    fun profilePic(
        activity: Context,
        rewardAPI: RewardAPI,
        uploads: String
    ): LiveData<ProfileImageResponse> {
            // uploads goes to the repository unchanged, and the new LiveData replaces the one from
            // any earlier upload.
            mutableLiveDataProfileImage =
                myProfileRepository.profilePic(activity, rewardAPI, uploads)
        return mutableLiveDataProfileImage!!
    }

}
