/*
 * Drives MainActivity through Robolectric as a signed-in user and checks its screens against
 * RewardServer's answers. Before each test the server is reset and MOBILE is signed in. Each test
 * then builds the activity with start() and acts through the helpers, which read the fragment in
 * mainFrameContainer, read the header title, or tap a drawer row and idle the main looper. Results
 * that depend on a server answer are polled with waitUntil, while delayed UI work runs by idling
 * the looper.
 */
package com.velrilio.rewardapp.main

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.about_us.AboutFragment
import com.velrilio.rewardapp.activity.LoginActivity
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.activity.view_model.MainViewModel
import com.velrilio.rewardapp.awaitStrayAnswers
import com.velrilio.rewardapp.choose_language.NewLanguageActivity
import com.velrilio.rewardapp.earnings.EarningsFragment
import com.velrilio.rewardapp.earnings.RedeemNowFragment
import com.velrilio.rewardapp.help.HelpFragment
import com.velrilio.rewardapp.home.HomeFragment
import com.velrilio.rewardapp.idle
import com.velrilio.rewardapp.invite_to_earn.InviteFragment
import com.velrilio.rewardapp.leader_board.LeaderBoardFragment
import com.velrilio.rewardapp.my_profile.MyProfileFragment
import com.velrilio.rewardapp.server.RewardServer
import com.velrilio.rewardapp.signedIn
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault
import com.velrilio.rewardapp.waitUntil

import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.time.Duration

/**
 * MainActivity and Home, as a signed-in user reaches them: Home with its tabs and the wallet
 * amount, the drawer's screens, the web-game pages, the update offer and Back.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Reset comes first so users, credits and logs from an earlier test cannot show here; signing
     * in afterwards stores the session MainActivity needs when it opens.
     */
    @Before
    fun signIn() {
        RewardServer.reset()
        signedIn(MOBILE)
    }

    @Test
    fun opensOnHomeWithItsFourTabsAndTheWalletAmount() {
        // The server holds the same balance, so the offer list's answer shows it unchanged.
        RewardServer.credit(MOBILE, 12.5)
        // The stored amount is what the header shows at once. The server was credited the same
        // 12.5, so its later answer leaves both labels at ₹12.50.
        UtilsDefault.updateSharedPreferenceFloat(Constants.MY_EARNED_AMOUNT, 12.5f)
        val main = start()
        assertTrue(shown(main) is HomeFragment)
        assertEquals(main.getString(R.string.home), header(main))
        assertEquals("₹12.50", main.findViewById<TextView>(R.id.tvAmount).text.toString())
        assertEquals("₹12.50", main.findViewById<TextView>(R.id.tvMenuAmount).text.toString())
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // Titles are compared in tab order; pages 2 and 3 (play and earn, play games) are the ones
        // the game-page tests select.
        assertEquals(
            listOf(R.string.tab_offers, R.string.tab_share_earn, R.string.tab_play_earn, R.string.tab_play_games)
                .map { main.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        (0 until 4).forEach { assertNotNull(tabs.getTabAt(it)!!.icon) }
    }

    @Test
    fun eachDrawerItemOpensItsScreenAndSetsTheHeader() {
        val main = start()
        // Each triple is the drawer item, the fragment class expected in the frame and the header
        // string. ivMenu comes last, so Home is showing again for the checks below.
        listOf(
            Triple(R.id.ivEarnings, EarningsFragment::class.java, R.string.earnings),
            Triple(R.id.ivProfile, MyProfileFragment::class.java, R.string.myprofile),
            Triple(R.id.ivInvite, InviteFragment::class.java, R.string.menu_invite),
            Triple(R.id.ivAbout, AboutFragment::class.java, R.string.about),
            Triple(R.id.ivHelp, HelpFragment::class.java, R.string.help),
            Triple(R.id.ivLeaderboard, LeaderBoardFragment::class.java, R.string.leaderboard),
            Triple(R.id.ivMenu, HomeFragment::class.java, R.string.home)
        ).forEach { (item, screen, title) ->
            tap(main, item)
            assertEquals(screen, shown(main)!!.javaClass)
            assertEquals(main.getString(title), header(main))
        }
        // FAQ and earning history have no screen.
        tap(main, R.id.ivFAQ)
        tap(main, R.id.ivEarningHistory)
        assertTrue(shown(main) is HomeFragment)
        // nextStartedActivity removes each intent it returns, so null here means neither FAQ nor
        // earning history started anything.
        assertNull(shadowOf(main).nextStartedActivity)

        tap(main, R.id.ivLanguage)
        assertEquals(NewLanguageActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tap(main, R.id.ivRate)
        // Rate opens the store listing with ACTION_VIEW, and its data names this app's package.
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.velrilio.rewardapp", store.dataString)
        tap(main, R.id.ivLogout)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Logout both starts LoginActivity and finishes MainActivity.
        assertTrue(main.isFinishing)
    }

    @Test
    fun showingAGamePageOpensItsSiteInACustomTab() {
        val main = start()
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        // Pages 2 and 3 are the game tabs; each is paired with the address prefix its custom tab
        // must open.
        listOf(2 to "https://www.gamezop.com/", 3 to "https://www.atmegame.com/").forEach { (page, site) ->
            pager.currentItem = page
            // The tab is started after a delay, so the looper is idled 500 ms to run it. The next
            // test relies on the same half second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val tab = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, tab.action)
            assertTrue(tab.dataString!!.startsWith(site))
            // CustomTabsIntent puts EXTRA_SESSION in its intent, so this shows the page was opened
            // as a custom tab.
            assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        }
    }

    /** Leaving Home within the half second: the page is gone, so its delayed tab does not open. */
    @Test
    fun leavingHomeRightAfterShowingAGamePageOpensNoFurtherTab() {
        val main = start()
        listOf(2, 3).forEach { page ->
            main.findViewById<ViewPager>(R.id.viewPager).currentItem = page
            // Cleared so that only a start made after leaving Home would be seen.
            shadowOf(main).clearNextStartedActivities()
            tap(main, R.id.ivAbout)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertNull(shadowOf(main).nextStartedActivity)
            tap(main, R.id.ivMenu)
        }
    }

    @Test
    fun aNewerServerVersionOffersTheUpdate() {
        // The server reads its version from app.json; this test raises it for a while.
        val fileVersion = RewardServer.app["Version"].asString
        // A version above the app's own makes MainActivity offer the update.
        RewardServer.app.addProperty("Version", "1.3")
        try {
            val main = start()
            // The dialog opens only after the server's answer, so the test polls for it.
            waitUntil("the update dialog") { updateDialog() != null }
            val dialog = updateDialog()!!
            assertEquals(RewardServer.app["title"].asString, dialog.findViewById<TextView>(R.id.textUpdateTitle).text.toString())
            assertEquals(main.getString(R.string.label_update), dialog.findViewById<TextView>(R.id.tvCancel).text.toString())
            dialog.findViewById<View>(R.id.relativeUpdateNav).performClick()
            assertEquals(RewardServer.app["url"].asString, shadowOf(main).nextStartedActivity.dataString)
        } finally {
            // This is restored even when an assertion fails, so later tests in the class see the
            // file's version.
            RewardServer.app.addProperty("Version", fileVersion)
        }
    }

    @Test
    fun backFollowsWhatTheScreenShownSet() {
        val main = start()
        // 1: back to Home.
        tap(main, R.id.ivAbout)
        // Idling after Back lets the fragment transaction commit before the frame is read.
        main.onBackPressed()
        idle()
        assertTrue(shown(main) is HomeFragment)
        // 2: from recharge, opened from the header's amount, back to the earnings screen.
        main.findViewById<View>(R.id.relativeWalletAmount).performClick()
        idle()
        assertTrue(shown(main) is RedeemNowFragment)
        main.onBackPressed()
        idle()
        assertTrue(shown(main) is EarningsFragment)
        // 3: after Help's picture picker, back to Home as Help's own Back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(main, R.id.ivHelp)
        main.findViewById<View>(R.id.relativeUpload).performClick()
        main.onBackPressed()
        idle()
        assertTrue(shown(main) is HomeFragment)
        // 0: Home leaves the app.
        tap(main, R.id.ivMenu)
        main.onBackPressed()
        // With Home shown, Back finishes the activity instead of changing the fragment.
        assertTrue(main.isFinishing)
    }

    /** Each notification log reaches the server with its own earning and message. */
    @Test
    fun everyNotificationLogIsSent() {
        val main = start()
        val viewModel = MainViewModel()
        viewModel.updateNotificationLog(main, main.rewardAPI, 10, "first")
        // Waiting for the first log before sending the second fixes their order, so index 1 below
        // holds the second call.
        waitUntil("the first log") { RewardServer.notificationLogs.size == 1 }
        viewModel.updateNotificationLog(main, main.rewardAPI, 20, "second")
        waitUntil("the second log") { RewardServer.notificationLogs.size == 2 }
        // The earning reaches the server as the string "20" in the log's type field.
        assertEquals("20" to "second", RewardServer.notificationLogs[1].let { it.type to it.notification })
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist for
     * the assertions.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.mainFrameContainer)

    private fun header(main: MainActivity) = main.findViewById<TextView>(R.id.headerName).text.toString()

    /** A drawer item's row, as the user taps it. */
    private fun tap(main: MainActivity, item: Int) {
        (main.findViewById<View>(item).parent as View).performClick()
        // Lets the fragment change and any posted work run before the caller asserts.
        idle()
    }

    /**
     * Picks the newest dialog that is still showing and holds the update title view, so other
     * dialogs are ignored. It returns null until one appears.
     */
    private fun updateDialog(): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.textUpdateTitle) != null }

    /**
     * Waits for answers still in flight, so they cannot reach the next test's freshly reset
     * server.
     */
    @After
    fun strayAnswers() = awaitStrayAnswers()

    companion object {
        private const val MOBILE = "9876543210"

        @AfterClass
        @JvmStatic
        fun stopServer() = RewardServer.stop()
    }
}
