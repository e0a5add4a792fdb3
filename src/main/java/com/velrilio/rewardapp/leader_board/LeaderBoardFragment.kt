/*
 * Builds the leaderboard screen: it inflates the layout, then, once the view exists, retitles the
 * host activity's header and resets a set of icons that live in the activity's layout. It swaps
 * the ivLeaderboard icon to the membercard image and sets each other icon to its own default
 * image. Finally, it attaches a ViewPagerLeaderBoard adapter to the pager and binds the tab layout
 * to that pager. Every step in onViewCreated casts the host to MainActivity, so this fragment only
 * works inside that activity.
 */
package com.velrilio.rewardapp.leader_board

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.leader_board.adapter.ViewPagerLeaderBoard
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.google.android.material.tabs.TabLayout
import androidx.viewpager.widget.ViewPager

class LeaderBoardFragment : BaseFragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_leaderboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MainActivity.setMainBack(1)
        (activity as MainActivity).findViewById<CustomTextViewSemiBold>(R.id.headerName).text = getString(R.string.leaderboard)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivLeaderboard).setImageResource(R.mipmap.membercard)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivMenu).setImageResource(R.mipmap.home)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivEarnings).setImageResource(R.mipmap.earning)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivEarningHistory).setImageResource(R.mipmap.earninghis)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivProfile).setImageResource(R.mipmap.gender)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivLanguage).setImageResource(R.mipmap.language)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivInvite).setImageResource(R.mipmap.invite)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivRate).setImageResource(R.mipmap.rate)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivAbout).setImageResource(R.mipmap.aboutus)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivHelp).setImageResource(R.mipmap.help)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivFAQ).setImageResource(R.mipmap.faq)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivLogout).setImageResource(R.mipmap.logout)
        // childFragmentManager makes the pages nested fragments owned by this fragment, so they
        // are removed along with it.
        val adapter = ViewPagerLeaderBoard(childFragmentManager, activity!!)
        requireView().findViewById<ViewPager>(R.id.viewPagerLeaderboard).adapter = adapter
        // setupWithViewPager fills the tabs from the adapter's page titles and keeps tab selection
        // and the current page in step in both directions.
        requireView().findViewById<TabLayout>(R.id.tabLayoutLeaderboard).setupWithViewPager(requireView().findViewById(R.id.viewPagerLeaderboard))
    }
}
