/*
 * Fragments extend this class to reach the host activity's progress indicator and to end the
 * session from inside a tab.
 */
package com.velrilio.rewardapp.fragment

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

import com.velrilio.rewardapp.activity.BaseActivity
import com.velrilio.rewardapp.activity.LoginActivity
import com.velrilio.rewardapp.utils.UtilsDefault

/**
 * Base of the app's fragments: the progress dialog is the host BaseActivity's, so a fragment and
 * its activity never show two.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Does nothing when the fragment is detached or when its host is not a BaseActivity.
     */
    fun showProgress() {
        (activity as? BaseActivity)?.showProgress()
    }

    fun hideProgress() {
        (activity as? BaseActivity)?.hideProgress()
    }

    /**
     * Ends the session and opens login in a fresh task, as BaseActivity.logout does. Callers pass
     * a newly constructed MainActivity as mainActivity; it never ran, so only activity, the live
     * host, is finished.
     */
    @Suppress("UNUSED_PARAMETER")
    fun logout(activity: Activity, mainActivity: Activity) {
        // The session is cleared before login starts, so login opens with no stored user.
        // CLEAR_TASK with NEW_TASK empties the old task, and finishAffinity also closes the host.
        UtilsDefault.clearSession()
        val loginIntent = Intent(activity, LoginActivity::class.java)
        loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(loginIntent)
        activity.finishAffinity()
    }
}
