/*
 * Drives MainActivity's drawer pages as a signed-in user against RewardServer, checking both what
 * the screens show and what reached the server. Each test starts from RewardServer.reset() and
 * signs in with signedIn. Each ends with awaitStrayAnswers, so late replies do not act in the next
 * test, and the server is stopped once after the class. Clicks are followed by idle() because the
 * main looper runs posted work only when told to; waitUntil covers replies that come over the
 * network.
 */
package com.velrilio.rewardapp.drawer

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.awaitStrayAnswers
import com.velrilio.rewardapp.choose_language.NewLanguageActivity
import com.velrilio.rewardapp.idle
import com.velrilio.rewardapp.server.RewardServer
import com.velrilio.rewardapp.signedIn
import com.velrilio.rewardapp.utils.UtilsDefault
import com.velrilio.rewardapp.waitUntil

import org.json.JSONArray
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * The drawer's About, Help, Invite and language pages, opened from MainActivity's drawer as the
 * user does, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawerPagesTest {

    /**
     * Clears users and tickets left by an earlier test; assertions such as tickets.single() and
     * users.single() depend on this.
     */
    @Before
    fun resetServer() = RewardServer.reset()

    /** Signs in, opens the main screen and taps the drawer item [icon]. */
    private fun openFromDrawer(icon: Int): MainActivity {
        // The preferences are written before the activity is built, so MainActivity's first
        // requests already carry the token.
        signedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // performClick runs the listener at once, and the idle() after it runs whatever the
        // listener posted.
        main.findViewById<View>(icon).performClick()
        idle()
        return main
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)

    /** Fills the help form and taps Send. */
    private fun MainActivity.sendHelp(name: String, email: String, subject: String, description: String) {
        // All four fields are set on every call, so no value from an earlier call lingers and the
        // form's checks see exactly these values.
        listOf(R.id.edtName to name, R.id.edtEmail to email, R.id.edtSubject to subject, R.id.edtDescription to description)
            .forEach { (id, value) -> findViewById<EditText>(id).setText(value) }
        findViewById<View>(R.id.relativeSendNow).performClick()
        idle()
    }

    @Test
    fun aboutShowsTheServersText() {
        val main = openFromDrawer(R.id.ivAbout)
        // Polls because the text arrives in a network reply; startsWith accepts whatever follows
        // the opening words.
        waitUntil("the about text") { main.text(R.id.tvAbout).text.startsWith("Download and Earn pays you") }
    }

    @Test
    fun helpFormRefusesEachMissingFieldAndSendsNothing() {
        val main = openFromDrawer(R.id.ivHelp)
        // Each call breaks one field, in form order, and keeps the others valid: a name that is a
        // single space, an email without a dot in its domain, an empty subject, and a blank
        // description. That way only the broken field's error can appear.
        main.sendHelp(" ", "a@b.co", "Wallet", "Missing credit")
        assertEquals("Enter name", main.text(R.id.edtName).error)
        main.sendHelp("Asha", "a@b", "Wallet", "Missing credit")
        assertEquals("Enter valid email", main.text(R.id.edtEmail).error)
        main.sendHelp("Asha", "a@b.co", "", "Missing credit")
        assertEquals("Enter subject", main.text(R.id.edtSubject).error)
        main.sendHelp("Asha", "a@b.co", "Wallet", " ")
        assertEquals("Enter description", main.text(R.id.edtDescription).error)
        // An empty ticket list shows that every refused form stopped before any request was sent.
        assertTrue(RewardServer.tickets.isEmpty())
    }

    @Test
    fun helpSendsPicturesThenASecondTicketInTheSameVisit() {
        val main = openFromDrawer(R.id.ivHelp)
        // The first tap asks for storage; the user grants it and the picker opens.
        main.findViewById<View>(R.id.relativeUpload).performClick()
        val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Robolectric does not answer permission requests. The test grants the permission to the
        // app and then calls onRequestPermissionsResult with the recorded request code itself.
        assertEquals(listOf(storage), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage)
        main.onRequestPermissionsResult(shadowOf(main).lastRequestedPermission.requestCode, arrayOf(storage),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The picker is started for a result, and its intent asks for any image type through
        // ACTION_GET_CONTENT.
        val picker = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertEquals("image/*", picker.type)

        // The gallery hands back two pictures as content Uris.
        val uris = listOf(Color.RED, Color.BLUE).mapIndexed { i, colour ->
            val png = ByteArrayOutputStream()
            // A 2×2 bitmap of one colour keeps each PNG tiny, and the two colours make the two
            // files differ.
            Bitmap.createBitmap(intArrayOf(colour, colour, colour, colour), 2, 2, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, png)
            val uri = Uri.parse("content://gallery/picked/$i")
            // The shadow ContentResolver serves these bytes whenever the activity opens this URI.
            shadowOf(main.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(png.toByteArray()) }
            uri
        }
        // A multiple selection comes back as ClipData with one item per picture, not in the
        // intent's data URI.
        val clip = ClipData(ClipDescription("images", arrayOf("image/png")), ClipData.Item(uris[0]))
        clip.addItem(ClipData.Item(uris[1]))
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().also { it.clipData = clip })
        idle()
        val grid = main.findViewById<RecyclerView>(R.id.rvUploadImg)
        assertEquals(View.VISIBLE, grid.visibility)
        // childCount counts the rows laid out, so 2 means both pictures were decoded and bound.
        assertEquals(2, grid.childCount)
        assertNotNull(grid.getChildAt(1).findViewById<ImageView>(R.id.imgView).drawable)

        main.sendHelp("Asha", "asha@example.com", "Missing credit", "My offer was not credited")
        // The form clears the name field after a successful send, and the wait uses that.
        waitUntil("the first ticket") { main.text(R.id.edtName).text.isEmpty() }
        // uploads is a JSON array of Base64 strings, one per picture in the order they were
        // picked.
        val sent = JSONArray(RewardServer.tickets.single().uploads)
        assertEquals(2, sent.length())
        // A PNG file's signature holds the letters PNG at offsets 1 to 3. ISO_8859_1 maps each
        // byte to exactly one char, so substring(1, 4) reads them.
        assertEquals("PNG", String(Base64.decode(sent.getString(1), Base64.DEFAULT), Charsets.ISO_8859_1).substring(1, 4))
        // After the send the grid is hidden and the picked pictures are dropped, so the second
        // ticket goes out without them.
        assertEquals(View.GONE, grid.visibility)

        main.sendHelp("Asha", "asha@example.com", "Second question", "And one more")
        waitUntil("the second ticket") { RewardServer.tickets.size == 2 }
        assertEquals(listOf("Missing credit", "Second question"), RewardServer.tickets.map { it.subject })
        // With no pictures, uploads is an empty string, not an empty JSON array.
        assertEquals("", RewardServer.tickets[1].uploads)
    }

    /** A file that is no image is left out; a large photo goes out halved until it is within 1280 pixels. */
    @Test
    fun helpLeavesOutAFileThatIsNoImageAndShrinksALargePhoto() {
        val main = openFromDrawer(R.id.ivHelp)
        // The permission is granted before the tap, so the picker opens straight away and no
        // request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.findViewById<View>(R.id.relativeUpload).performClick()
        val picker = shadowOf(main).nextStartedActivityForResult.intent
        val notes = Uri.parse("content://gallery/picked/notes")
        shadowOf(main.contentResolver).registerInputStreamSupplier(notes) { ByteArrayInputStream("not an image".toByteArray()) }
        val photo = Uri.parse("content://gallery/picked/photo")
        // At 1400×700 the width is over 1280. One halving gives 700×350, which fits, hence the
        // expected width of 700 below.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(1400, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(main.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(png.toByteArray()) }
        val clip = ClipData(ClipDescription("images", arrayOf("image/png")), ClipData.Item(notes))
        clip.addItem(ClipData.Item(photo))
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().also { it.clipData = clip })
        idle()
        // Only one row appears because the text file does not decode as an image and is dropped
        // before it reaches the grid.
        assertEquals(1, main.findViewById<RecyclerView>(R.id.rvUploadImg).childCount)

        main.sendHelp("Asha", "asha@example.com", "Missing credit", "My offer was not credited")
        waitUntil("the ticket") { RewardServer.tickets.size == 1 }
        val sent = Base64.decode(JSONArray(RewardServer.tickets.single().uploads).getString(0), Base64.DEFAULT)
        // The bytes that were sent are decoded again to read the scaled width.
        assertEquals(700, BitmapFactory.decodeByteArray(sent, 0, sent.size).width)
    }

    /** With the server out of reach, About and a help ticket say so and end their wait; the ticket goes once it is back. */
    @Test
    fun aboutAndHelpSayTryAgainWhenTheServerIsOutOfReach() {
        signedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drains MainActivity's start-up replies before the server stops, so only the About and
        // Help requests meet the failure.
        awaitStrayAnswers()
        // With RewardServer stopped, connections fail, and the screens report the server as out of
        // reach.
        RewardServer.stop()
        val tryAgain = main.getString(R.string.please_try_again)
        main.findViewById<View>(R.id.ivAbout).performClick()
        // The expected toast text is taken from the string resource, so the test follows any
        // change to please_try_again.
        waitUntil("the failed about page") { ShadowToast.getTextOfLatestToast() == tryAgain }
        idle()
        // The latest dialog is the wait shown during the request; isShowing false proves the
        // failure closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Resets the toasts so the next wait cannot match the About toast still recorded as the
        // latest.
        ShadowToast.reset()
        main.findViewById<View>(R.id.ivHelp).performClick()
        idle()
        main.sendHelp("Asha", "asha@example.com", "Wallet", "Missing credit")
        waitUntil("the failed ticket") { ShadowToast.getTextOfLatestToast() == tryAgain }
        idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // After the restart the same form is sent again. Exactly one ticket arrives, so the failed
        // attempt left the form usable and was never stored.
        RewardServer.start()
        main.sendHelp("Asha", "asha@example.com", "Wallet", "Missing credit")
        waitUntil("the ticket") { RewardServer.tickets.size == 1 }
    }

    @Test
    fun inviteShowsAndSharesTheUsersOwnCode() {
        val main = openFromDrawer(R.id.ivInvite)
        // signedIn created the only user, so that user's code is the one the screen must show and
        // share.
        val code = RewardServer.users.single().referralCode
        assertEquals(code, main.text(R.id.textReferralCode).text.toString())
        main.findViewById<View>(R.id.textShareCode).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(code))
    }

    @Test
    fun changingToHindiSendsHindiAndReopensMain() {
        val main = openFromDrawer(R.id.ivLanguage)
        // Built from the intent the drawer item started, so the screen receives whatever extras
        // MainActivity put on it.
        val screen = Robolectric.buildActivity(NewLanguageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        screen.findViewById<View>(R.id.radiohindi).performClick()
        screen.findViewById<View>(R.id.relativeContinue).performClick()
        // The next activity is started only after the server replies. peekNextStartedActivity
        // leaves the intent queued for the checks below.
        waitUntil("the language change") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals("Hindi", RewardServer.users.single().language)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Masking with CLEAR_TASK checks only that flag, which means the main screen is rebuilt
        // from scratch rather than stacked on the old one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The choice is also stored on the device, in the preferences file that survives
        // clearSession.
        assertEquals("Hindi", UtilsDefault.getLanguage(screen))
        // The language screen finishes itself once it has started the main screen.
        assertTrue(screen.isFinishing)
    }

    @After
    fun strayAnswers() = awaitStrayAnswers()

    companion object {
        @AfterClass
        @JvmStatic
        fun stopServer() = RewardServer.stop()
    }
}
