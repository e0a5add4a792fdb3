/*
 * Walks through SliderAdapter's pages with Next and hands over to LanguageActivity from the last
 * page or from Skip.
 */
package com.velrilio.rewardapp.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.adapter.SliderAdapter

/**
 * Shown once after sign-in: the three intro slides, then the language picker.
 */
class OnBoardingActivity : BaseActivity() {

    private lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding)
        viewPager = findViewById(R.id.viewPagerOnBoarding)
        val adapter = SliderAdapter(this)
        viewPager.adapter = adapter
        // Next turns the page; on the last slide it goes on, as Skip does at any time.
        findViewById<TextView>(R.id.textNext).setOnClickListener {
            // For example, with three slides count - 1 is 2, so Next on pages 0 and 1 turns the
            // page and on page 2 opens the language screen.
            if (viewPager.currentItem < adapter.count - 1) {
                viewPager.currentItem = viewPager.currentItem + 1
            } else {
                openLanguage()
            }
        }
        findViewById<TextView>(R.id.textSkip).setOnClickListener { openLanguage() }
    }

    private fun openLanguage() {
        startActivity(Intent(this, LanguageActivity::class.java))
        // Finishing means Back from the language screen does not come back to the slides.
        finish()
    }
}
