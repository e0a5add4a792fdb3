/*
 * Routes the launch on one stored value and finishes at once, so this screen never stays behind
 * the next one.
 */
package com.velrilio.rewardapp.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault

import javax.inject.Inject

/**
 * The launcher: a stored user id means a signed-in user, who goes straight to MainActivity;
 * anyone else goes to LoginActivity with the launch intent's data, which carries a referral link.
 */
class SplashActivity : AppCompatActivity() {

    @Inject
    lateinit var rewardAPI: RewardAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RewardApplication.instance.getComponent().inject(this)
        // Any stored id other than 0 counts as signed in, and 0 sends the user to login.
        val next = if (UtilsDefault.getSharedPreferenceInt(Constants.USERID) != 0) {
            Intent(this, MainActivity::class.java)
        } else {
            // setData passes the launch intent's data on unchanged, or null when the launch
            // carried none.
            Intent(this, LoginActivity::class.java).setData(intent.data)
        }
        startActivity(next)
        finish()
    }
}
