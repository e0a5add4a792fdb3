/*
 * Caches the LiveData from the first changeLanguage call. The request is sent once per ViewModel,
 * and later calls, such as after a rotation, return the same stream.
 */
package com.velrilio.rewardapp.choose_language.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.choose_language.model.LanguageModel
import com.velrilio.rewardapp.choose_language.repository.ChangeLanguageRepository
import com.velrilio.rewardapp.retrofit.RewardAPI

class ChangeLanguageViewModel : ViewModel() {
    private val changeLanguageRepository = ChangeLanguageRepository()
    private var mutableLiveData: LiveData<LanguageModel>? = null

    fun changeLanguage(activity: Context, rewardAPI: RewardAPI): LiveData<LanguageModel> {
        // Once the stream is cached, later arguments are ignored, and an offline first call leaves
        // an empty LiveData that is never retried.
        if (mutableLiveData == null) {
            mutableLiveData = changeLanguageRepository.changeLanguage(activity, rewardAPI)
        }
        return mutableLiveData!!
    }

}
