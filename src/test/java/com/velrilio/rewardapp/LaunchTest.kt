/*
 * Starts the app the way the launcher would and follows each activity the previous one starts
 * until none is started or one resolves outside the app. It then inspects the screen it stops on:
 * it prints the visible texts, falling back to hints, saves a PNG of the window, and checks that
 * the screen is LoginActivity with three of its views present.
 */
package com.velrilio.rewardapp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velrilio.rewardapp.activity.LoginActivity
import com.velrilio.rewardapp.server.RewardServer

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import java.io.File

/**
 * The README's start command: boots the app from its manifest as Android would (RewardApplication,
 * then the launcher activity and whatever it starts), prints the texts of the screen it lands on
 * and writes a picture of it to target/screen.png. The server stand-in runs beside it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest {

    @Test
    fun launcherOpensTheLoginScreen() {
        // Started before any activity, so requests made during setup get an answer; stopServer
        // ends it once the class is done.
        RewardServer.start()
        val app = RuntimeEnvironment.getApplication()
        // This is null when no launcher activity is declared. The loop then never runs, and
        // activity!! below throws.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // Follows the app's own screens; the permission request a screen starts is the system's.
        while (intent != null) {
            // resolveActivity gives null for an intent no manifest entry handles, so the walk
            // stops and the last activity built is the one inspected.
            val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.name) as Class<Activity>
            // setup() runs create, start, post-create, resume and visible, so the screen is laid
            // out and has a size before it is drawn.
            activity = Robolectric.buildActivity(type, intent).setup().get()
            idle()
            // Taking the intent also removes it from the shadow's queue. A null here means this
            // screen started nothing, and the walk ends.
            intent = shadowOf(activity).nextStartedActivity
        }
        val screen = activity!!.window.decorView
        println("Screen: " + activity.javaClass.simpleName)
        texts(screen).forEach { println("  " + it) }
        // coerceAtLeast(1) is needed because createBitmap throws for a zero width or height, which
        // a window that was never laid out would have.
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        assertEquals(LoginActivity::class.java, activity.javaClass)
        assertNotNull(activity.findViewById(R.id.editMobileLogin))
        assertNotNull(activity.findViewById(R.id.cbTermsCondition))
        assertNotNull(activity.findViewById(R.id.relativeLoginNav))
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE drops its whole subtree. A TextView
     * with blank text contributes its hint in brackets, such as "[hint]", and one with neither
     * contributes nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() }
            ?: view.hint?.let { "[$it]" })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @AfterClass
        @JvmStatic
        fun stopServer() = RewardServer.stop()
    }
}
