/*
 * Supplies the two leaderboard tabs to a ViewPager: position 0 is the weekly fragment and 1 the
 * monthly one. Titles are read from string resources through the stored context.
 */
package com.velrilio.rewardapp.leader_board.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.leader_board.MonthlyLederboardFragment
import com.velrilio.rewardapp.leader_board.WeeklyLederboardFragment

class ViewPagerLeaderBoard(fragmentManager: FragmentManager, val context: Context) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Must match the branches in getItem and getPageTitle; a larger count would make getItem
     * throw.
     */
    private val count = 2

    override fun getItem(position: Int): Fragment {
        return when (position) {
            // A new fragment is created on each call; any other position throws
            // NullPointerException.
            0 -> WeeklyLederboardFragment()
            1 -> MonthlyLederboardFragment()
            else -> throw NullPointerException()
        }
    }

    override fun getCount(): Int = count

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> context.getString(R.string.weeklyleaderboard)
            1 -> context.getString(R.string.monthlyleaderboard)
            else -> null
        }
    }



    /**
     * FragmentPagerAdapter tags retained fragments by this id, so positions 0 and 1 keep separate
     * fragments.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
