/*
 * Feeds the home ViewPager. getItem builds a page fragment, getPageTitle reads the page's title
 * from resources through context, and getItemId gives the key under which FragmentPagerAdapter
 * keeps the built fragment.
 */
package com.velrilio.rewardapp.home.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.fragment.ShareAppFragment
import com.velrilio.rewardapp.offers.OfferFragment
import com.velrilio.rewardapp.play_earn.PlayAndEarnFragment
import com.velrilio.rewardapp.play_games.PlayGameFragment

/**
 * Home's four tabs, in the order of HomeFragment's tab icons: offers, share and earn, and the two
 * web-game pages. getItem and getPageTitle must keep the same order.
 */
class ViewPagerAdapter(fragmentManager: FragmentManager, val context: Context) :
    FragmentPagerAdapter(fragmentManager) {

    private val count = 4

    /**
     * Called only when no fragment is already stored under this position's id, so returning a new
     * instance each time is expected.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> OfferFragment()
            1 -> ShareAppFragment()
            2 -> PlayAndEarnFragment()
            3 -> PlayGameFragment()
            else -> throw IndexOutOfBoundsException()
        }
    }

    override fun getCount(): Int = count

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> context.getString(R.string.tab_offers)
            1 -> context.getString(R.string.tab_share_earn)
            2 -> context.getString(R.string.tab_play_earn)
            3 -> context.getString(R.string.tab_play_games)
            else -> null
        }
    }

    /**
     * The id equals the position, so a page's fragment is found again after the activity is
     * recreated. Moving a tab inside getItem without changing ids would show the previously stored
     * fragment.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
