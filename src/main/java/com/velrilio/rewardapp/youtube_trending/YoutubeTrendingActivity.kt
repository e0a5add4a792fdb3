/*
 * Shows a list of currently popular videos, each paired with its channel's thumbnail. On creation
 * the activity wires its views and starts the ad SDK, then calls showTrendingVideo, which fetches
 * popular videos with Volley. setData parses them into videoDetailsArrayList, collects their
 * channel ids and builds urlChannel, and then showTrendingChannel fetches those channels. For each
 * channel, the matching video's fields are copied into a new item in videoDetailsArrayListChannel,
 * the list shown in the ListView, and an interstitial ad is then tried. The two requests must run
 * in this order, because the channel step reads the video list and the URL that the video step
 * fills.
 */
package com.velrilio.rewardapp.youtube_trending

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.BaseActivity
import com.velrilio.rewardapp.activity.VideoActivity
import com.velrilio.rewardapp.model.VideoDetails
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault
import com.velrilio.rewardapp.youtube_trending.adapter.CustomListAdapter
import com.velrilio.rewardapp.youtube_trending.adapter.YoutubeAdapter
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.core.webview.WebView

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements YoutubeAdapter.OnClickYoutube, so the horizontal adapter reports taps back through
 * onSelectCategory and onSelectVideoType.
 */
class YoutubeTrendingActivity : BaseActivity(), YoutubeAdapter.OnClickYoutube {
    private var TAG = YoutubeTrendingActivity::class.java.simpleName
    private lateinit var lvVideo: ListView
    private lateinit var rvYoutube: RecyclerView
    private lateinit var customListAdapter: CustomListAdapter
    private lateinit var youtubeAdapter: YoutubeAdapter
    private lateinit var rrNoData: RelativeLayout
    private lateinit var rrEarnNow: RelativeLayout
    /**
     * Holds the parsed videos; the channel step searches it to fill each channel row.
     */
    private lateinit var videoDetailsArrayList: ArrayList<VideoDetails>
    /**
     * CustomListAdapter is given this same list object, so clearing and refilling it in place,
     * then calling notifyDataSetChanged, updates the ListView; assigning a new list here would
     * leave the adapter on the old one.
     */
    private lateinit var videoDetailsArrayListChannel: ArrayList<VideoDetails>
    /**
     * Gets one "id," entry per parsed video and is never reset in this class, so it keeps growing
     * for the life of the activity.
     */
    private val joinedChannelIds = StringBuilder()
    /**
     * Written by setData and read by showTrendingChannel, which must run after it.
     */
    private var urlChannel = ""
    /**
     * Set by UnityAdsListener to the id of the placement whose ad last started.
     */
    private var placementId = ""
    private lateinit var imgBackarrowLan: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel)
        init()
    }

    private fun init() {
        val context: Context = this
        lvVideo = findViewById(R.id.videoList)
        rrNoData = findViewById(R.id.rrNoData)
        rrEarnNow = findViewById(R.id.rrEarnNow)
        rvYoutube = findViewById(R.id.recycleYoutube)
        imgBackarrowLan = findViewById(R.id.imgBackarrowLan)
        // Web content is open to a debugger only in a debuggable build.
        WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        // The listener is added before initialize, so its callbacks are in place before the SDK
        // starts reporting.
        UnityAds.addListener(UnityAdsListener())
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID")

        rvYoutube.layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL,
            false
        )

        youtubeAdapter =
            YoutubeAdapter(context, this)
        rvYoutube.adapter = youtubeAdapter
        // Both lists must exist before showTrendingVideo runs, because its response handlers clear
        // and fill them.
        videoDetailsArrayList = ArrayList()
        videoDetailsArrayListChannel = ArrayList()
        customListAdapter = CustomListAdapter(
            this,
            videoDetailsArrayListChannel
        )
        showTrendingVideo()
        manageClickEvents()
    }

    private fun manageClickEvents() {
        imgBackarrowLan.setOnClickListener {
            finish()
        }

        // The earn-now button closes the activity, just as the back arrow does.
        rrEarnNow.setOnClickListener {
            finish()
        }
    }

    //create function for show youtube trending video
    private fun showTrendingVideo() {
        // When offline, only a toast is shown: no progress indicator and no request.
        if (UtilsDefault.isOnline()) {
            showProgress()
            // Clearing first keeps a repeated call from appending a second copy of every video.
            videoDetailsArrayList.clear()
            // Each call builds a new request queue rather than sharing one.
            val requestQueue = Volley.newRequestQueue(applicationContext)
            val sr = StringRequest(
                Request.Method.GET,
                getString(R.string.youtube_url) + "videos?key=" + "YOUR_YOUTUBE_API_KEY" + "&part=snippet,contentDetails&chart=mostPopular&regionCode=IN&maxResults=50",
                Response.Listener {
                    hideProgress()
                    // An empty body leaves the screen unchanged and starts no channel request.
                    // A malformed answer shows the no-data view, as a failed fetch does.
                    try {
                        if (it.isNotEmpty()) {
                            println("response:$it")
                            setData(it)
                        }
                    } catch (e: JSONException) {
                        rrNoData.visibility = View.VISIBLE
                        lvVideo.visibility = View.GONE
                    }


                },
                Response.ErrorListener {
                    // A failed video fetch shows the no-data view, and so does a failed channel
                    // fetch (below).
                    hideProgress()
                    rrNoData.visibility = View.VISIBLE
                    lvVideo.visibility = View.GONE
                }
            )
            // Sets a 60-second timeout with zero retries, so a slow or failed fetch reaches the
            // error listener after one attempt; the backoff multiplier has no effect without
            // retries.
            sr.retryPolicy = DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            requestQueue.add(sr)
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
    }

    //create function for set video data in arraylist
    @Throws(JSONException::class)
    private fun setData(response: String) {
        // Every getX call throws JSONException when a key is missing. This stops the loop and goes
        // to the caller's catch; videos parsed before the failure stay in the list, and no channel
        // request starts.
        val jObj = JSONObject(response)
        val jArr = jObj.getJSONArray("items")
        for (i in 0 until jArr.length()) {
            val jObjVideo = jArr.getJSONObject(i)
            val videoId = jObjVideo.getString("id")
            val jObjVideoSnippet = jObjVideo.getJSONObject("snippet")
            val jObjVideoContentDetails = jObjVideo.getJSONObject("contentDetails")
            val jObjVideoThumb = jObjVideoSnippet.getJSONObject("thumbnails")
            val jObjVideoThumbHigh = jObjVideoThumb.getJSONObject("high")
            val item = VideoDetails()
            item.url = jObjVideoThumbHigh.getString("url")
            item.videoName = jObjVideoSnippet.getString("title")
            item.channelId = jObjVideoSnippet.getString("channelId")
            item.videoDesc = jObjVideoSnippet.getString("description")
            item.channelTitle = jObjVideoSnippet.getString("channelTitle")
            item.duration = jObjVideoContentDetails.getString("duration")
            // A channel with two videos is appended twice, for example "UCa,UCa,", so the channel
            // request may repeat ids.
            joinedChannelIds.append(jObjVideoSnippet.getString("channelId") + ",")
            item.videoId = videoId
            videoDetailsArrayList.add(item)
        }
        var channelIds = ""
        // Drops the trailing comma left by the loop, e.g. "UCa,UCb," becomes "UCa,UCb". With no
        // items the builder is empty, substring(0, -1) throws, and channelIds stays "".
        try {
            channelIds = (joinedChannelIds.toString())
                .substring(0, joinedChannelIds.toString().length - 1)
        } catch (ignored: Exception) {
        }
        // With no items, channelIds is "" and the id parameter is sent empty.
        urlChannel =
            (getString(R.string.youtube_url) + "channels?key=" + "YOUR_YOUTUBE_API_KEY" + "&part=snippet&id=" + channelIds)
        showTrendingChannel()
    }

    //create function for show channel data
    private fun showTrendingChannel() {
        if (UtilsDefault.isOnline()) {
            // Cleared before the request, so the adapter's list only ever holds the rows from the
            // latest channel response.
            videoDetailsArrayListChannel.clear()
            val requestQueue = Volley.newRequestQueue(applicationContext)
            val sr = StringRequest(
                Request.Method.GET,
                urlChannel,
                Response.Listener {
                    // A malformed channel response is logged, and the no-data view is shown.
                    try {
                        val jObj = JSONObject(it)
                        val jArr = jObj.getJSONArray("items")
                        for (i in 0 until jArr.length()) {
                            val jObjVideo = jArr.getJSONObject(i)
                            val jObjVideoSnippet = jObjVideo.getJSONObject("snippet")
                            val idChannel = jObjVideo.getString("id")
                            val jObjVideoThumb = jObjVideoSnippet.getJSONObject("thumbnails")
                            val jObjVideoThumbHigh = jObjVideoThumb.getJSONObject("high")
                            val item = VideoDetails()
                            item.channelurl = jObjVideoThumbHigh.getString("url")
                            // Scans every video with a substring test and no break, so the last
                            // match wins. If videos 3 and 7 both belong to channel X, the row
                            // takes video 7's fields. That gives one row per channel in the
                            // response, not one per video.
                            for (j in videoDetailsArrayList.indices) {
                                if (videoDetailsArrayList[j].channelId.contains(idChannel)) {
                                    item.channelTitle = videoDetailsArrayList[j].channelTitle
                                    item.videoId = videoDetailsArrayList[j].videoId
                                    item.duration = videoDetailsArrayList[j].duration
                                    item.videoDesc = videoDetailsArrayList[j].videoDesc
                                    item.videoName = videoDetailsArrayList[j].videoName
                                    item.url = videoDetailsArrayList[j].url
                                }
                            }
                            // If no video matches, the item is still added, carrying only
                            // channelurl.
                            videoDetailsArrayListChannel.add(item)
                        }
                        // On success the list replaces the no-data view, and the adapter is
                        // attached again on each response.
                        rrNoData.visibility = View.GONE
                        lvVideo.visibility = View.VISIBLE
                        lvVideo.adapter = customListAdapter
                        customListAdapter.notifyDataSetChanged()

                        // The ad is tried only after the list is visible.
                        displayInterstitialAd()

                    } catch (e: JSONException) {
                        e.printStackTrace()
                        rrNoData.visibility = View.VISIBLE
                        lvVideo.visibility = View.GONE
                    }
                },
                Response.ErrorListener {
                    it.printStackTrace()
                    rrNoData.visibility = View.VISIBLE
                    lvVideo.visibility = View.GONE
                }
            )
            sr.retryPolicy = DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            requestQueue.add(sr)
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
    }

    private fun displayInterstitialAd() {
        // Nothing is shown, and nothing is retried, if the placement from Constants is not ready
        // when the list appears.
        if (UnityAds.isReady(Constants.placementId)) {
            Log.d("displayInterstitialAd", "isReadyToShowAds")
            UnityAds.show(this,Constants.placementId)
        }
    }

    /**
     * Opens VideoActivity with the tapped title and id.
     */
    override fun onSelectCategory(title: String, categoryId: Int) {
        val intent = Intent(this, VideoActivity::class.java)
        // categoryId is sent as an Int extra, so the receiver must read it as an Int.
        intent.putExtra("videoId", categoryId)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    /**
     * Shows only a toast and starts no screen.
     */
    override fun onSelectVideoType() {
        Toast.makeText(this, "Title clicked", Toast.LENGTH_SHORT).show()
    }


    /**
     * An inner class, so it can write the activity's placementId field.
     */
    inner class UnityAdsListener : IUnityAdsListener {
        /**
         * Readiness is ignored here; an ad is shown only through displayInterstitialAd.
         */
        override fun onUnityAdsReady(placementId: String) {}
        override fun onUnityAdsStart(placementIdValue: String) {
            this@YoutubeTrendingActivity.placementId = placementIdValue
        }

        /**
         * The finish state is only logged; the list stays as it is whether or not the ad was
         * completed.
         */
        override fun onUnityAdsFinish(placementId: String, finishState: UnityAds.FinishState) {
            Log.d("onUnityAdsFinish", "onUnityAdsFinish")
        }

        /**
         * Ad errors are only logged and change nothing on screen.
         */
        override fun onUnityAdsError(error: UnityAds.UnityAdsError, message: String) {
            Log.d("onUnityAdsError", "onUnityAdsError")
        }
    }
}
