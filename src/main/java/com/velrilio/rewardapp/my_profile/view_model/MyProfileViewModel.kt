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
 * Holds one LiveData per profile request, so a result survives configuration changes for as long
 * as this ViewModel lives.
 */
class MyProfileViewModel : ViewModel() {

    private val myProfileRepository = MyProfileRepository()
    private var mutableLiveDataVerifyEmail: LiveData<EmailVerification>? = null
    private var mutableLiveDataUpdateProfile: LiveData<UpdateProfileModel>? = null
    private var mutableLiveDataUpdateEmail: LiveData<UpdateEmailResponse>? = null
    private var mutableLiveDataProfile: LiveData<GetUserDataResponse>? = null
    private var mutableLiveDataProfileImage: LiveData<ProfileImageResponse>? = null

    /**
     * Only the first call reaches the repository. Later calls return the stored LiveData and their
     * arguments are not used.
     */
    fun getUserData(activity: Context, rewardAPI: RewardAPI): LiveData<GetUserDataResponse> {
        if (mutableLiveDataProfile == null) {
            mutableLiveDataProfile = myProfileRepository.getUserData(activity, rewardAPI)
        }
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
        // Unlike the other requests, every call starts a new repository request and replaces the
        // stored LiveData.
        mutableLiveDataUpdateProfile =
            myProfileRepository.updateApi(activity, rewardAPI, email, name, gender, dob)
        return mutableLiveDataUpdateProfile!!
    }

    fun updateApiEmail(activity: Context, rewardAPI: RewardAPI): LiveData<UpdateEmailResponse> {
        if (mutableLiveDataUpdateEmail == null) {
            mutableLiveDataUpdateEmail = myProfileRepository.updateApiEmail(activity, rewardAPI)
        }
        return mutableLiveDataUpdateEmail!!
    }

    fun verifyOTP(
        activity: Context,
        rewardAPI: RewardAPI,
        otp: String
    ): LiveData<EmailVerification> {
        // After the first call, a different otp starts no new check, and the first result is
        // returned again.
        if (mutableLiveDataVerifyEmail == null) {
            mutableLiveDataVerifyEmail = myProfileRepository.verifyOTP(activity, rewardAPI, otp)
        }
        return mutableLiveDataVerifyEmail!!
    }

    fun profilePic(
        activity: Context,
        rewardAPI: RewardAPI,
        uploads: String
    ): LiveData<ProfileImageResponse> {
        // A later uploads value is not sent while the first LiveData is kept.
        if (mutableLiveDataProfileImage == null) {
            mutableLiveDataProfileImage =
                myProfileRepository.profilePic(activity, rewardAPI, uploads)
        }
        return mutableLiveDataProfileImage!!
    }

}
