/*
 * Takes sign-in from the launcher or the login screen through the SMS code, onboarding and
 * language choice to the main screen, against RewardServer, which is started and reset before
 * every test. loginScreen prepares the device state, then builds LoginActivity. The number helpers
 * tick the terms box and tap login, code reads the four digits from the server's last SMS, and
 * smsArrives delivers that SMS as an SMS Retriever broadcast once a receiver is registered. Each
 * next screen is built from the intent the previous one started, so the flow follows real
 * navigation. Several tests stop the server halfway to check the failure toast and the retry that
 * follows.
 */
package com.velrilio.rewardapp.login

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.LanguageActivity
import com.velrilio.rewardapp.activity.LoginActivity
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.activity.OnBoardingActivity
import com.velrilio.rewardapp.activity.SplashActivity
import com.velrilio.rewardapp.awaitStrayAnswers
import com.velrilio.rewardapp.firebase.FirebaseMessagingService
import com.velrilio.rewardapp.idle
import com.velrilio.rewardapp.privacy_policy.PrivacyPolicyActivity
import com.velrilio.rewardapp.server.RewardServer
import com.velrilio.rewardapp.signedIn
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault
import com.velrilio.rewardapp.waitUntil

import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * The application supplies strings, preferences and broadcasts, and its shadow keeps the queue
     * of started activities that startedNext peeks at.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        // The server is started every time because some tests stop it and the class stops it at
        // the end; reset then clears users and the SMS outbox.
        RewardServer.start()
        RewardServer.reset()
    }

    @Test
    fun newUserSignsUpFromTheLauncherToTheMainScreen() {
        // The launcher intent opens the splash screen, and the intent the splash screen starts is
        // used to build the login screen.
        val login = loginScreen(next(start(SplashActivity::class.java, launcher())))
        // The number picked in the phone-number hint picker fills the field.
        shadowOf(login).callOnActivityResult(shadowOf(login).lastIntentSenderRequest.requestCode, Activity.RESULT_OK,
            Intent().putExtra(Credential.EXTRA_KEY, Credential("+919876543210")))
        submit(login)
        waitUntil("the code SMS") { RewardServer.lastMessageTo("9876543210") != null }
        smsArrives("9876543210")
        // A new number gets the referral popup after the code is accepted; skipping it finishes
        // the sign-up.
        waitUntil("the referral popup") { referralPopup() != null }
        referralPopup()!!.findViewById<View>(R.id.btn_skip).performClick()
        waitUntil("onboarding") { startedNext() == OnBoardingActivity::class.java.name }

        val user = RewardServer.user("9876543210")!!
        assertEquals(user.id, UtilsDefault.getSharedPreferenceInt(Constants.USERID))
        assertEquals(user.referralCode, UtilsDefault.getSharedPreferenceString(Constants.MYREFFERAL_CODE))
        // Sign-up records exactly one publisher entry, and it carries the number that was used.
        assertEquals("9876543210", RewardServer.publishers.single().phone)

        val onBoarding = start(OnBoardingActivity::class.java, next(login))
        // Three taps on Next page through onboarding until it starts the language screen.
        repeat(3) { onBoarding.findViewById<View>(R.id.textNext).performClick() }
        val language = start(LanguageActivity::class.java, next(onBoarding))
        language.findViewById<View>(R.id.relativeHindi).performClick()
        language.findViewById<View>(R.id.relativeContinue).performClick()
        assertEquals("Hindi", UtilsDefault.getLanguage(app))
        val main = start(MainActivity::class.java, next(language))
        assertEquals(app.getString(R.string.home), main.findViewById<TextView>(R.id.headerName).text.toString())
    }

    /** A referral link's code goes with the sign-up, so the popup does not ask for one. */
    @Test
    fun aReferralLinkSignsTheNewUserUpUnderItsCode() {
        RewardServer.signIn(KNOWN)
        val inviter = RewardServer.user(KNOWN)!!
        // The link's path ends in "invite-" followed by the inviter's referral code, which the
        // sign-up sends along.
        val link = launcher().setData(Uri.parse("https://example.page.link/invite-" + inviter.referralCode))
        val login = loginScreen(next(start(SplashActivity::class.java, link)))
        enterNumber(login, "9876543210")
        waitUntil("the code SMS") { RewardServer.lastMessageTo("9876543210") != null }
        smsArrives("9876543210")
        waitUntil("the sign-up") { RewardServer.user("9876543210") != null }
        assertEquals(inviter.id, RewardServer.user("9876543210")!!.invitedBy)
        // The code came with the link, so no dialog with a skip button is ever shown.
        assertNull(referralPopup())
    }

    @Test
    fun aLinkWithoutACodeOpensTheLoginScreen() {
        // The link ends at "invite" with no code after it; the screen must still show the number
        // field instead of failing on the link.
        val login = loginScreen(Intent(app, LoginActivity::class.java).setData(Uri.parse("https://example.page.link/invite")))
        assertTrue(login.findViewById<View>(R.id.editMobileLogin).isShown)
    }

    @Test
    fun knownUserSignsInWithTheTypedCodeAndLoginSendsThePushKey() {
        RewardServer.signIn(KNOWN)
        // The push key is stored before login so that the login can send it; the server then holds
        // it as fcmKey.
        Robolectric.setupService(FirebaseMessagingService::class.java).onNewToken("push-key-1")
        val login = loginScreen(Intent(app, LoginActivity::class.java))
        enterNumber(login, KNOWN)
        waitUntil("the code SMS") { RewardServer.lastMessageTo(KNOWN) != null }
        // The code is typed here, not broadcast, so the typed path is the one that signs in.
        enterCode(login, code(KNOWN))
        waitUntil("onboarding") { startedNext() == OnBoardingActivity::class.java.name }

        val user = RewardServer.user(KNOWN)!!
        assertEquals("push-key-1", user.fcmKey)
        assertEquals(user.id, UtilsDefault.getSharedPreferenceInt(Constants.USERID))
        assertEquals(KNOWN, UtilsDefault.getSharedPreferenceString(Constants.MOBILE_NO))
        assertEquals(user.referralCode, UtilsDefault.getSharedPreferenceString(Constants.MYREFFERAL_CODE))
    }

    /**
     * Going back to the number, a refused code and a resend each reach the server again, and only
     * the screen showing reads the last SMS.
     */
    @Test
    fun aWrongCodeIsRefusedThenTheResentCodeSignsIn() {
        RewardServer.signIn(KNOWN)
        val login = loginScreen(Intent(app, LoginActivity::class.java))
        enterNumber(login, KNOWN)
        waitUntil("the code SMS") { RewardServer.outbox.size == 1 }
        // Going back to the number entry and submitting again must ask the server for a new SMS,
        // hence the outbox count of 2.
        login.onBackPressed()
        idle()
        enterNumber(login, KNOWN)
        waitUntil("a second SMS") { RewardServer.outbox.size == 2 }

        // Picks whichever of "0000" and "1111" differs from the real code, so the code sent is
        // always wrong.
        enterCode(login, if (code(KNOWN) == "0000") "1111" else "0000")
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "Invalid OTP" }
        assertNull(startedNext())

        // Moving the main looper's clock 30 seconds ahead runs the screen's tasks delayed within
        // that span before the resend tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        login.findViewById<View>(R.id.resendOTP).performClick()
        waitUntil("a third SMS") { RewardServer.outbox.size == 3 }
        smsArrives(KNOWN)
        waitUntil("onboarding") { startedNext() == OnBoardingActivity::class.java.name }
        // The only toast shown is the refusal; the successful code shows none.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    /** A check or a login the network drops says so, and the next tap asks the server again. */
    @Test
    fun aDroppedCheckOrLoginSaysSoAndTheNextTapAsksAgain() {
        RewardServer.signIn(KNOWN)
        val login = loginScreen(Intent(app, LoginActivity::class.java))
        RewardServer.stop()
        enterNumber(login, KNOWN)
        waitUntil("the check's failure") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.please_try_again) }
        RewardServer.start()
        val asked = System.currentTimeMillis()
        // The box is still ticked, so only the button is tapped; submit would untick it.
        login.findViewById<View>(R.id.relativeLoginNav).performClick()
        // The check's answer waits on the main thread while the network drops before the login.
        val end = asked + 20000
        // quietFor is compared with millisecond differences. The loop stops once it is between 1
        // and the time since the tap, meaning the server has handled something since the tap and
        // then gone quiet. The loop gives up after 20 s.
        while (RewardServer.quietFor() !in 1..System.currentTimeMillis() - asked && System.currentTimeMillis() < end) Thread.sleep(5)
        // Stopping the server here makes the login request that follows the check fail.
        RewardServer.stop()
        // Two toasts: the first check's failure and this login's failure.
        waitUntil("the login's failure") { ShadowToast.shownToastCount() == 2 }
        RewardServer.start()
        login.findViewById<View>(R.id.relativeLoginNav).performClick()
        waitUntil("the code SMS") { RewardServer.lastMessageTo(KNOWN) != null }
    }

    /** A resend or a code check the network drops says so, and the code then still signs in. */
    @Test
    fun aDroppedResendOrCodeCheckSaysSoAndTheCodeStillSignsIn() {
        RewardServer.signIn(KNOWN)
        val login = loginScreen(Intent(app, LoginActivity::class.java))
        enterNumber(login, KNOWN)
        // The wait makes sure the first code request has finished before the server goes down.
        waitUntil("the SMS listener") { listening() }
        RewardServer.stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        login.findViewById<View>(R.id.resendOTP).performClick()
        waitUntil("the resend's failure") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.please_try_again) }
        enterCode(login, code(KNOWN))
        // The resend failure is toast 1 and the failed code check is toast 2; the code from the
        // first SMS stays valid for the retry.
        waitUntil("the code check's failure") { ShadowToast.shownToastCount() == 2 }
        RewardServer.start()
        enterCode(login, code(KNOWN))
        waitUntil("onboarding") { startedNext() == OnBoardingActivity::class.java.name }
    }

    /** A sign-up the network drops says so, and after a resent code the new user signs up. */
    @Test
    fun aDroppedSignUpSaysSoAndTheNextCodeSignsUp() {
        val login = loginScreen(Intent(app, LoginActivity::class.java))
        enterNumber(login, "9876543210")
        waitUntil("the code SMS") { RewardServer.lastMessageTo("9876543210") != null }
        smsArrives("9876543210")
        waitUntil("the referral popup") { referralPopup() != null }
        RewardServer.stop()
        // The server goes down between the popup and the skip, so the sign-up call itself fails.
        referralPopup()!!.findViewById<View>(R.id.btn_skip).performClick()
        waitUntil("the sign-up's failure") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.please_try_again) }
        RewardServer.start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        login.findViewById<View>(R.id.resendOTP).performClick()
        waitUntil("a second SMS") { RewardServer.outbox.size == 2 }
        smsArrives("9876543210")
        // ShadowDialog keeps dialogs shown earlier, so the first popup still counts; reaching 2
        // means a new one opened for the resent code.
        waitUntil("a second popup") { ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.btn_skip) != null } == 2 }
        referralPopup()!!.findViewById<View>(R.id.btn_skip).performClick()
        waitUntil("onboarding") { startedNext() == OnBoardingActivity::class.java.name }
    }

    /** The field, the terms box and the location permissions stop the login button before any call. */
    @Test
    fun loginButtonRefusesAShortNumberUncheckedTermsAndMissingPermissions() {
        val login = loginScreen(Intent(app, LoginActivity::class.java))
        val number = login.findViewById<EditText>(R.id.editMobileLogin)
        // Nine digits are one short, so the field error appears before anything else is checked.
        enterNumber(login, "987654321")
        assertEquals(app.getString(R.string.err_valid_mob_num), number.error.toString())

        number.setText("9876543210")
        submit(login) // the second tap unticks the box
        assertEquals(app.getString(R.string.select_term_and_condition), ShadowToast.getTextOfLatestToast())

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // This third tap ticks the box again, so only the denied location permissions can stop the
        // login.
        submit(login)
        idle()
        // The screen asks for the location permissions instead of calling the server.
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in shadowOf(login).lastRequestedPermission.requestedPermissions)
        // checkuser would have shown the progress dialog first.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }

    @Test
    fun termsLinkOpensThePrivacyPolicy() {
        val login = loginScreen(Intent(app, LoginActivity::class.java))
        login.findViewById<View>(R.id.txtTermCondition).performClick()
        // The intent the terms link started opens the privacy policy screen.
        val policy = start(PrivacyPolicyActivity::class.java, next(login))
        assertEquals(app.getString(R.string.privacy_policy), policy.findViewById<TextView>(R.id.textPrivacyPolicy).text.toString())
    }

    @Test
    fun logoutClearsTheSessionAndTheLauncherThenOpensLogin() {
        signedIn(KNOWN)
        val main = start(MainActivity::class.java, Intent(app, MainActivity::class.java))
        main.findViewById<View>(R.id.ivLogout).performClick()
        val toLogin = next(main)
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)
        // Logout stores 0 as the user id and removes the token, so the next splash screen goes to
        // login.
        assertEquals(0, UtilsDefault.getSharedPreferenceInt(Constants.USERID))
        assertNull(UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN))

        val splash = start(SplashActivity::class.java, launcher())
        assertEquals(LoginActivity::class.java.name, next(splash).component!!.className)
    }

    /** Continue keeps a stored Marathi when no row is tapped, and applies Bengali when it is. */
    @Test
    fun theLanguagePickerKeepsTheStoredLanguageAndAppliesBengali() {
        UtilsDefault.setLanguage(app, "Marathi")
        // Continue with no row tapped must leave the stored language as it is.
        start(LanguageActivity::class.java, Intent()).findViewById<View>(R.id.relativeContinue).performClick()
        assertEquals("Marathi", UtilsDefault.getLanguage(app))
        val picker = start(LanguageActivity::class.java, Intent())
        picker.findViewById<View>(R.id.relativebengali).performClick()
        picker.findViewById<View>(R.id.relativeContinue).performClick()
        // The tapped row stores "bengali" in lower case, while the Hindi row stores "Hindi".
        assertEquals("bengali", UtilsDefault.getLanguage(app))
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent): T {
        // The main looper is idled after setup so that work the screen posts while starting has
        // run before callers look at it.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    /**
     * This removes the activity's next started intent; the non-null return type makes it throw
     * when nothing was started.
     */
    private fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /**
     * A peek leaves the intent in the queue, so repeated polls see it; the result is null while
     * nothing has started.
     */
    private fun startedNext(): String? = shadowOf(app).peekNextStartedActivity()?.component?.className

    /** The code in the last SMS the server sent to the number. */
    private fun code(mobile: String) = Regex(": (\\d{4})").find(RewardServer.lastMessageTo(mobile)!!)!!.groupValues[1]

    /**
     * What the SMS Retriever broadcasts when the server's last SMS to the number comes in, once the
     * screen has the server's answer and listens for it.
     */
    private fun smsArrives(mobile: String) {
        // A broadcast sent before the receiver is registered would reach no one, so this waits for
        // the receiver first.
        waitUntil("the SMS listener") { listening() }
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, RewardServer.lastMessageTo(mobile)))
    }

    /**
     * The receiver counts as registered once the shadow application lists one whose filter has the
     * SMS_RETRIEVED action.
     */
    private fun listening() = shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction(SmsRetriever.SMS_RETRIEVED_ACTION) }

    private fun enterCode(login: LoginActivity, code: String) {
        login.findViewById<EditText>(R.id.otp_pin_view).setText(code)
        // Typing the code alone does nothing; the verify button sends it.
        login.findViewById<View>(R.id.relativeOtp).performClick()
    }

    /**
     * The login screen as on a phone: a device id, a network operator, the app signed (its hash goes
     * with sendotp), and the location permissions the screen asks for granted by the user.
     */
    private fun loginScreen(intent: Intent): LoginActivity {
        // The device id and the app signature are set before the activity is created, so the
        // screen reads them when it starts.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0a1b2c3d"))
        val controller = Robolectric.buildActivity(LoginActivity::class.java, intent).create()
        val login = controller.get()
        // The operator name goes on this activity's TelephonyManager after create but before
        // start, ahead of the screen reading it.
        shadowOf(login.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setNetworkOperatorName("Airtel")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Permissions are granted before the rest of the lifecycle runs, so the screen's
        // permission check passes.
        controller.start().postCreate(null).resume().visible()
        idle()
        return login
    }

    private fun launcher() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /**
     * Any shown dialog with a skip button is the referral popup; lastOrNull returns the newest
     * one, or null if none was shown.
     */
    private fun referralPopup() = ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View>(R.id.btn_skip) != null }

    private fun enterNumber(login: LoginActivity, number: String) {
        login.findViewById<EditText>(R.id.editMobileLogin).setText(number)
        submit(login)
    }

    /** Taps the terms box and the login button. */
    private fun submit(login: LoginActivity) {
        // Each click toggles the box, so repeated submit calls alternate between ticked and
        // unticked, which the terms test relies on.
        login.findViewById<View>(R.id.cbTermsCondition).performClick()
        login.findViewById<View>(R.id.relativeLoginNav).performClick()
    }

    @After
    fun strayAnswers() = awaitStrayAnswers()

    companion object {
        // Tests register this number as an existing user, apart from 9876543210, which the sign-up
        // tests use as a new one.
        private const val KNOWN = "9123456780"

        @AfterClass
        @JvmStatic
        fun stopServer() = RewardServer.stop()
    }
}
