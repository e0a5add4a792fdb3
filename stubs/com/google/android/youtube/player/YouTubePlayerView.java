// Stand-in for the YouTube Android Player API's YouTubePlayerView: there is no YouTube app here, so
// initialisation succeeds at once with a player that only records the video it is told to play.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Ignores the key and succeeds at once, unlike the real view, which needs the YouTube app.
        listener.onInitializationSuccess(this, id -> videoId = id, false);
    }

    /** The id of the video playing in this view, or null before one is loaded. */
    public String getVideoId() {
        return videoId;
    }
}
