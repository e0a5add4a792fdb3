package com.velrilio.rewardapp.activity.view_model

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.velrilio.rewardapp.activity.repository.MainRepository
import com.velrilio.rewardapp.model.AppVerstionResponse
import com.velrilio.rewardapp.model.NotificationLog
import com.velrilio.rewardapp.retrofit.RewardAPI

/**
 * Both LiveData fields start null. The app version is asked once per ViewModel; every notification
 * log call is sent.
 */
class MainViewModel:ViewModel() {
    private var mutableLiveDataAppVersion: LiveData<AppVerstionResponse>? = null
    private var mutableLiveDataNotificationLog: LiveData<NotificationLog>? = null
    private val mainRepository: MainRepository = MainRepository()

    // The repository is queried only on the first call; later calls return the cached LiveData
     fun getAppVersion(activity:Context, rewardAPI:RewardAPI):LiveData<AppVerstionResponse>{
        if (mutableLiveDataAppVersion == null) {
            mutableLiveDataAppVersion = mainRepository.getAppVersion(activity,rewardAPI)
        }
        return mutableLiveDataAppVersion!!
    }

    /**
     * Every call reaches the repository, so each notification is logged with its own earning and
     * message.
     */
    fun updateNotificationLog(activity:Context, rewardAPI:RewardAPI, earning:Int, message:String):LiveData<NotificationLog>{
            mutableLiveDataNotificationLog = mainRepository.updateNotificationLog(activity,rewardAPI,earning,message)
        return mutableLiveDataNotificationLog!!
    }
}
