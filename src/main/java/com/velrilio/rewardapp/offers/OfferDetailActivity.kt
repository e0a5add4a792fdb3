/*
 * Shows one reward offer and walks the user through completing it. onCreate binds the views,
 * injects rewardAPI and calls getBundleValue, which reads the launching intent's extras and loads
 * the offer through OfferDetailViewModel. That request's observer fills the screen and sets the
 * fields type, chid, trackingLink, trackable_parameter and videoId, which the click handlers read
 * later. Pressing install either launches an already installed app for type "2" offers or
 * registers a share and opens the tracking link. Once a share succeeds, the click flag makes
 * onResume post back and reload, and makes back navigation restart MainActivity as a fresh task.
 */
package com.velrilio.rewardapp.offers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.BaseActivity
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.activity.WebviewActivity
import com.velrilio.rewardapp.activity.YouTubeActivity
import com.velrilio.rewardapp.adapter.StepAdapter
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.model.OfferDetailResponse
import com.velrilio.rewardapp.model.modelStep
import com.velrilio.rewardapp.offers.view_model.OfferDetailViewModel
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.UtilsDefault

import javax.inject.Inject

class OfferDetailActivity : BaseActivity() {

    /**
     * Injected in onCreate by RewardApplication's component; every view-model call passes it, so
     * injection has to happen before getBundleValue runs.
     */
    @Inject
    lateinit var rewardAPI: RewardAPI
    private lateinit var viewModel: OfferDetailViewModel
    /**
     * Taken from the "app_id" extra; if the extra is missing it stays empty, and the detail
     * request is still made with that empty id.
     */
    private var appId = ""
    /**
     * Set from the loaded offer; the value "0" makes downloadApplicationSubmitData show a toast
     * instead of opening anything.
     */
    private var trackingLink = ""
    private var offerId = ""
    /**
     * Offer type after UtilsDefault.decrypt; "2" selects both the open-or-install button label and
     * the launch path in the install click handler.
     */
    private var type = ""
    /**
     * Raw ch_id from the response, not passed through decrypt; when it is non-empty on a type "2"
     * offer, the install click goes straight to shareApplication.
     */
    private var chid = ""
    /**
     * Set only after a successful share response; from then on, onResume posts back and reloads,
     * and back navigation clears the task and restarts MainActivity.
     */
    private var click = false
    /**
     * The "v" query parameter of the offer's video URL; taps on the video row do nothing while it
     * is empty.
     */
    private var videoId = ""
    private var mOfferDetailResponse: OfferDetailResponse?=null
    private var isFromNotification = ""
    /**
     * Parsed with toInt from the "rewardNotification" extra and sent, together with message, by
     * notificationLog.
     */
    private var earning = 0
    private var message = ""
    private var faqList : ArrayList<modelStep> = ArrayList()
    /**
     * The value "1" makes the tracking link open with the Chrome package first.
     */
    private var browser = ""
    private var adapter : StepAdapter?=null
    /**
     * When non-empty, the tracking link opens in WebviewActivity instead of a browser.
     */
    private var trackable_parameter = ""
    private lateinit var relativeYoutube1: View
    private lateinit var relInstall: View
    private lateinit var imgBackarrow: View
    private lateinit var textAppName: TextView
    private lateinit var headerAppDetail: TextView
    private lateinit var ivOffer: ImageView
    private lateinit var imgApplogo: ImageView
    private lateinit var recycleOffers1: RecyclerView
    private lateinit var textnote: TextView
    private lateinit var textDate: TextView
    private lateinit var textStep: TextView
    private lateinit var textAmount: TextView
    private lateinit var textDescription: TextView
    private lateinit var textAppName1: TextView
    private lateinit var textInstall: TextView
    private lateinit var clickplay: TextView
    private lateinit var textYoutube: TextView
    private lateinit var textYoutube1: TextView

    /**
     * Views are bound and rewardAPI injected before getBundleValue, because that call starts the
     * detail request whose observer writes to these views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_detail)
        relativeYoutube1 = findViewById(R.id.relativeYoutube1)
        relInstall = findViewById(R.id.relInstall)
        imgBackarrow = findViewById(R.id.imgBackarrow)
        textAppName = findViewById(R.id.textAppName)
        headerAppDetail = findViewById(R.id.headerAppDetail)
        ivOffer = findViewById(R.id.ivOffer)
        imgApplogo = findViewById(R.id.imgApplogo)
        recycleOffers1 = findViewById(R.id.recycleOffers1)
        textnote = findViewById(R.id.textnote)
        textDate = findViewById(R.id.textDate)
        textStep = findViewById(R.id.textStep)
        textAmount = findViewById(R.id.textAmount)
        textDescription = findViewById(R.id.textDescription)
        textAppName1 = findViewById(R.id.textAppName1)
        textInstall = findViewById(R.id.textInstall)
        clickplay = findViewById(R.id.clickplay)
        textYoutube = findViewById(R.id.textYoutube)
        textYoutube1 = findViewById(R.id.textYoutube1)
        RewardApplication.instance.component.inject(this)
        viewModel =  ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(OfferDetailViewModel::class.java)
        MainActivity.setMainBack(3)
        getBundleValue()
        manageClickEvents()
    }


    /**
     * Each extra is copied only when present, so a missing one keeps the field's default of "" or
     * 0. The notification log is sent only when isFromNotification is exactly "yes", while
     * getOfferDetail runs for any non-null intent.
     */
    private fun getBundleValue() {
        val intent = getIntent()
        if (intent != null) {
            if (intent.getStringExtra("rewardNotification") != null) {
                // For example, the extra "25" gives earning = 25.
                earning = intent.getStringExtra("rewardNotification").toString().toInt()
            }
            if (intent.getStringExtra("isFromNotification") != null) {
                isFromNotification = intent.getStringExtra("isFromNotification").toString()
            }
            if (intent.getStringExtra("message") != null) {
                message = intent.getStringExtra("message").toString()
            }
            if (intent.getStringExtra("app_id") != null) {
                appId = intent.getStringExtra("app_id").toString()
            }
            if (intent.getStringExtra("browser") != null) {
                browser = intent.getStringExtra("browser").toString()
            }
            if (isFromNotification == "yes") {
                notificationLog()
            }
            getOfferDetail(appId)
        }
    }


    /**
     * The handlers read fields that getOfferDetail's observer fills, so a tap that comes before
     * the response sees the defaults: type "" leads straight to shareApplication.
     */
    private fun manageClickEvents() {
        relativeYoutube1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The row is hidden when the video URL is empty, and videoId stays empty when the
                // URL has no v parameter, so a tap does nothing in either case.
                if (videoId.length > 0) {
                    val intent = Intent(this@OfferDetailActivity, YouTubeActivity::class.java)
                    intent.putExtra("videoId", videoId)
                    startActivity(intent)
                }
            }
        })
        relInstall.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    // There are three outcomes: type "2" with a non-empty chid falls through to
                    // the shared call after this if; type "2" with an empty chid tries to open the
                    // installed app; any other type shares at once and returns.
                    if (type.equals("2")) {
                        if (chid.length > 0) {
                            // shared below
                        } else {
                            try {
                                val pm = packageManager
                                // mOfferDetailResponse is null until the first response arrives; a
                                // !! failure here lands in the catch below, which falls back to
                                // shareApplication.
                                val packageName = UtilsDefault.decrypt(mOfferDetailResponse!!
                                    .data!!.package_name.toString())
                                // getLaunchIntentForPackage returns null when the package is not
                                // installed or has no launcher activity, and the offer is then
                                // shared instead.
                                val intent = pm.getLaunchIntentForPackage(packageName)
                                if (intent != null) {
                                    startActivity(intent)
                                    // Retention is recorded only when the app was actually
                                    // started.
                                    userRetentions(appId)
                                } else {
                                    shareApplication(appId)
                                }
                            } catch (e: Exception) {
                                shareApplication(appId)
                            }
                            // Returning here keeps the launch path from also reaching the shared
                            // call below.
                            return
                        }
                    } else {
                        shareApplication(appId)
                        return
                    }
                    // Reached only for a type "2" offer with a non-empty chid.
                    try {
                        shareApplication(appId)
                    } catch (e: NullPointerException) {
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        })

        // Matches onBackPressed's first branch but ignores isFromNotification. For example, after
        // a successful share, the arrow clears the task and restarts MainActivity with
        // rewardNotification = 0.
        imgBackarrow.setOnClickListener {
            if (click) {
                val intent = Intent(this@OfferDetailActivity, MainActivity::class.java)
                intent.putExtra("rewardNotification", 0)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            } else {
                onBackPressed()
            }
        }
    }

    /**
     * This also runs on first start, but click is still false then. After the user returns from
     * the tracking link with click set, the postback's observer finishes the activity on any
     * non-null response.
     */
    override fun onResume() {
        super.onResume()
        if (click) {
            postBackCall(appId)
            getOfferDetail(appId)
        }
    }

    /**
     * Each call adds a new observer to the LiveData returned by getAppDetails, tied to this
     * activity's lifecycle. The whole update runs in one try, so an exception such as a !! on a
     * null field stops filling views at that point and leaves the later fields with their previous
     * values.
     */
    private fun getOfferDetail(appId: String) {
        viewModel.getAppDetails(this@OfferDetailActivity, rewardAPI, appId).observe(this, {
            if (it != null) {
                try {
                    mOfferDetailResponse = it
                    if (it.data != null) {
                        trackable_parameter =
                            it.data!!.trackable_parameter.toString()
                        Log.d("clickIdParameter: ", it.data!!.trackable_parameter)
                        textAppName.text = UtilsDefault.decrypt(it.data!!.name!!)
                        headerAppDetail.text = UtilsDefault.decrypt(it.data!!.name!!)
                        // The image URL is the R.string.image_url prefix plus the response's image
                        // value; Glide loads it asynchronously into ivOffer.
                        val imageUrl = getString(R.string.image_url) + UtilsDefault.decrypt(it.data!!.image.toString())
                        Glide.with(this@OfferDetailActivity)
                            .load(imageUrl)
                            .into(ivOffer)
                        // The logo uses the same prefix with the offer_image_type value.
                        val logoImage = getString(R.string.image_url) + UtilsDefault.decrypt(it.data!!.offer_image_type.toString())
                        Glide.with(this@OfferDetailActivity)
                            .load(logoImage)
                            .into(imgApplogo)
                        // Steps are shown only when description is non-empty; each reload then
                        // builds a new StepAdapter, and otherwise the recycler keeps whatever it
                        // had.
                        if (it.data!!.description.size > 0) {
                            // Each entry of the list is one step, shown as it came.
                            recycleOffers1.layoutManager = LinearLayoutManager(this@OfferDetailActivity, LinearLayoutManager.VERTICAL, false)
                            adapter = StepAdapter(this@OfferDetailActivity, it.data!!.description.toTypedArray())
                            recycleOffers1.adapter = adapter
                            if (faqList.size>0) {
                                adapter?.notifyDataSetChanged()
                            }
                        }
                        textnote.text = UtilsDefault.decrypt(it.data!!.note.toString())
                        textDate.text = it.data!!.date
                        textStep.text = UtilsDefault.decrypt(it.data!!.steps_to_earn.toString())
                        textAmount.text = getString(R.string.hint_rupees) + UtilsDefault.decrypt(it.data!!.points!!) + ""
                        textDescription.text = UtilsDefault.decrypt(it.data!!.offer_short_description.toString())
                        // Shows the same short description as textDescription.
                        textAppName1.text = UtilsDefault.decrypt(it.data!!.offer_short_description.toString())
                        // These three values are kept for the click handlers rather than shown.
                        trackingLink = UtilsDefault.decrypt(it.data!!.original_track_link!!)
                        offerId = UtilsDefault.decrypt(it.data!!.offer_id!!)
                        type = UtilsDefault.decrypt(it.data!!.type!!)
                        // For type "2", the label shows open_button_text when the package is
                        // installed and install_button_text otherwise, matching the branch the
                        // install click will take.
                        if (type.equals("2")) {
                            if (appInstalledOrNot(UtilsDefault.decrypt(it.data!!.package_name.toString()))) {
                                textInstall.text = UtilsDefault.decrypt(it.data!!.open_button_text.toString())
                            } else {
                                textInstall.text = UtilsDefault.decrypt(it.data!!.install_button_text.toString())
                            }
                        } else {
                            textInstall.text = UtilsDefault.decrypt(it.data!!.install_button_text.toString())
                        }
                        if (UtilsDefault.decrypt(it.data!!.videoUrl!!).equals("")) {
                            relativeYoutube1.visibility = View.GONE
                        } else {
                            relativeYoutube1.visibility = View.VISIBLE
                            clickplay.text = UtilsDefault.decrypt(it.data!!.video_button.toString())
                            val uri = Uri.parse(UtilsDefault.decrypt(it.data!!.videoUrl!!))
                            // Only the v parameter is used: a watch URL whose query is v=abc gives
                            // videoId "abc", while a URL without it leaves the previous videoId in
                            // place.
                            if (uri.getQueryParameter("v") != null) {
                                videoId = uri.getQueryParameter("v").toString()
                            }
                            textYoutube.text = UtilsDefault.decrypt(it.data!!.video_title!!)
                            textYoutube1.text = UtilsDefault.decrypt(it.data!!.video_description!!)
                        }
                        // chid is set last, so an exception anywhere above leaves it at its
                        // earlier value.
                        chid = it.data!!.ch_id!!
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Sends an empty clickId; any non-null response finishes the activity, so the reload that
     * onResume starts at the same time may never be seen.
     */
    private fun postBackCall(appId: String) {
        val clickId = ""
        viewModel.callPostBack(this@OfferDetailActivity, rewardAPI, appId, clickId).observe(this, {
            if (it != null) {
                finish()
            }
        })

    }

    /**
     * Both branches open the tracking link, and the status only decides whether click is set; a
     * null response does nothing. For example, a status equal to STATUS_SUCCESS sets click, so the
     * next onResume posts back.
     */
    private fun shareApplication(appId: String) {
        viewModel.shareApplication(this@OfferDetailActivity, rewardAPI, appId)
            .observe(this@OfferDetailActivity,
                { shareResponse -> if (shareResponse != null) {
                    if (shareResponse.status == null || shareResponse.status != UtilsDefault.STATUS_SUCCESS) {
                        downloadApplicationSubmitData()
                    } else {
                        // click is set before the link opens, so it is already true when the user
                        // returns and onResume runs.
                        click = true
                        downloadApplicationSubmitData()
                    }
                } })
    }

    /**
     * Checks run in this order: a link of "0" shows a toast, then a non-empty trackable_parameter
     * opens WebviewActivity, then browser "1" tries Chrome, and otherwise a plain ACTION_VIEW
     * intent is used.
     */
    private fun downloadApplicationSubmitData() {
        try {
            if (trackingLink != "0") {
                if (trackable_parameter.isNotEmpty()) {
                    // An offer with a trackable parameter is completed in WebviewActivity, which
                    // reads the click id from the page's URL for its postback.
                    val intent = Intent(this, WebviewActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("trackingLink", trackingLink)
                    intent.putExtra("app_id", appId)
                    intent.putExtra("trackable_parameter", trackable_parameter)
                    startActivity(intent)
                } else if (browser == "1") {
                    val chromeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(trackingLink))
                    chromeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    chromeIntent.setPackage("com.android.chrome")
                    try {
                        startActivity(chromeIntent)
                    } catch (ex: ActivityNotFoundException) {
                        // Clearing the package lets the system pick any handler when Chrome is
                        // absent; if this second start fails, only the outer catch handles it.
                        chromeIntent.setPackage(null)
                        startActivity(chromeIntent)
                    }
                } else {
                    // If no activity can open the link, the outer catch only prints the stack
                    // trace.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(trackingLink)))
                }
            } else {
                Toast.makeText(this, "Tracking link not available", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The response is observed with an empty observer, so its outcome changes nothing on screen.
     */
    private fun userRetentions(appId: String) {
        viewModel.addUserRetention(this@OfferDetailActivity, rewardAPI, appId).observe(this@OfferDetailActivity, Observer {
        })
    }

    /**
     * Sends earning and message from the notification extras; the observer changes nothing,
     * whatever the response status.
     */
    private fun notificationLog() {
        viewModel.notificationLog(this@OfferDetailActivity, rewardAPI, earning, message).observe(this@OfferDetailActivity, Observer {
            if (it != null) {
                if (it.status != null && it.status == UtilsDefault.STATUS_SUCCESS) {

                }
            }
        })
    }

    /**
     * A user who came from a notification, or who has completed a share, gets MainActivity
     * restarted as a new task with rewardNotification = 0 instead of simply leaving. An ordinary
     * visit with no share just finishes.
     */
    override fun onBackPressed() {
        if (click) {
            val intent = Intent(applicationContext, MainActivity::class.java)
            intent.putExtra("rewardNotification", 0)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        } else if (isFromNotification.equals("yes")) {
            val intent = Intent(applicationContext, MainActivity::class.java)
            intent.putExtra("rewardNotification", 0)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }
}
