/*
 * Shows the privacy policy layout, and its back label closes the screen.
 */
package com.velrilio.rewardapp.privacy_policy

import android.os.Bundle
import android.widget.TextView

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.BaseActivity

/**
 * Opened from the login screen's terms link; shows the policy text and goes back.
 */
class PrivacyPolicyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        // finish() returns to whichever screen opened this one; no result is set, so the caller
        // gets nothing back.
        findViewById<TextView>(R.id.textBackPrivacy).setOnClickListener { finish() }
    }
}
