/*
 * Checks the leaderboard's weekly and monthly tabs against credits seeded on RewardServer, which
 * is reset before the test and stopped after the class. The test signs in one user, adds a second,
 * opens the board from the drawer and turns each laid-out row into one string. That string holds
 * the rank, name and total plus the resource id the medal image was created from, so order, totals
 * and medals are compared as one list. The credits are dated so that one counts only toward the
 * month, which makes the two periods rank the users differently.
 */
package com.velrilio.rewardapp.leader_board

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.awaitStrayAnswers
import com.velrilio.rewardapp.idle
import com.velrilio.rewardapp.server.RewardServer
import com.velrilio.rewardapp.signedIn
import com.velrilio.rewardapp.waitUntil

import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class LeaderBoardTest {

    @Before
    fun setUp() = RewardServer.reset()

    /**
     * The drawer's Leaderboard opens the Weekly page; its tab and the Monthly one rank the credits
     * of the last week and of the month, with medals, and a board without credits shows the
     * server's message. Showing the Monthly tab again replaces its rows.
     */
    @Test
    fun weeklyAndMonthlyRankTheirOwnPeriods() {
        // signedIn returns the server's user record, so the name is set straight on the server
        // that the board reads.
        signedIn("9000000001").firstname = "Asha"
        RewardServer.signIn("9000000002")
        RewardServer.user("9000000002")!!.firstname = "Bala"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each call clicks the drawer entry again and idles the main looper, so the board loads
        // anew and sees credits added since the last call.
        fun open(): TabLayout {
            activity.findViewById<View>(R.id.ivLeaderboard).performClick()
            idle()
            return activity.findViewById(R.id.tabLayoutLeaderboard)
        }
        // Only rows that are laid out are read (childCount, not the adapter's count), which covers
        // the two users here.
        fun rows(list: Int) = activity.findViewById<RecyclerView>(list).let { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it) }.map { row ->
                listOf(R.id.textmyRank, R.id.textName, R.id.textmyTotal)
                    .joinToString(" ") { row.findViewById<TextView>(it).text } + " " +
                    shadowOf(row.findViewById<ImageView>(R.id.imgBrandLogo).drawable).createdFromResId
            }
        }

        open()
        val empty = activity.findViewById<TextView>(R.id.textNoWeekly)
        // Before any credit, the weekly page shows the server's empty-board message instead of
        // rows.
        waitUntil("the empty weekly board") { empty.visibility == View.VISIBLE }
        assertEquals("No earnings in this period yet", empty.text.toString())

        RewardServer.credit("9000000001", 50.0)
        RewardServer.credit("9000000002", 10.0, LocalDate.now().minusDays(2))
        // Two days back counts for the week; twenty days back counts only toward Bala's monthly
        // total.
        RewardServer.credit("9000000002", 200.0, LocalDate.now().minusDays(20))
        val tabs = open()
        waitUntil("the weekly rows") { rows(R.id.recycleWeekly).isNotEmpty() }
        // The week ranks Asha's 50 above Bala's 10; totals print without decimals, and ranks 1 and
        // 2 get the gold and silver medals.
        assertEquals(listOf("1 Asha 50 ${R.mipmap.gold}", "2 Bala 10 ${R.mipmap.silver}"), rows(R.id.recycleWeekly))

        // For the month Bala has 10 + 200 = 210, which puts him ahead of Asha's 50.
        val monthly = listOf("1 Bala 210 ${R.mipmap.gold}", "2 Asha 50 ${R.mipmap.silver}")
        tabs.getTabAt(1)!!.select()
        waitUntil("the monthly rows") { rows(R.id.recyclemonthly).isNotEmpty() }
        assertEquals(monthly, rows(R.id.recyclemonthly))
        tabs.getTabAt(0)!!.select()
        tabs.getTabAt(1)!!.select()
        // This waits for the reload that the second Monthly selection starts, so the check below
        // sees the replacing rows and not the old ones.
        awaitStrayAnswers()
        assertEquals(monthly, rows(R.id.recyclemonthly))
    }

    @After
    fun strayAnswers() = awaitStrayAnswers()

    companion object {
        @AfterClass
        @JvmStatic
        fun stopServer() = RewardServer.stop()
    }
}
