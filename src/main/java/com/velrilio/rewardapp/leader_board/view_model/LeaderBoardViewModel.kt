package com.velrilio.rewardapp.leader_board.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.leader_board.repository.LeaderBoardRepository
import com.velrilio.rewardapp.model.WeeklyLederboard
import com.velrilio.rewardapp.retrofit.RewardAPI

/**
 * Each board's LiveData is made on its first call and handed back to later ones, like the other
 * view models.
 */
class LeaderBoardViewModel : ViewModel() {
    private val leaderBoardRepository = LeaderBoardRepository()
    private var mutableLiveDataWeekly: LiveData<WeeklyLederboard>? = null
    private var mutableLiveDataMonthly: LiveData<WeeklyLederboard>? = null

    fun getWeeklyLeaderBoardList(activity: Context, rewardAPI: RewardAPI): LiveData<WeeklyLederboard> {
        if (mutableLiveDataWeekly == null) {
            mutableLiveDataWeekly = leaderBoardRepository.getWeeklyLeaderBoardList(activity, rewardAPI)
        }
        return mutableLiveDataWeekly!!
    }

    fun getMonthlyLeaderBoardList(activity: Context, rewardAPI: RewardAPI): LiveData<WeeklyLederboard> {
        if (mutableLiveDataMonthly == null) {
            mutableLiveDataMonthly = leaderBoardRepository.getMonthlyLeaderBoardList(activity, rewardAPI)
        }
        return mutableLiveDataMonthly!!
    }
}
