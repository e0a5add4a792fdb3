/*
 * Shows a fragment in a container through one transaction. The first fragment is added while the
 * back stack is empty, and later ones replace what the container holds. Every fragment is pushed
 * on the back stack under its tag.
 */
package com.velrilio.rewardapp.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object Config {

    fun slideFragment(
        fragment: Fragment,
        tag: String,
        fragmentTransaction: FragmentManager,
        frameId: Int,
        slideEnum: String
    ) {
        val ft = fragmentTransaction.beginTransaction()
        // With no back stack entries, as on the first call, add puts the fragment in frameId; once
        // an entry exists, replace swaps out the current one.
        if (fragmentTransaction.backStackEntryCount == 0) {
            ft.add(frameId, fragment, tag)
        } else {
            ft.replace(frameId, fragment, tag)
        }
        ft.addToBackStack(tag)
        // Commits even after the activity saved its state, so the transaction can be lost if that
        // state is restored.
        ft.commitAllowingStateLoss()
    }
}
