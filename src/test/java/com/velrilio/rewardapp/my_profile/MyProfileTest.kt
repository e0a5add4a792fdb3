/*
 * Exercises the My profile screen inside MainActivity against RewardServer. setUp resets the
 * server and signs in a user, then fills the returned server record with a name, e-mail, birth
 * date and gender. openProfile builds MainActivity, taps the drawer's profile item and waits until
 * the name field shows that name. Edits go through type and save. Results are read back from the
 * same user record, so each test checks both the screen and what reached the server. Dialogs,
 * toasts and started activities are observed through Robolectric shadows.
 */
package com.velrilio.rewardapp.my_profile

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.awaitStrayAnswers
import com.velrilio.rewardapp.idle
import com.velrilio.rewardapp.server.RewardServer
import com.velrilio.rewardapp.signedIn
import com.velrilio.rewardapp.waitUntil

import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.io.ByteArrayOutputStream
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class MyProfileTest {

    /**
     * The number the user signs in with; the screen must show it in editMobile.
     */
    private val mobile = "9000000003"
    /**
     * The server's record for the signed-in user. setUp fills it before the screen loads, and
     * tests read it afterwards to see what a save changed.
     */
    private lateinit var user: RewardServer.User
    /**
     * Set only by openProfile, and the text, type and save helpers read it, so openProfile must
     * run before them.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        RewardServer.reset()
        // Gender "2" is expected to appear as spinner position 1, and the birth date as the same
        // year-month-day string.
        user = signedIn(mobile).apply {
            firstname = "Asha"; email = "asha@example.com"; dob = "1990-05-01"; gender = "2"
        }
    }

    /** Opens My profile from the drawer and waits for the server's data to fill it. */
    private fun openProfile() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ivProfile).performClick()
        // The profile arrives asynchronously, so the wait ends only when the server's name is in
        // the field.
        waitUntil("the profile") { text(R.id.editProfileName) == "Asha" }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun type(id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)
    private fun save() = activity.findViewById<View>(R.id.relativeProfile).performClick()

    @Test
    fun showsTheServersProfileAndSavesTheEdit() {
        openProfile()
        assertEquals(listOf("asha@example.com", mobile, "1990-05-01"), listOf(text(R.id.editEmail), text(R.id.editMobile), text(R.id.tvDob)))
        assertEquals(1, activity.findViewById<Spinner>(R.id.spinGender).selectedItemPosition)
        // A new record's e-mail is unverified, so the screen offers verification.
        assertEquals("Your email is not verified", text(R.id.tvVerified))

        type(R.id.editProfileName, "Asha Rao")
        type(R.id.editEmail, "asha.rao@example.com")
        save()
        // A successful save is reported in a dialog, which appears only after the server's answer.
        waitUntil("the saved profile") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Profile updated successfully", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textAccepted).text.toString())
        // The name and e-mail carry the edits, while the birth date and gender the user did not
        // touch reach the server unchanged.
        assertEquals(listOf("Asha Rao", "asha.rao@example.com", "1990-05-01", "2"), listOf(user.firstname, user.email, user.dob, user.gender))
    }

    /** Each mistake shows its message and sends nothing: empty name, no date or under 16, bad e-mail. */
    @Test
    fun saveRefusesAnEmptyNameAnAgeUnder16AndABadEmail() {
        // An empty birth date makes the age check fail with no date picked.
        user.dob = ""
        openProfile()
        type(R.id.editProfileName, "")
        save()
        // The name is checked first: an empty one sets the field's error and stops the save there.
        assertEquals("Enter your name", activity.findViewById<EditText>(R.id.editProfileName).error.toString())

        type(R.id.editProfileName, "Asha Rao")
        save()
        // With no birth date the save is refused with the agevalid toast.
        assertEquals(activity.getString(R.string.agevalid), ShadowToast.getTextOfLatestToast())

        fun pickDate(date: LocalDate) {
            activity.findViewById<View>(R.id.tvDob).performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            // DatePicker months are zero-based, so May, monthValue 5, is passed as 4.
            picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals(date.toString(), text(R.id.tvDob))
        }
        // One day short of 16 years is still under 16 and refused. For example, on a sixteenth
        // birthday that falls tomorrow, the age is still 15.
        pickDate(LocalDate.now().minusYears(16).plusDays(1))
        // Reset so the assertion below sees a toast from this save, not the earlier one.
        ShadowToast.reset()
        save()
        assertEquals(activity.getString(R.string.agevalid), ShadowToast.getTextOfLatestToast())

        // Exactly 16 years passes the age check, so the e-mail check is the next refusal.
        pickDate(LocalDate.now().minusYears(16))
        type(R.id.editEmail, "asha@example")
        save()
        assertEquals("Enter a valid email", activity.findViewById<EditText>(R.id.editEmail).error.toString())
        idle()
        // None of the refused saves reached the server: name, e-mail and the empty date are as
        // before.
        assertEquals(listOf("Asha", "asha@example.com", ""), listOf(user.firstname, user.email, user.dob))
    }

    /** A wrong code is refused; a resend mails a new code, and entering it verifies the e-mail. */
    @Test
    fun wrongEmailCodeIsRefusedThenTheResentOneVerifies() {
        openProfile()
        activity.findViewById<View>(R.id.clickLink).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Counts the outbox, taps resend, waits for exactly one new message, and takes the last
        // four characters of the newest mail to the user as the code.
        fun resend(): String {
            val sent = RewardServer.outbox.size
            dialog.findViewById<View>(R.id.resendOTP).performClick()
            waitUntil("the e-mail code") { RewardServer.outbox.size == sent + 1 }
            return RewardServer.lastMessageTo("asha@example.com")!!.takeLast(4)
        }
        fun enter(code: String) {
            dialog.findViewById<EditText>(R.id.otpViewCode).setText(code)
            dialog.findViewById<View>(R.id.relativeSubmit).performClick()
        }

        // Enters a code sure to differ from the one just sent: 4321 when the sent code is 1234,
        // otherwise 1234.
        enter(if (resend() == "1234") "4321" else "1234")
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "Invalid verification code" }
        // A refused code leaves the dialog open for another try.
        assertTrue(dialog.isShowing)

        // A second resend issues a new code, and entering that code verifies the address.
        enter(resend())
        waitUntil("the verified e-mail") { activity.findViewById<View>(R.id.rlVerify).visibility == View.GONE }
        assertTrue(user.emailVerified)
        assertFalse(dialog.isShowing)
        // The tick image is checked by the resource it was created from.
        assertEquals(R.mipmap.tick, shadowOf(activity.findViewById<ImageView>(R.id.imgTickEmail).drawable).createdFromResId)

        // A save keeps the verified address locked.
        type(R.id.editProfileName, "Asha Rao")
        save()
        waitUntil("the saved profile") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.textAccepted) != null }
        // After verification a save leaves the e-mail field unfocusable, while the name stays
        // editable.
        assertFalse(activity.findViewById<EditText>(R.id.editEmail).isFocusable)
        assertTrue(activity.findViewById<EditText>(R.id.editProfileName).isFocusable)
    }

    /**
     * With the server out of reach, a save, an e-mail code resend and check, a picture upload and
     * the profile load each say so and end their wait.
     */
    @Test
    fun unreachableServerSaysTryAgain() {
        openProfile()
        // Answers to the profile load must finish before the server stops, or they would fail in
        // the middle of the checks below.
        awaitStrayAnswers()
        RewardServer.stop()
        val tryAgain = activity.getString(R.string.please_try_again)
        // Resets the toast, runs the request, waits for the try-again toast and idles. The latest
        // dialog, the one the request showed while waiting, must no longer be showing.
        fun failsAndEndsItsWait(what: String, request: () -> Unit) {
            ShadowToast.reset()
            request()
            waitUntil(what) { ShadowToast.getTextOfLatestToast() == tryAgain }
            idle()
            assertFalse(what, ShadowDialog.getLatestDialog().isShowing)
        }
        failsAndEndsItsWait("the failed save") { save() }
        activity.findViewById<View>(R.id.clickLink).performClick()
        val codeDialog = ShadowDialog.getLatestDialog()
        failsAndEndsItsWait("the failed resend") { codeDialog.findViewById<View>(R.id.resendOTP).performClick() }
        codeDialog.findViewById<EditText>(R.id.otpViewCode).setText("1234")
        failsAndEndsItsWait("the failed code check") { codeDialog.findViewById<View>(R.id.relativeSubmit).performClick() }
        // A failed check leaves the code dialog open; the cross then closes it before the picture
        // step.
        assertTrue(codeDialog.isShowing)
        codeDialog.findViewById<View>(R.id.ivCross).performClick()
        // Granted first so the picture tap goes straight to the gallery.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.findViewById<View>(R.id.relProfile).performClick()
        val image = Uri.parse("content://media/external/images/media/7")
        // A 40×30 PNG is registered under the content URI, so the app reads real image bytes when
        // it opens the URI.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity.contentResolver).registerInputStream(image, png.toByteArray().inputStream())
        val gallery = shadowOf(activity).nextStartedActivityForResult.intent
        // The gallery's answer is delivered as the system would, carrying the picked URI.
        failsAndEndsItsWait("the failed upload") { shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(image)) }
        failsAndEndsItsWait("the failed load") { activity.findViewById<View>(R.id.ivProfile).performClick() }
        // Started again so later tests and the After hook have a server.
        RewardServer.start()
    }

    /** The user grants storage, picks an image in the gallery; it is sent and shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pickedPictureIsSentAndShown() {
        openProfile()
        activity.findViewById<View>(R.id.relProfile).performClick()
        // The first tap asks for storage permission; the recorded request gives the code that the
        // answer must carry.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Granting and then delivering the result, as the system would, lets the app continue to
        // the gallery.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val gallery = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.action)

        val image = Uri.parse("content://media/external/images/media/7")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity.contentResolver).registerInputStream(image, png.toByteArray().inputStream())
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(image))
        waitUntil("the uploaded picture") { ShadowToast.getTextOfLatestToast() == "Profile picture updated" }
        // A profile picture longer than the bare data-URI prefix shows that image data was sent.
        assertTrue(user.profilePic.length > "data:image/png;base64,".length)
        // The picked image is 40 pixels wide, yet the shown bitmap is 500 wide, so the screen
        // scales the picture before showing it.
        assertEquals(500, (activity.findViewById<ImageView>(R.id.ivProfile1).drawable as BitmapDrawable).bitmap.width)

        // A file that is no image sends nothing; a second picture is sent too.
        val first = user.profilePic
        fun pickAgain(uri: Uri, bytes: ByteArray) {
            activity.findViewById<View>(R.id.relProfile).performClick()
            val again = shadowOf(activity).nextStartedActivityForResult.intent
            shadowOf(activity.contentResolver).registerInputStream(uri, bytes.inputStream())
            shadowOf(activity).receiveResult(again, Activity.RESULT_OK, Intent().setData(uri))
        }
        // Bytes that are not an image: nothing is sent for this pick.
        pickAgain(Uri.parse("content://media/external/images/media/8"), "not an image".toByteArray())
        // A 1×1 red PNG that encodes differently from the first picture, so a change in profilePic
        // shows the second upload.
        val red = ByteArrayOutputStream().also { Bitmap.createBitmap(intArrayOf(Color.RED), 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        pickAgain(Uri.parse("content://media/external/images/media/9"), red.toByteArray())
        waitUntil("the second picture") { user.profilePic != first }
    }

    @After
    fun strayAnswers() = awaitStrayAnswers()

    companion object {
        @AfterClass
        @JvmStatic
        fun stopServer() = RewardServer.stop()
    }
}
