/*
 * Supplies the three tabs of the redeem screen to a pager. Position 0 is EarningsNewFragment,
 * position 1 is RedeemHistoryFragment and position 2 is CompletedFragment, and the titles come
 * from string resources in the same order. getItem, getPageTitle and getCount must all agree on
 * three pages.
 */
package com.velrilio.rewardapp.earnings.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.earnings.CompletedFragment
import com.velrilio.rewardapp.earnings.EarningsNewFragment
import com.velrilio.rewardapp.earnings.RedeemHistoryFragment

class ViewPagerRedeem(fragmentManager: FragmentManager, val context: Context) :
    FragmentPagerAdapter(fragmentManager) {
    /**
     * getItem and getPageTitle only handle positions 0 to 2, so any position outside them makes
     * the !! in getItem throw.
     */
    private val COUNT = 3

    override fun getItem(position: Int): Fragment {

        var fragment: Fragment? = null
        when (position) {
            0 -> {
                fragment = EarningsNewFragment()
            }
            1 -> {
                fragment = RedeemHistoryFragment()
            }
            2 -> {
                fragment = CompletedFragment()
            }
        }
        return fragment!!
    }

    override fun getCount(): Int {
        return COUNT
    }

    override fun getPageTitle(position: Int): CharSequence? {
        var title: String? = null
        when (position) {
            0 -> {
                title = context.getString(R.string.tabredeemnow)
            }
            1 -> {
                title = context.getString(R.string.tabredeemhistory)
            }
            2 -> {
                title = context.getString(R.string.tabcompleted)
            }
        }
        return title
    }

    /**
     * FragmentPagerAdapter uses this id to find and reuse the fragment it already made, so each
     * position keeps one instance.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
