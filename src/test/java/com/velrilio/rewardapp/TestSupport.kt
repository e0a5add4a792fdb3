/*
 * Helpers shared by the Robolectric tests. idle and waitUntil run the paused main looper while
 * network replies arrive from other threads, and awaitStrayAnswers drains late replies before a
 * test ends. signedIn writes the preferences a signed-in user has. Tests run on the main thread,
 * so nothing posted there runs unless one of these idles it.
 */
package com.velrilio.rewardapp

import android.os.Looper

import com.velrilio.rewardapp.server.RewardServer
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault

import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs what is queued on the main thread. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Lets the main thread run until the condition holds: network answers arrive on the main thread
 * after the server stand-in has replied.
 */
fun waitUntil(what: String, timeoutMs: Long = 20000, condition: () -> Boolean) {
    // The deadline uses wall-clock time because the network threads run in real time, not on
    // Robolectric's clock.
    val end = System.currentTimeMillis() + timeoutMs
    idle()
    while (!condition() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        idle()
    }
    // The condition is checked once more after the loop, so a condition met on the last pass still
    // passes. A miss fails with what in the message.
    assertTrue("timed out waiting for $what", condition())
}

/**
 * Lets the answers a test left on their way land while its screens still stand: once the server
 * stand-in has been quiet for a moment, the main thread runs what they posted. Otherwise they reach
 * the next test's main thread and act there (a late "token expired" logs that test out).
 */
fun awaitStrayAnswers() {
    val end = System.currentTimeMillis() + 10000
    do {
        // Waits until RewardServer has been quiet for 300 ms, then runs anything a reply posted.
        // If something was posted, it waits again, for at most 10 seconds overall.
        while (RewardServer.quietFor() < 300 && System.currentTimeMillis() < end) Thread.sleep(20)
        // This is read before idle(), because idle() empties the queue and isIdle would then
        // always be true.
        val posted = !shadowOf(Looper.getMainLooper()).isIdle
        idle()
    } while (posted && System.currentTimeMillis() < end)
}

/**
 * Signs the mobile in on the server stand-in and stores the session as login does: token, user id,
 * mobile and referral code. Returns the server's user.
 */
fun signedIn(mobile: String = "9876543210"): RewardServer.User {
    RewardServer.start()
    val token = RewardServer.signIn(mobile)
    val user = RewardServer.user(mobile)!!
    UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, token)
    // user.id is stored as an Int, matching the getSharedPreferenceInt(Constants.USERID) reads
    // that requests use.
    UtilsDefault.updateSharedPreferenceInt(Constants.USERID, user.id)
    UtilsDefault.updateSharedPreferenceString(Constants.MOBILE_NO, mobile)
    UtilsDefault.updateSharedPreferenceString(Constants.MYREFFERAL_CODE, user.referralCode)
    return user
}
