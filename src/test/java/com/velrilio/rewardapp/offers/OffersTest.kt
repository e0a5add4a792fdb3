/*
 * Covers the offer flow against RewardServer: Home's offer list and header total, an offer's
 * details, Install with the postback that credits it, the push that opens an offer, and log-out on
 * an expired token. Each test resets the server and signs in itself. home() builds MainActivity,
 * digs the OfferFragment view out of HomeFragment and waits for rows. details() builds
 * OfferDetailActivity from an app id or a given intent and waits until its amount is filled.
 * refresh() calls the swipe listener directly. The server's credits, postbacks and notification
 * logs show what the app sent.
 */
package com.velrilio.rewardapp.offers

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.messaging.RemoteMessage
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.LoginActivity
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.activity.WebviewActivity
import com.velrilio.rewardapp.awaitStrayAnswers
import com.velrilio.rewardapp.firebase.FirebaseMessagingService
import com.velrilio.rewardapp.home.HomeFragment
import com.velrilio.rewardapp.idle
import com.velrilio.rewardapp.server.RewardServer
import com.velrilio.rewardapp.signedIn
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault
import com.velrilio.rewardapp.waitUntil

import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration

/**
 * Offers: Home's offer list and its header total, an offer's details, Install and the postback
 * that credits it (in the browser, or in WebviewActivity with the page's click id), and the push
 * notification that opens an offer's details.
 */
@RunWith(RobolectricTestRunner::class)
class OffersTest {

    /**
     * Only the reset happens here; each test signs in on its own.
     */
    @Before
    fun reset() = RewardServer.reset()

    @Test
    fun theListShowsTheOffersAndTheTotalAndARowOpensItsDetails() {
        signedIn(MOBILE)
        // Crediting 5 before Home opens makes the header read ₹5.00 from the list's answer.
        RewardServer.credit(MOBILE, 5.0)
        val (main, page) = home()
        val rows = page.findViewById<RecyclerView>(R.id.recycleOffers)
        assertEquals(3, rows.adapter!!.itemCount)
        // Position 1 is the second of the three offers, app 102.
        val row = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Daily Budget", row.findViewById<TextView>(R.id.textAppName).text.toString())
        // Offer amounts have no decimals, while the header total has two: ₹15 against ₹5.00.
        assertEquals("₹15", row.findViewById<TextView>(R.id.textAmount).text.toString())
        // The header labels are read through MainActivity's static fields, not through the
        // activity's views.
        assertEquals("₹5.00", MainActivity.tvAmount!!.text.toString())
        assertEquals("₹5.00", MainActivity.tvMenuAmount!!.text.toString())

        row.performClick()
        val details = shadowOf(main).nextStartedActivity
        assertEquals(OfferDetailActivity::class.java.name, details.component!!.className)
        assertEquals("102", details.getStringExtra("app_id"))
        // The row passes its app id and a browser flag of "0" to the details screen.
        assertEquals("0", details.getStringExtra("browser"))
    }

    /** The browser path; the view model's cached postback keeps a second return from sending another. */
    @Test
    fun installThenReturnCreditsTheOfferOnceAndPullToRefreshShowsTheNewTotal() {
        signedIn(MOBILE)
        val (_, page) = home()
        assertEquals("₹0.00", MainActivity.tvAmount!!.text.toString())
        val screen = details("102")
        val activity = screen.get()
        assertEquals("₹15", activity.findViewById<TextView>(R.id.textAmount).text.toString())
        assertEquals("Install Daily Budget and add one expense", activity.findViewById<TextView>(R.id.textDescription).text.toString())
        // recycleOffers1 on the details screen holds two rows for this offer.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recycleOffers1).adapter!!.itemCount)

        activity.findViewById<View>(R.id.relInstall).performClick()
        // The tracking link is opened only after the server answers the Install tap.
        waitUntil("the tracking link") { shadowOf(activity).peekNextStartedActivity() != null }
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.com/track/5002", browser.dataString)

        // Pausing and resuming stands for returning from the browser; that return sends the
        // postback, and the screen finishes once it is done.
        screen.pause().resume()
        waitUntil("the postback") { activity.isFinishing }
        // A second return must send nothing more, so exactly one credit of 15 remains.
        screen.pause().resume()
        idle()
        assertEquals(listOf(15.0), RewardServer.credits.map { it.amount })

        refresh(page)
        // Only a refresh shows the new total of ₹15.00; the credited offer then leaves the list,
        // which drops from 3 rows to 2.
        waitUntil("the new total") { MainActivity.tvAmount!!.text.toString() == "₹15.00" }
        assertEquals(2, page.findViewById<RecyclerView>(R.id.recycleOffers).adapter!!.itemCount)
    }

    @Test
    fun anOfferWithATrackableParameterCompletesInTheWebViewWithTheClickId() {
        signedIn(MOBILE)
        // Offer 101 has a trackable parameter, so Install goes to WebviewActivity instead of the
        // browser.
        val activity = details("101").get()
        activity.findViewById<View>(R.id.relInstall).performClick()
        waitUntil("the tracking link") { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, intent.component!!.className)
        assertEquals("click_id", intent.getStringExtra("trackable_parameter"))

        // WebviewActivity is built from the very intent the details screen started.
        val web = Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
        val view = web.findViewById<WebView>(R.id.webView)
        assertEquals("https://example.com/track/5001", shadowOf(view).lastLoadedUrl)
        // The tracking link redirects to the landing page, which carries the click id.
        val redirect = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://example.com/landing?click_id=CLK42")
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // false means the WebView follows the redirect itself instead of handing it elsewhere.
        assertFalse(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, redirect))
        // Finishing the landing page makes the activity read the click id and send the postback,
        // after which it finishes.
        shadowOf(view).webViewClient.onPageFinished(view, "https://example.com/landing?click_id=CLK42")
        waitUntil("the postback") { web.isFinishing }
        // The postback carries app 101 with the click id from the landing URL, and the offer's 10
        // is credited.
        assertEquals(listOf("101" to "CLK42"), RewardServer.postbacks.map { it.appId to it.clickId })
        assertEquals(listOf(10.0), RewardServer.credits.map { it.amount })
    }

    /** A later push keeps an earlier notification's own offer and earning. */
    @Test
    fun aNotificationOpensTheOfferAndLogsItWithTheEarning() {
        signedIn(MOBILE)
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        // The push data gives the text, the earning in rewardNotification and the offer's app_id.
        service.onMessageReceived(RemoteMessage(mapOf("message" to "Earn ₹20 with Word Puzzle",
            "rewardNotification" to "20", "app_id" to "103")))
        // The main looper runs for 5 ms between the two pushes, so the second arrives later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        service.onMessageReceived(RemoteMessage(mapOf("message" to "Earn ₹10 with Quick Notes",
            "rewardNotification" to "10", "app_id" to "101")))
        val manager = service.getSystemService(NotificationManager::class.java)
        // The first push's notification is found by its text, so the check does not depend on the
        // order the manager keeps.
        val first = shadowOf(manager).allNotifications.single {
            it.extras.getCharSequence(Notification.EXTRA_TEXT) == "Earn ₹20 with Word Puzzle"
        }
        // The intent inside the notification's PendingIntent is what a tap would start.
        val intent = shadowOf(first.contentIntent).savedIntent

        // Opening that intent must show Word Puzzle, app 103, not the offer from the later push.
        val activity = details(intent).get()
        assertEquals("Word Puzzle", activity.findViewById<TextView>(R.id.textAppName).text.toString())
        waitUntil("the log") { RewardServer.notificationLogs.isNotEmpty() }
        val log = RewardServer.notificationLogs.single()
        // The log carries the first push's own earning, 20, and its message.
        assertEquals("20" to "Earn ₹20 with Word Puzzle", log.type to log.notification)
    }

    @Test
    fun aRefreshWithNoOffersLeftEmptiesTheList() {
        val user = signedIn(MOBILE)
        val (_, page) = home()
        // Postbacks for all three offers, with an empty click id, leave the user no offers, so the
        // refresh gets an empty list.
        listOf("101", "102", "103").forEach { RewardServer.postbacks += RewardServer.OfferEvent(user.id, it, "") }
        refresh(page)
        waitUntil("the no-data message") { page.findViewById<View>(R.id.txtMsg).visibility == View.VISIBLE }
        waitUntil("the rows gone") { page.findViewById<RecyclerView>(R.id.recycleOffers).childCount == 0 }
    }

    @Test
    fun anExpiredTokenLogsOut() {
        signedIn(MOBILE)
        val (main, page) = home()
        // Expiring the stored token makes the next request fail as unauthorized.
        RewardServer.expire(UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN)!!)
        refresh(page)
        waitUntil("the log-out") { main.isFinishing }
        // Every started intent is drained and the last one kept, so earlier starts do not hide the
        // login.
        val login = generateSequence { shadowOf(main).nextStartedActivity }.last()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Logging out clears the stored token.
        assertTrue(UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).isNullOrEmpty())
    }

    /** MainActivity as the app starts it, and the view of Home's offer page once the list is in. */
    private fun home(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Exactly one HomeFragment is expected in the activity, and one OfferFragment in its child
        // manager.
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val page = home.childFragmentManager.fragments.filterIsInstance<OfferFragment>().single().requireView()
        waitUntil("the offer list") {
            (page.findViewById<RecyclerView>(R.id.recycleOffers).adapter?.itemCount ?: 0) > 0
        }
        // The idle after the rows arrive lets them lay out, so findViewHolderForAdapterPosition
        // finds them.
        idle()
        return main to page
    }

    private fun details(appId: String) =
        details(Intent(RuntimeEnvironment.getApplication(), OfferDetailActivity::class.java)
            .putExtra("app_id", appId).putExtra("browser", "0"))

    /** OfferDetailActivity once its details have arrived. */
    private fun details(intent: Intent) = Robolectric.buildActivity(OfferDetailActivity::class.java, intent).setup().also {
        // A non-empty amount means the details answer has arrived and been shown.
        waitUntil("the details") { it.get().findViewById<TextView>(R.id.textAmount).text.isNotEmpty() }
    }

    /** What the user's pull on the list does: the SwipeRefreshLayout calls its listener. */
    private fun refresh(page: View) {
        val swipe = page.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // mListener is a private field of SwipeRefreshLayout, so reflection reaches the listener.
        // Calling onRefresh runs the refresh without a touch gesture.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Waits for answers still in flight, so they cannot reach the next test's reset server.
     */
    @After
    fun strayAnswers() = awaitStrayAnswers()

    companion object {
        private const val MOBILE = "9876500008"

        // Stops the server once, after every test in the class.
        @AfterClass
        @JvmStatic
        fun stopServer() = RewardServer.stop()
    }
}
