/*
 * Opens an external games page in a Custom Tab when this fragment becomes visible, using the same
 * fragment_visit_earn layout as the play-and-earn screen for its own view. The tab is opened from
 * two places: directly in onResume while the user-visible hint is true, and half a second after
 * setUserVisibleHint(true). openCustomTab tints the tab with colorPrimary and asks
 * appInstalledOrNot, which queries the PackageManager, which browser package to pin. Both paths
 * need the fragment to be attached.
 */
package com.velrilio.rewardapp.play_games

import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.fragment.BaseFragment

class PlayGameFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_visit_earn,container,false)
    }

    /**
     * Each resume while the hint is true opens the tab again, including when the user comes back
     * from the tab itself.
     */
    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            openCustomTab()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The 500 ms delay is posted to the current thread's looper. The tab opens only if the
            // fragment is still attached when it fires, because openCustomTab uses activity!!.
            Handler().postDelayed({
                if (activity != null) openCustomTab()
            }, 500)
        }
    }

    /**
     * Every branch loads the same URL with its UTM query parameters and differs only in the
     * package pinned. Each one dereferences activity with !!, so this must only run while the
     * fragment is attached.
     */
    private fun openCustomTab() {
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        builder.addDefaultShareMenuItem()
        val customTabsIntent = builder.build()

        val chromePackage: String = "com.android.chrome"
        val chromeDevPackage: String = "com.chrome.dev"
        val betaPackage: String = "com.chrome.beta"

        // Packages are checked in the order stable, Dev, Beta, and only the first one installed is
        // pinned with setPackage. For example, with Dev and Beta both installed, Dev is used and
        // Beta is never checked.
        if (appInstalledOrNot(chromePackage)) {
            try {
                customTabsIntent.intent.setPackage(chromePackage)
                // If the pinned package cannot handle the intent, the ActivityNotFoundException is
                // caught and a toast shows instead of a crash.
                customTabsIntent.launchUrl(activity!!, Uri.parse("https://www.atmegame.com/?utm_source=SampleApp&utm_medium=SampleApp"))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "Please Install Chrome",
                    Toast.LENGTH_LONG).show()
            }
        } else if (appInstalledOrNot(chromeDevPackage)) {
            try {
                customTabsIntent.intent.setPackage(chromeDevPackage)
                customTabsIntent.launchUrl(activity!!, Uri.parse("https://www.atmegame.com/?utm_source=SampleApp&utm_medium=SampleApp"))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "Please Install Chrome",
                    Toast.LENGTH_LONG).show()
            }
        } else if (appInstalledOrNot(betaPackage)) {
            try {
                customTabsIntent.intent.setPackage(betaPackage)
                customTabsIntent.launchUrl(activity!!, Uri.parse("https://www.atmegame.com/?utm_source=SampleApp&utm_medium=SampleApp"))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "Please Install Chrome",
                    Toast.LENGTH_LONG).show()
            }
        }else {
            // No package is pinned here, so any installed browser may handle the URL. With none,
            // the same toast shows.
            try {
                customTabsIntent.launchUrl(activity!!, Uri.parse("https://www.atmegame.com/?utm_source=SampleApp&utm_medium=SampleApp"))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "Please Install Chrome",
                    Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Returns true when getPackageInfo finds the package and false on NameNotFoundException. The
     * package info itself is discarded, so the GET_ACTIVITIES flag does not change the answer.
     */
    private fun appInstalledOrNot(packageName: String): Boolean {
        val pm: PackageManager = activity!!.packageManager
        return try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    }
}
