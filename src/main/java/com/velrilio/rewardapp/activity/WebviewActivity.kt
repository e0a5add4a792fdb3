/*
 * Opens a tracking link in an embedded WebView, reads a click id from the query string of each
 * page that finishes loading, and reports it through the view model's postback. onCreate injects
 * the API, builds the view model and reads four required extras. It then wires the back arrow and
 * starts loading. All state lives in the string fields set there. When type is "1", the postback
 * is sent on every finished page; otherwise it is sent when the user leaves by the back arrow or
 * the back key. Any non-null postback result finishes the activity.
 */
package com.velrilio.rewardapp.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.offers.view_model.OfferDetailViewModel
import com.velrilio.rewardapp.retrofit.RewardAPI

import javax.inject.Inject

class WebviewActivity : BaseActivity() {

    @Inject
    lateinit var rewardAPI: RewardAPI
    private var webView: WebView? = null
    private var trackingLink = ""
    /**
     * "1" makes onPageFinished send the postback; any other value defers it to leaving the screen.
     */
    private var type = ""
    private var appId = ""
    /**
     * Stays "" until a finished page URL carries trackable_parameter; a later matching page
     * overwrites it.
     */
    private var clickId = ""
    /**
     * Name of the query parameter whose value becomes clickId.
     */
    private var trackable_parameter = ""

    private lateinit var viewModel: OfferDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        RewardApplication.getInstance().getComponent().inject(this)
        viewModel =
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                .create(OfferDetailViewModel::class.java)
        webView = findViewById(R.id.webView)

        intent?.let {
            // The !! throws NullPointerException if any of these four extras is absent, so the
            // launching code must supply all of them.
            type = it.getStringExtra("type")!!
            trackingLink = it.getStringExtra("trackingLink")!!
            appId = it.getStringExtra("app_id")!!
            trackable_parameter = it.getStringExtra("trackable_parameter")!!

        }
        println("trackingLink: $trackingLink")

        manageClickEvents()
        getClickId()
    }

    private fun manageClickEvents() {
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Both branches restart MainActivity as the only task with rewardNotification 0;
                // only a non-"1" type also posts the current clickId.
                if (type == "1") {
                    val i = Intent(applicationContext, MainActivity::class.java)
                    i.putExtra("rewardNotification", 0)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(i)
                    finish()
                } else {
                    val i = Intent(applicationContext, MainActivity::class.java)
                    i.putExtra("rewardNotification", 0)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(i)
                    finish()
                    postBackCall(appId, clickId)
                }
            }
        })
    }


    /**
     * Loading is asynchronous, so the returned value is whatever clickId holds at call time; the
     * real id is filled in later by onPageFinished.
     */
    private fun getClickId(): String {
        webView?.webChromeClient = WebChromeClient()
        // JavaScript is enabled for the tracking pages, while content and file access stay off.
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.allowContentAccess = false
        webView?.settings?.javaScriptCanOpenWindowsAutomatically = true
        webView?.settings?.allowFileAccess = false
        webView?.settings?.allowFileAccessFromFileURLs = false
        webView?.settings?.allowUniversalAccessFromFileURLs = false
        webView?.loadUrl(trackingLink)
        webView?.webViewClient = object:WebViewClient(){
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showProgress()
                super.onPageStarted(view, url, favicon)
            }
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning false lets the view follow each link and redirect, so onPageFinished
                // sees the URL that carries the click id.
                return false
            }

            // For a URL whose query is "sub=abc" and a trackable_parameter of "sub", clickId
            // becomes "abc". A page without that parameter keeps the earlier value.
            override fun onPageFinished(view: WebView, url: String) {
                hideProgress()
                try {
                    println("urlValue: $url")
                    val uri = Uri.parse(url)
                    if (uri.getQueryParameter(trackable_parameter) != null) {
                        clickId = uri.getQueryParameter(trackable_parameter).toString()
                        println("clickId: $clickId")
                    }

                    if (type == "1") {
                        postBackCall(appId, clickId)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

        return clickId
    }

    /**
     * Observes the LiveData returned by callPostBack with this activity as owner, and finishes
     * once a non-null value arrives.
     */
    private fun postBackCall(appId: String, clickId: String) {
        viewModel.callPostBack(
            this@WebviewActivity,
            rewardAPI,
            appId,
            clickId
        ).observe(this@WebviewActivity, Observer {
            it?.let {
                finish()
            }
        })
    }

    /**
     * Mirrors the back arrow in manageClickEvents, so both exits behave the same for each type.
     */
    override fun onBackPressed() {
        if (type == "1") {
            val i = Intent(applicationContext, MainActivity::class.java)
            i.putExtra("rewardNotification", 0)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(i)
            finish()
        } else {
            val i = Intent(applicationContext, MainActivity::class.java)
            i.putExtra("rewardNotification", 0)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(i)
            finish()

            postBackCall(appId, clickId)
        }
    }
}
