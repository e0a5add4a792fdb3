/*
 * Runs the earnings screens of MainActivity under Robolectric against RewardServer, which every
 * test resets and signs the fixed number into before any activity is built. The helpers open the
 * drawer's earnings entry, select a tab of its TabLayout and then poll with waitUntil, because the
 * pages fill in only after the server answers. Each test first seeds credits, redeems or postbacks
 * on RewardServer, then checks view text, toasts, started intents and the redeems the server
 * recorded. After each test, awaitStrayAnswers lets late answers land before the next reset, and
 * the server is stopped once after the whole class.
 */
package com.velrilio.rewardapp.earnings

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.awaitStrayAnswers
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The earnings screen (drawer Earnings) with its wallet, history and completed tabs, the Paytm
 * redeem it opens, and the mobile recharge opened from the header's wallet amount.
 */
@RunWith(RobolectricTestRunner::class)
class EarningsTest {

    /**
     * Every test signs in and credits this number; the order test types a different number, so the
     * phone stored in the redeem row shows that the typed one was sent.
     */
    private val mobile = "9876543210"

    @Before
    fun setUp() {
        // The reset comes before signedIn, so each test starts from a server that holds only this
        // freshly signed-in user.
        RewardServer.reset()
        signedIn(mobile)
    }

    /**
     * Each call builds a new MainActivity; setup() takes it through create, start, resume and
     * visible.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Drawer Earnings, then the tab the user taps; the wallet tab is the one that opens. */
    private fun earnings(activity: MainActivity, tab: Int = 0): View {
        activity.findViewById<View>(R.id.ivEarnings).performClick()
        // The tab layout appears only after the earnings screen has replaced the current one, so
        // the tab is picked after this wait and not straight after the click.
        waitUntil("earnings screen") { activity.findViewById<TabLayout>(R.id.tabLayoutEarnings) != null }
        tab(activity, tab)
        // Callers search inside the pager, so a row id also used on another screen cannot match
        // there.
        return activity.findViewById(R.id.viewPagerEarnings)
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    private fun wallet(): MainActivity {
        val activity = main()
        earnings(activity)
        // A non-empty total means the server's wallet answer has been bound, so the tests read
        // figures from the server and not from the empty layout.
        waitUntil("wallet figures") { text(activity.window.decorView, R.id.textmyTotal) != "" }
        return activity
    }

    @Test
    fun walletShowsTheServersFigures() {
        // The two credits add to 40 + 2.5 = 42.5; the total prints as "₹42.5", while the available
        // and pending amounts always print with two decimals.
        RewardServer.credit(mobile, 40.0)
        RewardServer.credit(mobile, 2.5)
        val root = wallet().window.decorView
        assertEquals("₹42.5", text(root, R.id.textmyTotal))
        assertEquals("₹42.50", text(root, R.id.textmyAvailable))
        assertEquals("₹0.00", text(root, R.id.textmyPending))
    }

    @Test
    fun aBalanceUnder15IsRefused() {
        // 14 is below the 15 the wallet demands, so Redeem only shows the minumumearn toast and
        // starts no activity.
        RewardServer.credit(mobile, 14.0)
        val activity = wallet()
        activity.findViewById<View>(R.id.relativeRedeem).performClick()
        assertEquals(activity.getString(R.string.minumumearn), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * getTabAt(...)!! throws when the index is past the last tab; select() moves the pager, which
     * makes the page load again.
     */
    private fun tab(activity: MainActivity, tab: Int) =
        activity.findViewById<TabLayout>(R.id.tabLayoutEarnings).getTabAt(tab)!!.select()

    /**
     * The wallet's Redeem hands the balance to the Paytm screen, which checks the amount against it;
     * the wallet and history pages seen before the order show it when shown again.
     */
    @Test
    fun aPaytmOrderLowersTheBalance() {
        RewardServer.credit(mobile, 40.0)
        val wallet = wallet()
        val root = wallet.window.decorView
        // The history page is opened once before the order so that it already exists, empty, and
        // must show the order when it is shown again.
        tab(wallet, 1)
        waitUntil("empty history") { text(root, R.id.textNoHistory) == "No redemptions yet" }
        tab(wallet, 0)
        awaitStrayAnswers() // the wallet's reload lands before the order, not after it
        wallet.findViewById<View>(R.id.relativeRedeem).performClick()
        // The intent the Redeem click started is used to build RedeemActivity, so the balance it
        // carries reaches the screen just as it would on a device.
        val activity = Robolectric.buildActivity(RedeemActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        activity.findViewById<EditText>(R.id.editRedeemMobile).setText("9123456780")
        activity.findViewById<EditText>(R.id.editRedeemAmount).setText("25")
        activity.findViewById<View>(R.id.textRedeemSubmit).performClick()
        // isFinishing turns true only when the order's answer has closed the screen.
        waitUntil("order answered") { activity.isFinishing }
        assertEquals("₹25 is on its way to your wallet", ShadowToast.getTextOfLatestToast())
        assertEquals(25.0, RewardServer.redeems.single().amount, 0.0)
        assertEquals("9123456780", RewardServer.redeems.single().row["rdm_phone"])
        // The stored earned amount becomes 40 − 25 = 15 once the order succeeds.
        assertEquals(15f, UtilsDefault.getSharedPreferenceFloat(Constants.MY_EARNED_AMOUNT))

        tab(wallet, 1)
        waitUntil("the order in the history") { root.findViewById<RecyclerView>(R.id.recycleRedeemHistory).adapter?.itemCount == 1 }
        RewardServer.credit(mobile, 5.0) // credited meanwhile: the header shows this load's figure, not the stored one
        tab(wallet, 0)
        // Traced: 40 − 25 + 5 = 20, so "₹20.00" proves the page reloaded from the server rather
        // than reading the stored 15.
        waitUntil("lowered balance") { text(root, R.id.textmyAvailable) == "₹20.00" }
        assertEquals("₹20.00", MainActivity.tvAmount!!.text.toString())
    }

    /** With the server out of reach, the Paytm order and the wallet's reload say so and end their wait. */
    @Test
    fun anOrderOrWalletLoadThatCannotReachTheServerIsReported() {
        RewardServer.credit(mobile, 40.0)
        val wallet = wallet()
        wallet.findViewById<View>(R.id.relativeRedeem).performClick()
        val activity = Robolectric.buildActivity(RedeemActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        activity.findViewById<EditText>(R.id.editRedeemMobile).setText("9123456780")
        activity.findViewById<EditText>(R.id.editRedeemAmount).setText("25")
        // The toast count starts at zero here, so the waits below can count toasts exactly.
        ShadowToast.reset()
        RewardServer.stop()
        activity.findViewById<View>(R.id.textRedeemSubmit).performClick()
        waitUntil("the order's failure") { ShadowToast.shownToastCount() == 1 }
        assertEquals(activity.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast())
        // A failed order leaves the redeem screen open with what was typed.
        assertFalse(activity.isFinishing)

        tab(wallet, 1)
        tab(wallet, 0)
        // The order's failure toast is the first; going to history and back adds one failed reload
        // each, which makes 3.
        waitUntil("the history's and the wallet's failures") { ShadowToast.shownToastCount() == 3 }
        // With its reload failed, the wallet keeps the 40.00 it showed before.
        assertEquals("₹40.00", text(wallet.window.decorView, R.id.textmyAvailable))
    }

    /** Coming back to the history tab reloads it; the list can be scrolled meanwhile. */
    @Test
    fun theHistoryScrollsWhileItReloads() {
        // The !! relies on setUp having created this user.
        val user = RewardServer.user(mobile)!!
        // Twenty 1.0 redeems, each row with its own phone, make the list long enough to scroll.
        repeat(20) { RewardServer.redeems += RewardServer.Redeem(user.id, 1.0, mapOf("rdm_phone" to "90000000$it")) }
        val activity = main()
        val list = earnings(activity, 1).findViewById<RecyclerView>(R.id.recycleRedeemHistory)
        waitUntil("history rows") { list.adapter?.itemCount == 20 }
        tab(activity, 0)
        tab(activity, 1)
        // Scrolling 2000 pixels while the adapter is being refilled must not break the list; the
        // wait then checks that all 20 rows came back.
        list.scrollBy(0, 2000)
        waitUntil("history reloaded") { list.adapter?.itemCount == 20 }
    }

    /** The header's wallet amount opens the recharge screen once Home has stored the balance. */
    private fun recharge(): Pair<MainActivity, View> {
        val activity = main()
        // Callers must credit exactly 40 first, or this wait never matches.
        waitUntil("balance in the header") { MainActivity.tvAmount!!.text.toString() == "₹40.00" }
        activity.findViewById<View>(R.id.relativeWalletAmount).performClick()
        // The spinner gets its adapter only when the operator list has loaded, so checking for it
        // marks the recharge screen as ready.
        waitUntil("operators") { activity.findViewById<Spinner>(R.id.spinnerOperator)?.adapter != null }
        return activity to activity.findViewById(R.id.mainFrameContainer)
    }

    /**
     * Checks that refuse the input set an error on the field right away, so callers read it
     * without waiting.
     */
    private fun proceed(root: View, number: String, amount: String) {
        root.findViewById<EditText>(R.id.edtMobile).setText(number)
        root.findViewById<EditText>(R.id.editAmount).setText(amount)
        root.findViewById<View>(R.id.relativeProceed).performClick()
    }

    @Test
    fun twoRechargesInARowEachLowerTheBalanceAndBothShowInTheHistory() {
        RewardServer.credit(mobile, 40.0)
        val (activity, root) = recharge()
        proceed(root, "9123456780", "10")
        // Traced: 40 − 10 leaves 30, and the second wait sees 30 − 5 = 25.
        waitUntil("first recharge") { text(root, R.id.textavailableAmount) == "₹30.00" }
        proceed(root, "9000000001", "5")
        waitUntil("second recharge") { text(root, R.id.textavailableAmount) == "₹25.00" }
        assertEquals("₹25.00", MainActivity.tvAmount!!.text.toString())
        // The server keeps redeems in the order they came in, so the list pins the order of the
        // two recharges.
        assertEquals(listOf("9123456780", "9000000001"), RewardServer.redeems.map { it.row["rdm_phone"] })

        val pager = earnings(activity, 1)
        waitUntil("history rows") { pager.findViewById<RecyclerView>(R.id.recycleRedeemHistory).adapter?.itemCount == 2 }
    }

    /** A recharge is checked before it is sent, and one that cannot reach the server says so. */
    @Test
    fun aRechargeIsCheckedBeforeItIsSentAndAFailedOneReported() {
        RewardServer.credit(mobile, 40.0)
        val (activity, root) = recharge()
        // An empty number, then a zero amount, then 40.5 (above the 40 balance) each stop at their
        // own field error.
        proceed(root, "", "10")
        assertEquals(activity.getString(R.string.enter_valid_number), root.findViewById<EditText>(R.id.edtMobile).error)
        proceed(root, "9123456780", "0")
        assertEquals(activity.getString(R.string.validamt), root.findViewById<EditText>(R.id.editAmount).error)
        proceed(root, "9123456780", "40.5")
        assertEquals(activity.getString(R.string.ballow1), root.findViewById<EditText>(R.id.editAmount).error)
        RewardServer.stop()
        proceed(root, "9123456780", "10")
        waitUntil("the recharge's failure") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.please_try_again) }
        // None of the four tries reached the server with a valid recharge, so it records no
        // redeem.
        assertEquals(0, RewardServer.redeems.size)
    }

    /** The contacts permission request ends without an answer (cancelled): nothing opens. */
    @Test
    fun aCancelledContactsRequestOpensNothing() {
        RewardServer.credit(mobile, 40.0)
        val (activity, root) = recharge()
        root.findViewById<View>(R.id.imgContact).performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        shadowOf(activity).nextStartedActivity // the system's permission dialog
        // An empty grant-results array is what a cancelled permission request delivers.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(0))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aCreditedOfferShowsUnderCompleted() {
        val user = RewardServer.user(mobile)!!
        // A postback for offer "101" counts as a completed offer for this user.
        RewardServer.postbacks += RewardServer.OfferEvent(user.id, "101", "click1")
        val pager = earnings(main(), 2)
        waitUntil("completed rows") { pager.findViewById<RecyclerView>(R.id.recycleCompleted).adapter?.itemCount == 1 }
        // Only the first laid-out child is read, which is enough because a single row is expected.
        assertEquals("Quick Notes", text(pager.findViewById<RecyclerView>(R.id.recycleCompleted).getChildAt(0), R.id.textAppName))
    }

    @After
    fun strayAnswers() = awaitStrayAnswers()

    /**
     * setUp never starts the server, so stopping it once after all tests is enough here.
     */
    companion object {
        @AfterClass
        @JvmStatic
        fun stopServer() = RewardServer.stop()
    }
}
