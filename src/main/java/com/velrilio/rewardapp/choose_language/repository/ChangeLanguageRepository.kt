/*
 * Sends the current language code to the server and publishes the reply as LiveData.
 * changeLanguage returns a new MutableLiveData at once, and it gets a value only later, when a 200
 * response with a body arrives. It stays empty when the device is offline, on an error response
 * and on a network failure.
 */
package com.velrilio.rewardapp.choose_language.repository

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.choose_language.model.LanguageModel
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.UtilsDefault

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeLanguageRepository {

    /**
     * Holds the last successful reply and stays null until one arrives.
     */
    var languageModel: LanguageModel? = null

    fun changeLanguage(activity: Context, rewardAPI: RewardAPI): MutableLiveData<LanguageModel> {
        val languageModelMutableLiveData: MutableLiveData<LanguageModel> = MutableLiveData()
        // When offline, no request is made; a toast is shown and the returned LiveData never gets
        // a value.
        if (UtilsDefault.isOnline) {
            val inputParams = InputParams()
            // Sends whatever code UtilsDefault.getLanguage returns for this context.
            inputParams.lang_code = UtilsDefault.getLanguage(activity)
            val call: Call<LanguageModel> = rewardAPI.changeLanguage(inputParams)
            call.enqueue(object : Callback<LanguageModel> {
                override fun onResponse(
                    call: Call<LanguageModel>,
                    response: Response<LanguageModel>
                ) {
                    // All three checks must pass; for example, a 204 with no body or a 500 goes to
                    // the toast, which shows the HTTP status message.
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        Log.d("changeLanguageModel: ", response.body().toString())
                        languageModel = response.body()
                        // The value is set directly, which needs the main thread; on Android,
                        // Retrofit delivers enqueue callbacks there by default.
                        languageModelMutableLiveData.value = languageModel
                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<LanguageModel>, t: Throwable) {
                    // Failures are only logged, so observers get no value and see no toast.
                    Log.d("changeLanguageModel: ", t.toString())
                }

            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                .show()
        }
        return languageModelMutableLiveData
    }
}
