/*
 * Robolectric tests that drive MainActivity's second Home tab against RewardServer. RewardServer
 * is reset before each test and stopped once after the class. shareTab brings the tab up and polls
 * until the offers list holds three rows. Each test then clicks rows, banner slides or the share
 * dialog, and reads the intent the click started from the activity's shadow. sharedIds asks the
 * server which offers it credited as shares, so a share counts only once the server has recorded
 * it. awaitStrayAnswers runs after every test.
 */
package com.velrilio.rewardapp.share

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter
import com.daimajia.slider.library.Tricks.ViewPagerEx
import com.google.android.material.tabs.TabLayout
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.LoginActivity
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.awaitStrayAnswers
import com.velrilio.rewardapp.idle
import com.velrilio.rewardapp.invite_to_earn.InviteFragment
import com.velrilio.rewardapp.server.RewardServer
import com.velrilio.rewardapp.signedIn
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault
import com.velrilio.rewardapp.waitUntil
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTelephony
import org.robolectric.shadows.ShadowToast

/**
 * Share and earn, Home's second tab: the offers to share with the banner slider above them, one
 * offer shared through the phone's SMS app, and several shared at once.
 */
@RunWith(RobolectricTestRunner::class)
class ShareAppTest {

    /**
     * Expected as the data of the review-app intent and as the last part of a shared SMS text.
     */
    private val storePage = "https://play.google.com/store/apps/details?id=com.velrilio.rewardapp"

    @Before
    fun reset() = RewardServer.reset()

    /** The signed-in user's home screen on the share tab, once the offers have arrived. */
    private fun shareTab(activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()): MainActivity {
        // The default argument builds a new MainActivity taken through create, start and resume.
        // Passing an existing activity, as the first test does on its way back, only selects the
        // tab again and waits for the list.
        idle()
        // The tab index is zero-based, so 1 is the second tab; the !! fails the test at once if
        // the layout has fewer than two tabs.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // The adapter can be null before the first answer: null == 3 is false, so polling
        // continues rather than throwing. Later tests rely on exactly three offers, indexing rows
        // 0 to 2.
        waitUntil("the offers to share") { activity.findViewById<RecyclerView>(R.id.recycleOffersshare).adapter?.itemCount == 3 }
        return activity
    }

    /**
     * Unwraps the slider's looping InfinitePagerAdapter to its realAdapter, whose count is the
     * number of distinct slides. Each slide's view is then fetched in order, so three banners give
     * a list of size 3.
     */
    private fun slides(activity: MainActivity) = activity.findViewById<SliderLayout>(R.id.slider)
        .findViewById<ViewPagerEx>(com.daimajia.slider.library.R.id.daimajia_slider_viewpager)
        .let { (it.adapter as InfinitePagerAdapter).realAdapter }
        .let { adapter -> (0 until adapter.count).map { adapter.getSliderView(it) } }

    /**
     * The !! throws if no user has this mobile. Credits keep the server's order, so callers
     * compare against ordered lists.
     */
    private fun sharedIds(mobile: String) =
        RewardServer.credits.filter { it.userId == RewardServer.user(mobile)!!.id && it.kind == "share" }.map { it.appId }

    @Test
    fun theTabShowsTheOffersTheTotalAndTheBanners() {
        val mobile = "9876500001"
        signedIn(mobile)
        // The wallet total is shown with two decimals, so a credit of 25.0 reads "₹25.00" on the
        // tab and in the menu, while an offer amount reads "₹10" with none.
        RewardServer.credit(mobile, 25.0)
        val activity = shareTab()
        // Banners load apart from the offers, so they need their own wait.
        waitUntil("the banners") { slides(activity).size == 3 }

        // With the list unscrolled, child 0 is the first offer's row.
        val row = activity.findViewById<RecyclerView>(R.id.recycleOffersshare).getChildAt(0)
        assertEquals("Quick Notes", row.findViewById<TextView>(R.id.textAppName).text.toString())
        assertEquals("₹10", row.findViewById<TextView>(R.id.textAmount).text.toString())
        assertEquals("₹25.00", activity.findViewById<TextView>(R.id.tvAmount).text.toString())
        assertEquals("₹25.00", activity.findViewById<TextView>(R.id.tvMenuAmount).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.relShare).visibility)

        // Coming back to the tab loads again; the slides are replaced, not added a second time.
        val first = slides(activity)
        // Moving to the first tab and back through shareTab makes the share tab load again on the
        // same activity.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        shareTab(activity)
        // Done once none of the earlier slide objects remains in the slider.
        waitUntil("the banners again") { slides(activity).none { it in first } }
        // Keyed by description, so duplicates would collapse. Three keys and a size of 3 therefore
        // mean three distinct slides, where appending again would have given 6.
        val byName = slides(activity).associateBy { it.description }
        assertEquals(3, slides(activity).size)
        assertEquals(setOf("Refer a friend", "Profile", "Review app"), byName.keys)

        byName["Review app"]!!.view.performClick()
        // nextStartedActivity removes the intent it returns, so the next call sees only later
        // starts.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(storePage, store.dataString)
        byName["Refer a friend"]!!.view.performClick()
        // Lets the fragment transaction started by the click commit before the container is
        // inspected.
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.mainFrameContainer) is InviteFragment)
    }

    @Test
    fun oneOfferSharedBySmsCarriesItsLinkAndIsCredited() {
        val mobile = "9876500002"
        signedIn(mobile)
        // The phone's default SMS app, as the user's phone has one.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging")
        val activity = shareTab()

        activity.findViewById<RecyclerView>(R.id.recycleOffersshare).getChildAt(0).performClick()
        // The offer click opens a dialog; its SMS icon sends the share.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.imgSms).performClick()

        val sms = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sms.action)
        // The share intent is addressed to the default SMS package set above.
        assertEquals("com.android.messaging", sms.`package`)
        val text = sms.getStringExtra(Intent.EXTRA_TEXT)!!
        // A single share puts the app name, a blank line, then its tracking link.
        assertTrue(text, text.contains("Quick Notes\n\nhttps://example.com/track/5001"))
        assertTrue(text, text.endsWith(storePage))
        // Polled, since the credit reaches the server after the click; "101" is the first offer's
        // app id.
        waitUntil("the share credited") { sharedIds(mobile) == listOf("101") }
    }

    @Test
    fun shareAllNeedsATickAndSendsEveryTickedOffer() {
        val mobile = "9876500003"
        signedIn(mobile)
        val activity = shareTab()

        // Opens the share-all dialog listing every offer with a checkbox.
        activity.findViewById<View>(R.id.relShare).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Lets the dialog's list bind its rows before they are read.
        idle()
        val rows = dialog.findViewById<RecyclerView>(R.id.recycleSelect)
        // With nothing ticked, pressing share only shows a toast, and the null next intent proves
        // nothing was started.
        dialog.findViewById<View>(R.id.relShare).performClick()
        assertEquals("Select at least one offer", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // Ticks rows 0 and 2 and leaves row 1 unticked, the offer asserted absent below.
        rows.getChildAt(0).findViewById<CheckBox>(R.id.checkbox).performClick()
        rows.getChildAt(2).findViewById<CheckBox>(R.id.checkbox).performClick()
        dialog.findViewById<View>(R.id.relShare).performClick()
        val send = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // Sharing several offers puts each as "name: link", unlike the single share's blank-line
        // form.
        assertTrue(text, text.contains("Quick Notes: https://example.com/track/5001"))
        assertTrue(text, text.contains("Word Puzzle: https://example.com/track/5003"))
        assertFalse(text, text.contains("Daily Budget"))
        // Both credits arrive, in row order.
        waitUntil("both shares credited") { sharedIds(mobile) == listOf("101", "103") }

        // Opened again, the list shows the ticks it still holds.
        activity.findViewById<View>(R.id.relShare).performClick()
        idle()
        val again = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycleSelect)
        // The dialog opened again keeps its ticks, row by row: ticked, unticked, ticked.
        assertEquals(listOf(true, false, true), (0..2).map { again.getChildAt(it).findViewById<CheckBox>(R.id.checkbox).isChecked })
    }

    /** Until a pull's answer is in, the list is empty: a scroll, or share-all and its button, do no harm. */
    @Test
    fun beforeARefreshIsAnsweredTheListScrollsAndShareAllDoesNothing() {
        signedIn("9876500005")
        val activity = shareTab()
        val rows = activity.findViewById<RecyclerView>(R.id.recycleOffersshare)
        // Assumes the list sits directly inside a SwipeRefreshLayout; otherwise the cast throws.
        val swipe = rows.parent as SwipeRefreshLayout
        // SwipeRefreshLayout keeps its refresh listener in a private field, so reflection is used
        // to call onRefresh as a pull would, without a swipe gesture.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        rows.scrollBy(0, 300)
        activity.findViewById<View>(R.id.relShare).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.relShare).performClick()
        // Neither the scroll nor share-all on the emptied list started anything.
        assertNull(shadowOf(activity).nextStartedActivity)
        // Once the refresh is answered, the three offers return.
        waitUntil("the offers again") { rows.adapter?.itemCount == 3 }
    }

    @Test
    fun anExpiredSessionLogsOut() {
        signedIn("9876500004")
        // shareTab is not used, because its wait for offers would never end once the session is
        // refused.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Expires the stored token at the server, so the tab's next request is refused.
        RewardServer.expire(UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN)!!)
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitUntil("the logout") { activity.isFinishing }
        // component!! fails the test if the started intent names no class.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * Runs after every test, so answers still in flight don't land in the next one.
     */
    @After
    fun strayAnswers() = awaitStrayAnswers()

    companion object {
        @AfterClass
        @JvmStatic
        fun stopServer() = RewardServer.stop()
    }
}
