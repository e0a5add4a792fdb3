/*
 * Builds the earnings tabs: ViewPagerRedeem supplies the pages, and the TabLayout takes its tabs
 * from the same adapter, so tabs and pages stay in step whether the user swipes or taps.
 */
package com.velrilio.rewardapp.earnings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.earnings.adapter.ViewPagerRedeem
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.google.android.material.tabs.TabLayout

import javax.inject.Inject

/**
 * The earnings screen: wallet, redeem history and completed offers as tabs. The wallet page sets
 * the header and the drawer icons when it shows.
 */
class EarningsFragment : BaseFragment() {

    @Inject
    lateinit var rewardAPI: RewardAPI

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_earnings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RewardApplication.instance.getComponent().inject(this)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPagerEarnings)
        // childFragmentManager keeps the pages inside this fragment, so they go when it goes.
        viewPager.adapter = ViewPagerRedeem(childFragmentManager, activity!!)
        // setupWithViewPager makes one tab per page and names each tab from the adapter's page
        // titles.
        view.findViewById<TabLayout>(R.id.tabLayoutEarnings).setupWithViewPager(viewPager)
    }
}
