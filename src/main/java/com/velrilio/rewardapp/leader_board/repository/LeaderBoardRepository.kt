/*
 * Loads the weekly and monthly leaderboards from RewardAPI.leadership; the two methods differ only
 * in the type sent and the field they fill. Each call returns a new MutableLiveData at once and
 * fills it from the Retrofit callback, but only after a 200 response with a body. Before filling
 * it, the callback saves the token header to shared preferences. The last successful body of each
 * kind stays in weeklyLeaderBoard or monthlyLeaderBoard, and offline, error and failure cases only
 * show a toast.
 */
package com.velrilio.rewardapp.leader_board.repository

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.WeeklyLederboard
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeaderBoardRepository {
    private val TAG = javaClass.simpleName
    /**
     * Last weekly result received; null until the first successful response, and later failures do
     * not clear it.
     */
    var weeklyLeaderBoard: WeeklyLederboard? = null
    /**
     * Monthly counterpart, filled only by getMonthlyLeaderBoardList; it uses the same
     * WeeklyLederboard type.
     */
    var monthlyLeaderBoard: WeeklyLederboard? = null

    /**
     * Returns at once with an empty LiveData that the Retrofit callback fills later. When offline,
     * on a non-200 response or on failure (which shows a toast), it never emits, so observers get
     * no value.
     */
    fun getWeeklyLeaderBoardList(activity: Context,rewardAPI: RewardAPI): MutableLiveData<WeeklyLederboard> {
        // A fresh instance per call, so callers must observe this return value. A second call
        // starts a new request with its own LiveData.
        val weeklyLeaderboardLiveData = MutableLiveData<WeeklyLederboard>()
        if(UtilsDefault.isOnline()) {
            val inputParams = InputParams()
            // Only this value tells the server which period to return; getMonthlyLeaderBoardList
            // sends "monthly".
            inputParams.type = "weekly"
            rewardAPI.leadership(inputParams).enqueue(object : Callback<WeeklyLederboard> {
                override fun onResponse(
                    call: Call<WeeklyLederboard>,
                    response: Response<WeeklyLederboard>
                ) {
                    // A 200 code alone is not enough: an empty body also takes the toast branch,
                    // as does any other 2xx code.
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        // The header name comes from the R.string.token resource, so the lookup
                        // key depends on that string.
                        val token = response.headers()[activity.getString(R.string.token)]
                        if(token != null)
                        {
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        }
                        else{
                            // With no header, JWT_TOKEN is written back from its own current
                            // value, so the saved token carries over.
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString())
                        }
                        weeklyLeaderBoard = response.body()
                        // Setting value directly relies on the callback running on the main
                        // thread, which Retrofit on Android does by default.
                        weeklyLeaderboardLiveData.value = weeklyLeaderBoard
                    } else {
                        // The LiveData stays empty here; the toast shows the HTTP reason phrase,
                        // which can be blank.
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<WeeklyLederboard>, t: Throwable) {
                    // Network and conversion errors land here; t is neither logged nor shown.
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                }
            }
            )

        }
        else
        {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return weeklyLeaderboardLiveData
    }

    fun getMonthlyLeaderBoardList(activity: Context,rewardAPI: RewardAPI): MutableLiveData<WeeklyLederboard> {
        val monthlyLeaderboardLiveData = MutableLiveData<WeeklyLederboard>()
        // Same flow as the weekly method, including the token refresh, but the result goes to
        // monthlyLeaderBoard and its own LiveData.
        if(UtilsDefault.isOnline()) {
            val inputParams = InputParams()
            inputParams.type = "monthly"
            rewardAPI.leadership(inputParams).enqueue(object : Callback<WeeklyLederboard> {
                override fun onResponse(
                    call: Call<WeeklyLederboard>,
                    response: Response<WeeklyLederboard>
                ) {
                    if (response.body() != null && response.isSuccessful && response.code() == 200) {
                        val token = response.headers()[activity.getString(R.string.token)]
                        if(token != null)
                        {
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, token)
                        }
                        else{
                            UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString())
                        }
                        monthlyLeaderBoard = response.body()
                        monthlyLeaderboardLiveData.value = monthlyLeaderBoard
                    } else {
                        Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<WeeklyLederboard>, t: Throwable) {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                }
            }
            )

        }
        else
        {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        return monthlyLeaderboardLiveData
    }

}
