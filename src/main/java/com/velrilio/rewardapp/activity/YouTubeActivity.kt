/*
 * Plays one video, named by the "videoId" extra, in a YouTube player. onCreate lets the window
 * extend past the screen limits and starts initializing the player with youtubeApiKey. The player
 * then calls onInitializationSuccess, which first shows the Unity "interstitial" ad if one is
 * ready and then loads the video. Initialization failure is ignored.
 */
package com.velrilio.rewardapp.activity

import android.os.Bundle
import android.view.WindowManager

import com.velrilio.rewardapp.R
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.unity3d.ads.UnityAds

class YouTubeActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    private var youtubeApiKey = "YOUR_YOUTUBE_API_KEY"
    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?, player: YouTubePlayer?,
        wasRestored: Boolean) {
        try {
            val extras = intent.extras ?: throw NullPointerException()
            val videoId: String? = extras.getString("videoId")
            // The ad is shown only when the placement reports ready, so video loading never waits
            // on an ad.
            if(UnityAds.isReady("interstitial")){
                UnityAds.show(this, "interstitial");
            }
            player?.loadVideo(videoId)
        } catch (e: IllegalStateException) {
        }

    }



    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider?,
        result: YouTubeInitializationResult?,
    ) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_you_tube_base)
        // FLAG_LAYOUT_NO_LIMITS lets the layout draw beyond the screen bounds, under the system
        // bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        try {

            findViewById<YouTubePlayerView>(R.id.yt_pv).initialize(youtubeApiKey, this)

        } catch (e: IllegalStateException) {
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
