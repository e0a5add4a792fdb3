/*
 * Shows a list of popular YouTube videos for a category passed in the launching intent. Two
 * chained Volley GET requests build it: the first loads up to 50 videos into videoDetailsArrayList
 * and gathers their channel ids, then the second fetches those channels and builds one row per
 * returned channel, copying fields from a matching video. Only the second list feeds the adapter.
 * The rrNoData panel and lvVideo swap visibility whenever a request or parse fails. Unity Ads is
 * set up at start, and an interstitial is offered at launch and again once the list is shown.
 */
package com.velrilio.rewardapp.activity

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.VideoDetails
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.velrilio.rewardapp.utils.UtilsDefault
import com.velrilio.rewardapp.youtube_trending.adapter.CustomListAdapter
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds

import org.json.JSONException
import org.json.JSONObject

/**
 * Calls run in a fixed order, onCreate, init, showVideo, then showVideoList, and each step reads
 * fields the step before it wrote: urlYoutube, videoDetailsArrayList and urlChannel.
 */
class VideoActivity : BaseActivity() {
    /**
     * Video rows parsed from the first response. showVideoList reads them to fill in channel rows
     * by channelId.
     */
    private var videoDetailsArrayList: ArrayList<VideoDetails> = ArrayList()
    private var videoDetailsArrayListChannel: ArrayList<VideoDetails> = ArrayList()
    private lateinit var customListAdapter: CustomListAdapter

    /**
     * Read from the "videoId" extra, 0 when absent, and placed in the videoCategoryId query
     * parameter.
     */
    private var categoryId: Int = 0
    private var TAG: String = VideoActivity::class.java.simpleName
    private val myAdsListener = UnityAdsListener()
    private lateinit var imgBackarrowLan:ImageView
    /**
     * No method here clears it, so each parsed video appends "channelId," onto whatever is already
     * there.
     */
    private val joinedChannelIds = StringBuilder()
    private var title: String = ""
    private var urlYoutube: String = ""
    private var urlChannel: String = ""

    private lateinit var rrEarnNow:RelativeLayout
    private val unityGameID:String = "YOUR_UNITY_GAME_ID"
    private val testMode:Boolean = true
    /**
     * The placement name that displayInterstitialAd checks with isReady and then shows.
     */
    private val placementId:String= "interstitial"

    lateinit var lvVideo: ListView
    private lateinit var rrNoData: RelativeLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)

        // Web content is open to a debugger only in a debuggable build.
        val debuggable = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        WebView.setWebContentsDebuggingEnabled(debuggable)
        com.unity3d.services.core.webview.WebView.setWebContentsDebuggingEnabled(debuggable)

        UnityAds.addListener(UnityAdsListener())
        UnityAds.initialize(this, unityGameID)
        // Shows an ad only if the SDK already reports the placement ready; otherwise the call does
        // nothing, and the next attempt comes after the list loads.
        displayInterstitialAd()

        init()
    }

    private fun init() {
        rrNoData = findViewById(R.id.rrNoData)
        rrEarnNow = findViewById(R.id.rrEarnNow)

        var tvTitle = findViewById<CustomTextViewSemiBold>(R.id.tvtitle)
        imgBackarrowLan = findViewById(R.id.imgBackarrowLan)

        val intent = intent
        if (intent != null) {
            categoryId = intent.getIntExtra("videoId", 0)
            title = intent.getStringExtra("title") ?: ""
            // For example, categoryId 10 gives a "videos?" query with videoCategoryId=10, the
            // mostPopular chart, region IN and maxResults=50, so at most 50 items come back.
            urlYoutube =
                getString(R.string.youtube_url) + "videos?key=YOUR_YOUTUBE_API_KEY&videoCategoryId=" + categoryId + "&part=snippet,contentDetails&chart=mostPopular&regionCode=IN&maxResults=50"
            // lvVideo is set only in this branch, and showVideo's handlers, which use it, are
            // reached only from here, so it is assigned before they run.
            lvVideo = findViewById<ListView>(R.id.videoList)

            tvTitle.setText(title)
            videoDetailsArrayList = ArrayList<VideoDetails>()
            videoDetailsArrayListChannel = ArrayList<VideoDetails>()
            // The adapter is bound to videoDetailsArrayListChannel. Rows appear only after showVideoList
            // fills that same list and calls notifyDataSetChanged.
            customListAdapter = CustomListAdapter(this, videoDetailsArrayListChannel)

            showVideo()
        }

        // Runs whether or not an intent was present, so both close buttons always work.
        manageClickEvents()
    }

    private fun manageClickEvents() {
        imgBackarrowLan.setOnClickListener{finish()}
        rrEarnNow.setOnClickListener{finish()}
    }

    private fun showVideo() {
        // When offline, only a toast appears: no request is sent, no progress is shown, and the
        // list and empty panel keep their layout state.
        if (UtilsDefault.isOnline()) {
            videoDetailsArrayList.clear()
            // A new request queue is created on every call.
            val requestQueue = Volley.newRequestQueue(applicationContext)
            val stringrequest = StringRequest(Request.Method.GET, urlYoutube, com.android.volley.Response.Listener { response ->

                //this  code get response
                try {
                    // The progress indicator is hidden before parsing, so it clears even when
                    // parsing throws.
                    hideProgress()

                    val jsonObject = JSONObject(response)

                    val array = jsonObject.getJSONArray("items")

                    val length = array.length()
                    // A missing key in any item throws JSONException and skips to the catch. Rows
                    // added so far stay in the list, the empty panel shows, and no channel request
                    // is made.
                    for (i in 0 until length) {

                        val jObjVideo = array.getJSONObject(i)
                        val id = jObjVideo.getString("id")
                        val jObjVideoSnippet = jObjVideo.getJSONObject("snippet")
                        val jObjVideoContentDetails = jObjVideo.getJSONObject("contentDetails")

                        val jObjVideoThumb = jObjVideoSnippet.getJSONObject("thumbnails")
                        val jObjVideoThumbHigh = jObjVideoThumb.getJSONObject("high")
                        val data = VideoDetails()

                        data.url = jObjVideoThumbHigh.getString("url")
                        data.videoName = jObjVideoSnippet.getString("title")
                        data.channelId = jObjVideoSnippet.getString("channelId")
                        data.videoDesc = jObjVideoSnippet.getString("description")
                        data.channelTitle = jObjVideoSnippet.getString("channelTitle")
                        data.duration = jObjVideoContentDetails.getString("duration")
                        data.videoId = id
                        // Duplicates are kept: two videos from channel A add "A,A,".
                        joinedChannelIds.append(jObjVideoSnippet.getString("channelId") + ",")

                        videoDetailsArrayList.add(data)

                    }

                    // Collected channel ids without the trailing comma; empty when none were found
                    var channelIds: String = try {
                        // For example, "A,B," has length 4, and substring(0, 3) gives "A,B". An
                        // empty builder makes the end index -1, which throws and is caught here.
                        joinedChannelIds.toString().substring(0, joinedChannelIds.toString().length - 1)
                    } catch (e: Exception) {
                        ""
                    }

                    // Set here because showVideoList, called next, reads it.
                    urlChannel =
                        getString(R.string.youtube_url) + "channels?key=YOUR_YOUTUBE_API_KEY&part=snippet&id=" + channelIds

                    // The channel request starts only after every video item has been parsed.
                    showVideoList()
                } catch (e: JSONException) {
                    rrNoData.visibility = View.VISIBLE
                    lvVideo.visibility = View.GONE
                }
            }, com.android.volley.Response.ErrorListener {
                // Network errors and timeouts land here, showing the empty panel and stopping the
                // progress indicator.
                rrNoData.visibility = View.VISIBLE
                lvVideo.visibility = View.GONE
                hideProgress()
            })
            showProgress()
            // A 10-second timeout, zero retries and a backoff multiplier of 1.0.
            stringrequest.retryPolicy = DefaultRetryPolicy(10000, 0, 1.0f)
            requestQueue.add(stringrequest)

        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()

        }

    }

    private fun showVideoList() {
        if (UtilsDefault.isOnline()) {
            // Cleared before the request, but the adapter is refreshed only on success, so a
            // failure leaves it unrefreshed.
            videoDetailsArrayListChannel.clear()
            val requestQueue = Volley.newRequestQueue(applicationContext)
            val stringrequest = StringRequest(Request.Method.GET, urlChannel, com.android.volley.Response.Listener { response ->

                //this  code get response
                try {
                    val jsonObject = JSONObject(response)
                    val array = jsonObject.getJSONArray("items")
                    val length = array.length()

                    for (i in 0 until length) {
                        val jObjVideo = array.getJSONObject(i)
                        val jObjVideoSnippet = jObjVideo.getJSONObject("snippet")
                        // The channel's own id, matched against each video's channelId below.
                        val id = jObjVideo.getString("id")
                        val jObjVideoThumb = jObjVideoSnippet.getJSONObject("thumbnails")
                        val jObjVideoThumbHigh = jObjVideoThumb.getJSONObject("high")

                        val data = VideoDetails()

                        data.channelurl = jObjVideoThumbHigh.getString("url")

                        // This scans every video, and a later match overwrites an earlier one, so
                        // a channel with several videos shows its last one. A channel with no
                        // match keeps only channelurl.
                        for (i in videoDetailsArrayList.indices) {
                            val channelId = videoDetailsArrayList[i].channelId

                            // contains is a substring test, not an equality test.
                            if (channelId.contains(id)) {
                                data.channelTitle = videoDetailsArrayList[i].channelTitle
                                data.videoId = videoDetailsArrayList[i].videoId
                                data.duration = videoDetailsArrayList[i].duration
                                data.videoDesc = videoDetailsArrayList[i].videoDesc
                                data.videoName = videoDetailsArrayList[i].videoName
                                data.url = videoDetailsArrayList[i].url
                            }
                        }

                        videoDetailsArrayListChannel.add(data)
                    }
                    rrNoData.visibility = View.GONE
                    lvVideo.visibility = View.VISIBLE
                    // The adapter is attached here on every successful response, not in init.
                    lvVideo.setAdapter(customListAdapter)

                    customListAdapter.notifyDataSetChanged()

                    Log.d("displayInterstitialAd", "displayInterstitialAd")

                    // A second chance to show the interstitial, now that the list is visible.
                    displayInterstitialAd()

                } catch (e: JSONException) {
                    rrNoData.visibility = View.VISIBLE
                    lvVideo.visibility = View.GONE
                }
            }, com.android.volley.Response.ErrorListener {
                it.printStackTrace()
                rrNoData.visibility = View.VISIBLE
                lvVideo.visibility = View.GONE
            })
            // Waits 50 s with zero retries. A failure or a malformed answer shows the empty state.
            stringrequest.retryPolicy = DefaultRetryPolicy(50000, 0, 1.0f)
            requestQueue.add(stringrequest)

        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Each callback only logs, except onUnityAdsStart, which also writes into the shared
     * Constants.placementId.
     */
    private class UnityAdsListener : IUnityAdsListener {
        override fun onUnityAdsReady(placementId: String) {
            Log.d("onUnityAdsReady", "onUnityAdsReady")

        }

        override fun onUnityAdsStart(placementIdValue: String) {
            // This stores the id of the placement that started into a static field that other
            // screens can read.
            Constants.placementId = placementIdValue
            Log.d("onUnityAdsStart", "onUnityAdsStart")

        }

        override fun onUnityAdsFinish(
            placementId: String,
            finishState: UnityAds.FinishState
        ) {
            Log.d("onUnityAdsFinish", "onUnityAdsFinish")
        }

        override fun onUnityAdsError(error: UnityAds.UnityAdsError, message: String) {
            Log.d("onUnityAdsError", "onUnityAdsError")
        }
    }

    private fun displayInterstitialAd() {
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(this, placementId)
        }
    }
}
