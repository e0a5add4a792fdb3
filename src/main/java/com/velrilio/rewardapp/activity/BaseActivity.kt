/*
 * Gives every screen that extends it shared locale handling, crash and performance reporting, a
 * progress dialog, and helpers for opening links, checking installed packages and logging out. A
 * locale delegate wraps the base context before creation and is told about create, resume and
 * pause, so resources follow the chosen locale. showProgress and hideProgress both post to the
 * same handler and run in the order they were called. They share the dialog field: each
 * showProgress replaces it, so hideProgress only ever dismisses the most recent dialog.
 */
package com.velrilio.rewardapp.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.crashlytics.android.Crashlytics
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.utils.UtilsDefault
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.zeugmasolutions.localehelper.LocaleHelperActivityDelegateImpl

import io.fabric.sdk.android.Fabric

import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {
    protected var mHandler= Handler()
    private  var trace: Trace?=null
    private val localeDelegate = LocaleHelperActivityDelegateImpl()
    /**
     * Set only in the PersistableBundle onCreate. On the normal path it stays unset until the
     * first showProgress, so a hideProgress before then throws inside its try and does nothing.
     */
    private lateinit var dialog: Dialog
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        dialog= Dialog(this)
        localeDelegate.onCreate(this)
    }
    /**
     * This runs before any onCreate, so every resource lookup already uses the delegate's locale.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(localeDelegate.attachBaseContext(newBase))
    }

    /**
     * A failure in Crashlytics setup or in starting the trace is swallowed, so the screen still
     * gets created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
       try {
           super.onCreate(savedInstanceState)
           localeDelegate.onCreate(this)
           Fabric.with(Fabric.Builder(this).kits(Crashlytics()).debuggable(true).build())
           trace = FirebasePerformance.getInstance().newTrace(STARTUP_TRACE_NAME)
           trace!!.start()
       } catch (e: Exception) {

       }
    }
    override fun onResume() {
        super.onResume()
        localeDelegate.onResumed(this)
    }
    override fun onPause() {
        super.onPause()
        localeDelegate.onPaused()
    }

    fun updateLocale(locale: Locale) {
        localeDelegate.setLocale(this, locale)
    }

    /**
     * Both shorter overloads resolve their text and pass it on to the CharSequence version.
     */
    fun showProgress() {
        showProgress(getString(R.string.loading))
    }
    fun showProgress(messageId: Int) {
        showProgress(getString(messageId))
    }
    fun showProgress(message: CharSequence) {
            val con = this.applicationContext
            if (con != null) {
                // The dialog is built inside the posted block, so calls from other threads reach
                // the UI on the handler's thread.
                mHandler.post {
                    try {
                        // Each call makes a new Dialog. A second showProgress before hideProgress
                        // leaves the first dialog unreachable through the field.
                        dialog=  Dialog(this)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog.setContentView(R.layout.custom_progress_view)
                        dialog.setCancelable(true)
                        dialog.setCanceledOnTouchOutside(true)
                        dialog.show()
                        val text=dialog.findViewById<TextView>(R.id.text_progressupdate)
                        text.text=message
                    } catch (e: Exception) {

                    }
                }
            }
        }

    fun hideProgress() {
        // Because this is posted, it runs after any showProgress block already queued, so a show
        // followed by a hide still ends hidden.
        mHandler.post {
            try {
               if(dialog.isShowing) dialog.dismiss()
            } catch (e: Exception) {
            }
        }
    }
    @Throws(MalformedURLException::class)
    fun openWebPage(url: Uri) {
        // The address is opened as given: percent-encoding and plus signs stay as they are.
        val url = URL(url.toString())
        // The URL constructor throws MalformedURLException for an unknown protocol, before any
        // intent is built.
        val webpage = Uri.parse(url.toString())
        val i=Intent(Intent.ACTION_VIEW,webpage)
        // If no app can handle the address, nothing opens and no error is raised.
        if(i.resolveActivity(packageManager)!=null){
            startActivity(i)
        }
    }
    /**
     * The argument is a package name. The result is true when the package manager finds that
     * package and false when it raises NameNotFoundException.
     */
    fun appInstalledOrNot(uri: String):Boolean{
       val pm=packageManager
        return try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
    fun logout(context: Context, activity: Activity) {
        UtilsDefault.clearSession()
        val loginIntent = Intent(context, LoginActivity::class.java)
        // CLEAR_TASK with NEW_TASK starts the login screen as the only activity of a fresh task.
        loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(loginIntent)
        // Finishing the whole affinity closes the caller's other screens, so back cannot return to
        // a screen that belongs to the cleared session.
        activity.finishAffinity()
    }
    companion object {
        private const val STARTUP_TRACE_NAME = "startup_trace"
    }
}
