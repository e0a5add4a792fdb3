/*
 * Passes leaderboard requests to one repository that lives as long as the ViewModel. The weekly
 * and monthly lists share the WeeklyLederboard model.
 */
package com.velrilio.rewardapp.leader_board.view_model

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.velrilio.rewardapp.leader_board.repository.LeaderBoardRepository
import com.velrilio.rewardapp.model.WeeklyLederboard
import com.velrilio.rewardapp.retrofit.RewardAPI

/**
 * Every call asks the repository again: the pages send a new request each time their tab becomes
 * visible.
 */
class LeaderBoardViewModel : ViewModel() {
    private val leaderBoardRepository = LeaderBoardRepository()

    /**
     * The Context and the API are passed in on each call and never stored in a field, so the
     * ViewModel holds no activity between calls.
     */
    fun getWeeklyLeaderBoardList(activity: Context, rewardAPI: RewardAPI): LiveData<WeeklyLederboard> {
        return leaderBoardRepository.getWeeklyLeaderBoardList(activity, rewardAPI)
    }

    fun getMonthlyLeaderBoardList(activity: Context, rewardAPI: RewardAPI): LiveData<WeeklyLederboard> {
        return leaderBoardRepository.getMonthlyLeaderBoardList(activity, rewardAPI)
    }
}
