/*
 * Builds the home screen: a tabbed ViewPager of pages from ViewPagerAdapter plus a YouTube row
 * that opens YoutubeTrendingActivity. onViewCreated runs injection, then init to find views and
 * restyle MainActivity's header and menu icons, then setValues to wire pager and tabs, then the
 * click listeners; setValues and manageClickEvents rely on the lateinit views that init assigns.
 * Page changes to the first two tabs are reported to MainActivity through setMainBack.
 */
package com.velrilio.rewardapp.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.home.adapter.ViewPagerAdapter
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.CustomTextViewNormal
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.velrilio.rewardapp.youtube_trending.YoutubeTrendingActivity
import com.google.android.material.tabs.TabLayout
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import javax.inject.Inject

class HomeFragment : BaseFragment() {
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var relativeYoutube: RelativeLayout
    private lateinit var textYoutube: CustomTextViewNormal
    /**
     * Icons are applied by index to tabs 0 to 3, so their order must match the adapter's pages;
     * tabs 1 and 2 share the same icon.
     */
    private val tabIcons = intArrayOf(
        R.mipmap.gift, R.mipmap.earnicon, R.mipmap.earnicon, R.mipmap.youtubeicon
    )

    @Inject
    lateinit var rewardAPI: RewardAPI

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports 0 as the screen opens on the first page, matching what onPageSelected sends for
        // position 0.
        MainActivity.setMainBack(0)
        // Injection fills rewardAPI from the application's component and must run before anything
        // reads that field.
        RewardApplication.instance.component.inject(this)
        init(view)
        setValues()
        manageClickEvents()
    }

    /**
     * Each MainActivity lookup casts the host and forces it with !!, so attaching this fragment to
     * any other activity, or running this while detached, throws. The menu icons are reset every
     * time the view is created, with ivMenu set to redhome and the others to their own icons.
     */
    private fun init(view: View) {
        viewPager = view.findViewById(R.id.viewPager)
        tabLayout = view.findViewById(R.id.tabLayout)
        relativeYoutube = view.findViewById(R.id.relativeYoutube)
        textYoutube = view.findViewById(R.id.textYoutube)
        (activity as MainActivity?)!!.findViewById<CustomTextViewSemiBold>(R.id.textEditProfile).visibility =
            View.GONE
        (activity as MainActivity?)!!.findViewById<RelativeLayout>(R.id.relativeWalletAmount).visibility =
            View.VISIBLE
        (activity as MainActivity?)!!.findViewById<CustomTextViewSemiBold>(R.id.headerName).text =
            getString(R.string.home)
        (activity as MainActivity?)!!.findViewById<ImageView>(R.id.ivMenu)
            .setImageResource(R.mipmap.redhome)
        (activity as MainActivity?)!!.findViewById<ImageView>(R.id.ivEarnings)
            .setImageResource(R.mipmap.earning)
        (activity as MainActivity?)!!.findViewById<ImageView>(R.id.ivEarningHistory)
            .setImageResource(R.mipmap.earninghis)
        (activity as MainActivity?)!!.findViewById<ImageView>(R.id.ivProfile)
            .setImageResource(R.mipmap.gender)
        (activity as MainActivity?)!!.findViewById<ImageView>(R.id.ivLanguage)
            .setImageResource(R.mipmap.language)
        (activity as MainActivity?)!!.findViewById<ImageView>(R.id.ivInvite)
            .setImageResource(R.mipmap.invite)
        (activity as MainActivity?)!!.findViewById<ImageView>(R.id.ivInvite)
            .setImageResource(R.mipmap.invite)
        (activity as MainActivity?)!!.findViewById<ImageView>(R.id.ivRate)
            .setImageResource(R.mipmap.rate)
        (activity as MainActivity?)!!.findViewById<ImageView>(R.id.ivAbout)
            .setImageResource(R.mipmap.aboutus)
        (activity as MainActivity?)!!.findViewById<ImageView>(R.id.ivHelp)
            .setImageResource(R.mipmap.help)
        (activity as MainActivity?)!!.findViewById<ImageView>(R.id.ivFAQ)
            .setImageResource(R.mipmap.faq)
        (activity as MainActivity?)!!.findViewById<ImageView>(R.id.ivLogout)
            .setImageResource(R.mipmap.logout)
        (activity as MainActivity?)!!.findViewById<ImageView>(R.id.ivLeaderboard)
            .setImageResource(R.mipmap.promember)
    }

    /**
     * The row and its text each get a listener that opens the same activity, so a tap on either
     * starts YoutubeTrendingActivity; activity!! throws if the fragment is detached when tapped.
     */
    private fun manageClickEvents() {
        relativeYoutube.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity!!.startActivity(
                    Intent(
                        activity,
                        YoutubeTrendingActivity::class.java
                    )
                )
            }
        })
        textYoutube.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity!!.startActivity(
                    Intent(
                        activity,
                        YoutubeTrendingActivity::class.java
                    )
                )
            }
        })
    }

    private fun setValues() {
        // A limit of 1 keeps one page on each side of the current one alive; with four pages,
        // while on page 0 only pages 0 and 1 stay created.
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = ViewPagerAdapter(childFragmentManager, activity!!)
        // setupWithViewPager builds the tabs from the adapter's pages, so setupTabIcons must come
        // after it or getTabAt returns null.
        tabLayout.setupWithViewPager(viewPager)
        setupTabIcons()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Only positions 0 and 1 are sent; selecting 2 or 3 sends nothing, so after moving
                // from page 1 to page 2 MainActivity still holds 1.
                when (position) {
                    0 -> {
                        MainActivity.setMainBack(0)
                    }
                    1 -> {
                        MainActivity.setMainBack(1)
                    }

                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    private fun setupTabIcons() {
        // Each getTabAt is forced with !!, so this throws if the adapter supplies fewer than four
        // pages.
        tabLayout.getTabAt(0)!!.setIcon(tabIcons[0])
        tabLayout.getTabAt(1)!!.setIcon(tabIcons[1])
        tabLayout.getTabAt(2)!!.setIcon(tabIcons[2])
        tabLayout.getTabAt(3)!!.setIcon(tabIcons[3])
    }

    /**
     * Every callback here has an empty body, so an instance of this listener reacts to no ad
     * event.
     */
    private inner class UnityAdsListener : IUnityAdsListener {
        override fun onUnityAdsReady(placementId: String) {

        }

        override fun onUnityAdsStart(placementId: String) {

        }

        override fun onUnityAdsFinish(placementId: String, finishState: UnityAds.FinishState) {

        }

        override fun onUnityAdsError(
            error: UnityAds.UnityAdsError,
            message: String
        ) {

        }
    }
}
