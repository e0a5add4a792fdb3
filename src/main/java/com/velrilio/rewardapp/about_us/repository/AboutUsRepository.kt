/*
 * Fetches the about-us content through Retrofit and hands it back in a new MutableLiveData on each
 * call. When online, it sends the user's language code and enqueues the request. On a 200 with a
 * body, it saves the token header to shared preferences and then publishes the parsed body. Every
 * other outcome shows a toast and publishes null. The LiveData is returned at once, and the
 * asynchronous callback fills it later when online.
 */
package com.velrilio.rewardapp.about_us.repository

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.AboutusResponse
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AboutUsRepository {
    private val TAG = AboutUsRepository::class.java.simpleName
    /**
     * Keeps the last successful body; it is written in the callback and also published through the
     * LiveData.
     */
    var aboutusResponse: AboutusResponse? = null

    fun getAboutUs(activity: Context, rewardAPI: RewardAPI): MutableLiveData<AboutusResponse>{
        // A new holder on every call, so an observer of an earlier holder sees nothing from later
        // calls.
        val aboutusData = MutableLiveData<AboutusResponse>()
        // Offline, a failed call or another code shows a toast and sets null, which ends the
        // fragment's progress.
        if (UtilsDefault.isOnline()) {
            val inputParams = InputParams()
            inputParams.lang_code =
                UtilsDefault.getLanguage(activity)
            rewardAPI.aboutus(
                inputParams
            ).enqueue(object :Callback<AboutusResponse>{
                override fun onResponse(
                    call: Call<AboutusResponse>,
                    response: Response<AboutusResponse>
                ) {
                    // All three checks must pass, so any other 2xx code such as 201 falls into the
                    // else branch and yields null.
                    if (response.body() != null && response.isSuccessful && (response.code() == 200)) {
                        // Store the refreshed token from the response header, or re-store the current one
                        val token = response.headers().get(activity.getString(R.string.token))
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
                        aboutusResponse = response.body()
                        aboutusData.value = aboutusResponse
                    } else {
                        // response.message() is the HTTP reason phrase and can be empty, in which
                        // case the toast shows no text.
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                        aboutusData.value = null
                    }
                }

                override fun onFailure(call: Call<AboutusResponse>, t: Throwable) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                    aboutusData.value = null
                }

            })
        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            )
                .show()
            // Set before the LiveData is returned, so an observer attached afterwards still
            // receives this null straight away.
            aboutusData.value = null
        }
        return aboutusData
    }
}
