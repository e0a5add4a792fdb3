/*
 * Robolectric tests of the trending, category and player screens against RewardServer, which is
 * started and reset before each test. openTrending signs in, clicks Home's YouTube strip and
 * replays the intent MainActivity started into a YoutubeTrendingActivity. It then polls until that
 * screen's list has rows, and later screens are built the same way from nextStartedActivity. rows
 * renders each row through the adapter and joins title, channel and duration with "|", so a whole
 * list compares as one list of strings. One test replaces the server with a bare HttpServer on the
 * same port and brings RewardServer back in a finally block.
 */
package com.velrilio.rewardapp.youtube

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.youtube.player.YouTubePlayerView
import com.sun.net.httpserver.HttpServer
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.activity.VideoActivity
import com.velrilio.rewardapp.activity.YouTubeActivity
import com.velrilio.rewardapp.awaitStrayAnswers
import com.velrilio.rewardapp.idle
import com.velrilio.rewardapp.server.RewardServer
import com.velrilio.rewardapp.signedIn
import com.velrilio.rewardapp.utils.UtilsDefault
import com.velrilio.rewardapp.waitUntil
import com.velrilio.rewardapp.youtube_trending.YoutubeTrendingActivity

import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import java.net.InetSocketAddress

/**
 * Trending videos, a category's videos and the player, against the YouTube Data API stand-in in
 * RewardServer (stubs/server-data/youtube.json): one row per channel, showing its last video.
 */
@RunWith(RobolectricTestRunner::class)
class YoutubeTest {

    @Before
    fun setUp() {
        // Start comes before reset, and both run before every test.
        RewardServer.start()
        RewardServer.reset()
    }

    @Test
    fun homeStripShowsTrendingVideosWithDurations() {
        val trending = openTrending()
        // Compared in full and in order; durations with an hour part show three fields, such as
        // "1:02:10".
        assertEquals(
            listOf(
                "Behind the Scenes of a Stage Show|Open Stage|8:41",
                "Office Day Sketch|Laugh Lane|4:13",
                "Monsoon Melody Live|River Sounds|3:58",
                "Speedrun Practice Session|Pixel Arena|1:02:10",
                "Village Cricket Final Highlights|Field Report|9:30",
                "Morning Flute Practice|Calm Notes|20:00"
            ),
            rows(trending.findViewById(R.id.videoList))
        )
    }

    @Test
    fun categoryTileListsOnlyThatCategory() {
        val trending = openTrending()
        val tiles = trending.findViewById<RecyclerView>(R.id.recycleYoutube)
        // Clicks the tile at adapter position 2, which opens the Music category. The !! fails the
        // test if that holder is not laid out.
        tiles.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Replays the started intent, so VideoActivity receives the category extras from the tile
        // click.
        val video = Robolectric.buildActivity(VideoActivity::class.java, shadowOf(trending).nextStartedActivity)
            .setup().get()
        assertEquals("Music", video.findViewById<TextView>(R.id.tvtitle).text.toString())
        val list = video.findViewById<ListView>(R.id.videoList)
        // The adapter is null until the first answer, so a missing count reads as 0.
        waitUntil("the category's videos") { (list.adapter?.count ?: 0) > 0 }
        // Only the two Music videos appear, in the order they have in the trending list.
        assertEquals(
            listOf("Monsoon Melody Live|River Sounds|3:58", "Morning Flute Practice|Calm Notes|20:00"),
            rows(list)
        )
    }

    @Test
    fun rowPlaysItsVideo() {
        val trending = openTrending()
        val list = trending.findViewById<ListView>(R.id.videoList)
        // getView with a null convertView inflates row 1 afresh, with no layout pass, and its
        // rlHome area is clicked.
        list.adapter.getView(1, null, list).findViewById<View>(R.id.rlHome).performClick()
        val player = Robolectric.buildActivity(YouTubeActivity::class.java, shadowOf(trending).nextStartedActivity)
            .setup().get()
        // In this build the player view records the id its player was asked to load, which must be
        // row 1's video.
        assertEquals("vS3a2b3c4d5", player.findViewById<YouTubePlayerView>(R.id.yt_pv).videoId)
    }

    @Test
    fun offlineTellsNoInternet() {
        val manager = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the app's connectivity check see no connection.
        shadowOf(manager).setActiveNetworkInfo(null)
        Robolectric.buildActivity(YoutubeTrendingActivity::class.java).setup()
        // Lets the screen's startup run so its toast is shown.
        idle()
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
    }

    /**
     * An answer without the items list shows the empty view on the trending screen and on a
     * category's screen, which also opens without a title.
     */
    @Test
    fun aMalformedAnswerShowsTheEmptyView() {
        // Stops RewardServer to free its port for the bare server below.
        RewardServer.stop()
        // A backlog of 0 leaves the queue length to the system default.
        val broken = HttpServer.create(InetSocketAddress("127.0.0.1", RewardServer.PORT), 0)
        // Every path answers 200 with the body "{}", and the declared length of 2 matches its two
        // bytes.
        broken.createContext("/") { ex -> ex.sendResponseHeaders(200, 2); ex.responseBody.use { it.write("{}".toByteArray()) } }
        broken.start()
        try {
            for (screen in listOf(YoutubeTrendingActivity::class.java, VideoActivity::class.java)) {
                // Each screen is built without an intent, so VideoActivity gets no category
                // extras.
                val empty = Robolectric.buildActivity(screen).setup().get().findViewById<View>(R.id.rrNoData)
                waitUntil("the empty view") { empty.visibility == View.VISIBLE }
            }
        } finally {
            // stop(0) closes at once without waiting for open exchanges. RewardServer is then
            // started again, so later tests and the class's stopServer find it running.
            broken.stop(0)
            RewardServer.start()
        }
    }

    /** ISO 8601 durations as the API sends them, with and without hours, minutes or seconds. */
    @Test
    fun durationsReadAsClockTimes() {
        // Seconds are always two digits and minutes stand alone without hours: "PT4M13S" gives
        // 4:13.
        assertEquals("4:13", UtilsDefault.convertDuration("PT4M13S"))
        // With hours, minutes are padded to two digits: 1 hour, 2 minutes, 10 seconds gives
        // 1:02:10.
        assertEquals("1:02:10", UtilsDefault.convertDuration("PT1H2M10S"))
        assertEquals("20:00", UtilsDefault.convertDuration("PT20M"))
        // A missing minutes part counts as zero, giving 0:45.
        assertEquals("0:45", UtilsDefault.convertDuration("PT45S"))
        assertEquals("2:00:00", UtilsDefault.convertDuration("PT2H"))
        // A missing middle part is zero and still padded: "PT1H7S" gives 1:00:07.
        assertEquals("1:00:07", UtilsDefault.convertDuration("PT1H7S"))
    }

    /** Opens the trending screen as the user does, from Home's YouTube strip, and waits for its list. */
    private fun openTrending(): YoutubeTrendingActivity {
        signedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(R.id.relativeYoutube).performClick()
        // The intent the strip click started, carried into the trending screen exactly as sent.
        val intent = shadowOf(main).nextStartedActivity
        val trending = Robolectric.buildActivity(YoutubeTrendingActivity::class.java, intent).setup().get()
        val list = trending.findViewById<ListView>(R.id.videoList)
        // Polls until the list has rows; its adapter is null before the answer arrives.
        waitUntil("the trending videos") { (list.adapter?.count ?: 0) > 0 }
        return trending
    }

    /** Title, channel and duration of each row as the list draws it. */
    private fun rows(list: ListView) = (0 until list.adapter.count).map { i ->
        val row = list.adapter.getView(i, null, list)
        // These three ids of each row are read in this order, so each string is
        // "title|channel|duration".
        listOf(R.id.video_title, R.id.video_channelTitle, R.id.textTime)
            .joinToString("|") { row.findViewById<TextView>(it).text }
    }

    @After
    fun strayAnswers() = awaitStrayAnswers()

    companion object {
        @AfterClass
        @JvmStatic
        fun stopServer() = RewardServer.stop()
    }
}
