/*
 * Holds the process-wide application object and the shared services other code reaches through it.
 * It records itself in the static instance as soon as it is constructed, builds the Dagger
 * ApplicationComponent in onCreate using the server_url string, and creates one Volley request
 * queue on first use. Locale handling goes through a LocaleHelperApplicationDelegate, which wraps
 * the base context when it is attached and is told of each configuration change. The resource,
 * string and context helpers work once the constructor has run, but the component only after
 * onCreate.
 */
package com.velrilio.rewardapp.application

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.android.volley.RequestQueue
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.Volley
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.dagger.AppModule
import com.velrilio.rewardapp.dagger.ApplicationComponent
import com.velrilio.rewardapp.dagger.DaggerApplicationComponent
import com.velrilio.rewardapp.retrofit.RetrofitModule
import com.google.firebase.analytics.FirebaseAnalytics
import com.zeugmasolutions.localehelper.LocaleHelperApplicationDelegate

class RewardApplication : MultiDexApplication() {

    val TAG = RewardApplication::class.java.simpleName
    /**
     * Set only in onCreate; reading it earlier through getComponent or component throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mComponent: ApplicationComponent

    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    private var mImageLoader: ImageLoader? = null
    private var mRequestQueue: RequestQueue? = null
    private val localeAppDelegate: LocaleHelperApplicationDelegate =
        LocaleHelperApplicationDelegate()

    /**
     * Assigns the static instance during construction, so it can be read before attachBaseContext
     * and onCreate run.
     */
    init {
        instance = this
    }


    val requestQueue: RequestQueue
        get() {
            // Created on first read and reused afterwards, so callers share one queue; it is built
            // on applicationContext rather than on a shorter-lived context.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(this.applicationContext)
            }
            return mRequestQueue!!
        }

    fun getComponent(): ApplicationComponent {
        return mComponent
    }

    // The property form of getComponent(); its JVM getter is renamed, as the function takes the name.
    val component: ApplicationComponent
        @JvmName("component") get() = mComponent

    override fun onCreate() {
        super.onCreate()
        instance = this
        // RetrofitModule receives the base server URL from the server_url string resource, so the
        // backend address changes with that resource.
        mComponent =
            DaggerApplicationComponent.builder().appModule(AppModule(this)).retrofitModule(
                RetrofitModule(instance, getString(R.string.server_url))
            ).build()
        // Runs the component's injection for RewardApplication right after the component is built.
        mComponent.inject(this)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        MultiDex.install(this)


    }

    override fun attachBaseContext(base: Context) {
        // The delegate wraps the base context before it is attached, so resources read through
        // this application use the delegate's locale.
        super.attachBaseContext(localeAppDelegate.attachBaseContext(base))

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the delegate re-apply its locale to this application after a configuration change.
        localeAppDelegate.onConfigurationChanged(this)

    }

    fun getAppResources(): Resources {
        // Reads through the static instance rather than this receiver; both are the same object
        // once construction has finished.
        return instance.resources
    }

    fun getAppString(resourceId: Int): String {
        return getAppResources().getString(resourceId)
    }

    /**
     * Returns the static instance as a Context for code that has no Context passed in.
     */
    val globalContext: Context
        get() = instance

    companion object {
        val TAG = RewardApplication::class.java.simpleName

        /**
         * The field holds the Application object, which lives as long as the process, so the
         * static-context lint warning is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: RewardApplication

        // The call form of instance; its JVM name differs from the property's getter.
        @JvmName("instanceOf")
        fun getInstance(): RewardApplication = instance

        @get:Synchronized
        private val mInstance: RewardApplication?
            get() {
                var application: RewardApplication? = null
                synchronized(RewardApplication::class.java) {
                    application = mInstance
                }
                return application
            }
    }

    /**
     * These two overrides only delegate to the superclass.
     */
    override fun onTerminate() {
        super.onTerminate()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }
}
