/*
 * Sends a help ticket (name, email, subject, message, uploads) through Retrofit and returns a
 * LiveData that the callback fills later, so callers must observe it rather than read it at once.
 * On an accepted reply it saves the token header under Constants.JWT_TOKEN and keeps the body in
 * outputResponse; offline and rejected replies only show a Toast, and a failed call posts null.
 */
package com.velrilio.rewardapp.help.repository

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.OutputResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HelpRepository {
    private val TAG = javaClass.simpleName
    var outputResponse: OutputResponse? = null


    //==================================================================================================
    //---------------------------------- Implementing SubmitHelp API -----------------------------------
    //==================================================================================================
    fun submitHelp(activity: Context, rewardAPI: RewardAPI, name: String, email: String,subject:String,description:String,uploads: String): MutableLiveData<OutputResponse> {
        // Filled later from the Retrofit callback on the main thread. If the device is offline or
        // the response is not accepted, it never gets a value; a failed call sets null.
        val data = MutableLiveData<OutputResponse>()
        // The online check runs before any request; when offline no call is made and the returned
        // LiveData stays empty.
        if (UtilsDefault.isOnline()) {
            val inputParams = InputParams()
            inputParams.setName(name)
            inputParams.setEmail(email)
            inputParams.setSubject(subject)
            inputParams.setMessage(description)
            // The uploads field carries the picked images' JSON text.
            inputParams.setUploads(uploads)

            rewardAPI.helpSubmit(inputParams).enqueue(object : Callback<OutputResponse> {
                override fun onFailure(call: Call<OutputResponse>, t: Throwable) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                    data.value = null
                }

                override fun onResponse(call: Call<OutputResponse>, response: Response<OutputResponse>) {
                    // All three checks must pass: a non-null body, a 2xx status, and exactly 200,
                    // so a 201 reply falls to the else branch.
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        // The header name comes from a string resource; when the header is absent,
                        // the stored token is written back under the same key.
                        val token = response.headers()[activity.getString(R.string.token)]
                        if (token != null) {
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        } else {
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.JWT_TOKEN, UtilsDefault.getSharedPreferenceString(
                                    Constants.JWT_TOKEN
                                ).toString()
                            )
                        }
                        // outputResponse is shared across calls on this repository and holds the
                        // last accepted body.
                        outputResponse = response.body()
                        data.value = outputResponse
                    } else {
                        // Only a Toast with the HTTP reason text is shown here; data is left
                        // without a value, unlike onFailure, which sets null.
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

            })
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                .show()
        }

        return data
    }
}
