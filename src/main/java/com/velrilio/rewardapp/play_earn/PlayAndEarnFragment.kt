/*
 * Opens an external web page in a Custom Tab when this fragment becomes visible; its own view is
 * only the inflated fragment_visit_earn layout. Visibility is caught in two places: onResume opens
 * the tab at once when the user-visible hint is already true, and setUserVisibleHint(true)
 * schedules it half a second later. openCustomTab builds a tab tinted with colorPrimary and picks
 * a browser package through appInstalledOrNot, which queries the PackageManager. Both methods need
 * the fragment to be attached to an activity.
 */
package com.velrilio.rewardapp.play_earn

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

class PlayAndEarnFragment : BaseFragment() {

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
            // Runs 500 ms later on the current thread's looper. openCustomTab dereferences
            // activity with !!, so it runs only if the fragment is still attached then.
            Handler().postDelayed({
                if (activity != null) openCustomTab()
            }, 500)
        }
    }

    /**
     * Needs an attached activity, because the toolbar colour, every launch and each
     * appInstalledOrNot call dereference activity with !!.
     */
    private fun openCustomTab() {
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        builder.addDefaultShareMenuItem()
        val customTabsIntent = builder.build()

        val chromePackage: String = "com.android.chrome"
        val chromeDevPackage: String = "com.chrome.dev"
        val betaPackage: String = "com.chrome.beta"

        // Stable Chrome is tried first, then Dev, then Beta. setPackage pins the tab to the first
        // one installed. Each launch catches ActivityNotFoundException.
        if (appInstalledOrNot(chromePackage)) {
            try {
                customTabsIntent.intent.setPackage(chromePackage)
                customTabsIntent.launchUrl(activity!!, Uri.parse("https://www.gamezop.com/?id=GAMEZOP_PARTNER_ID"))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "Please Install Chrome",
                    Toast.LENGTH_LONG).show()
            }
        } else if (appInstalledOrNot(chromeDevPackage)) {
            try {
                customTabsIntent.intent.setPackage(chromeDevPackage)
                customTabsIntent.launchUrl(activity!!, Uri.parse("https://www.gamezop.com/?id=GAMEZOP_PARTNER_ID"))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "Please Install Chrome",
                    Toast.LENGTH_LONG).show()
            }
        } else if (appInstalledOrNot(betaPackage)) {
            try {
                customTabsIntent.intent.setPackage(betaPackage)
                customTabsIntent.launchUrl(activity!!, Uri.parse("https://www.gamezop.com/?id=GAMEZOP_PARTNER_ID"))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "Please Install Chrome",
                    Toast.LENGTH_LONG).show()
            }
        } else {
            // Reached only when none of the three packages is installed; with no package set, the
            // system may hand the URL to any installed handler, and the toast shows if there is
            // none.
            try {
                customTabsIntent.launchUrl(activity!!, Uri.parse("https://www.gamezop.com/?id=GAMEZOP_PARTNER_ID"))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "Please Install Chrome",
                    Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Returns true when getPackageInfo finds the package and false on NameNotFoundException; the
     * returned info is thrown away, so GET_ACTIVITIES has no effect on the answer. For example,
     * with only the Beta build installed, the checks for the first two packages return false and
     * the third returns true.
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
