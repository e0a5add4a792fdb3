/*
 * Drives the OTP screen for both sign-in and sign-up. On creation it reads the mobile number from
 * the arguments, asks OtpViewModel to send a code, and starts a 30-second countdown that reveals a
 * resend control. When the send succeeds, it starts the SMS Retriever and registers
 * MySMSBroadcastReceiver on the context. A code can then arrive through onOTPReceived or be typed
 * into the pin view, and both routes end in verifyOtpData. A verified sign-in goes straight to the
 * signUpTrackier and loginTrackier calls, while a sign-up first settles a referral code and calls
 * signUpCallData. Each network step shows progress, observes a LiveData on the view lifecycle and
 * hides progress when a value arrives.
 */
package com.velrilio.rewardapp.login

import android.app.Dialog
import android.content.Context
import android.content.IntentFilter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.chaos.view.PinView
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.LoginActivity
import com.velrilio.rewardapp.activity.OnBoardingActivity
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.login.view_model.OtpViewModel
import com.velrilio.rewardapp.model.LoginRequestModel
import com.velrilio.rewardapp.model.OtpResponse
import com.velrilio.rewardapp.model.OtpVerifiyResponse
import com.velrilio.rewardapp.model.SignUpResponseModel
import com.velrilio.rewardapp.model.UserModel
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.CustomTextViewNormal
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.velrilio.rewardapp.utils.MySMSBroadcastReceiver
import com.velrilio.rewardapp.utils.UtilsDefault
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays

import javax.inject.Inject

import org.json.JSONException

class OtpFragment : BaseFragment(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, MySMSBroadcastReceiver.OTPReceiveListener {
    /**
     * Empty unless the sign-up arguments carry a code or the referral popup fills it;
     * verifyOtpData treats empty as a reason to show the popup.
     */
    private var referralcode: String = ""
    /**
     * Set only on the sign-up path from the deviceID argument, and passed to signUpCallData when a
     * referral code was already supplied.
     */
    private var deviceId: String = ""
    private var mobile: String = ""
    /**
     * Replaced by the isFromLogin argument. It picks the route after verification and decides
     * whether loginTrackierData removes the context registration.
     */
    private var isLogin: Boolean = true
    /**
     * Created once in init() and reused for every send, so each resend, cleanup and sign-in path
     * unregisters this same instance.
     */
    private var smsBroadcastReceiver: MySMSBroadcastReceiver? = null
    private lateinit var resendOTP: RelativeLayout
    private lateinit var textTimer: CustomTextViewNormal
    private var mGoogleApiClient: GoogleApiClient? = null
    /**
     * Created and started by startCounter; the resend handler restarts this same timer, which runs
     * the full 30 seconds again.
     */
    private var countDownTimer: CountDownTimer? = null
    private val HASH_TYPE = "SHA-256"
    /**
     * The SHA-256 digest is cut to 9 bytes (72 bits), which Base64 encodes to exactly 12
     * characters with no padding; the first 11 form the hash.
     */
    private val NUM_HASHED_BYTES = 9
    private val NUM_BASE64_CHAR = 11
    /**
     * Filled from the TelephonyManager network operator name in init() and sent with the sign-up
     * request.
     */
    private var carrierName = ""
    private lateinit var viewModel: OtpViewModel
    /**
     * Injected by the application component in init(), which has to happen before sendOtpData uses
     * it.
     */
    @Inject
    lateinit var rewardAPI: RewardAPI


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_otp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LoginActivity.loginBack = 2

        // Views are bound and the component injected before getBundleData, because that method may
        // send an OTP at once through viewModel and rewardAPI. startCounter runs afterwards, when
        // textTimer is already bound.
        init(view)
        init()
        getBundleData()
        startCounter()
        manageClickEvents()
    }

    private fun init() {
        RewardApplication.getInstance().getComponent().inject(this)
        // Calling create on the factory directly builds a new OtpViewModel on every view creation
        // instead of reusing one from a store.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application).create(OtpViewModel::class.java)
        smsBroadcastReceiver = MySMSBroadcastReceiver()
        val telephonyManager =
            requireActivity().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        carrierName = telephonyManager.networkOperatorName
    }

    private fun init(view: View) {
        textTimer = view.findViewById(R.id.textTimer)
        resendOTP = view.findViewById(R.id.resendOTP)
    }

    private fun getBundleData() {
        val bundle = arguments
        // Throws if arguments or the mobile entry is missing. A missing isFromLogin reads as
        // false, which selects sign-up and makes referral and deviceID mandatory.
        mobile = bundle?.getString("mobile")!!
        isLogin = bundle.getBoolean("isFromLogin")
        if (!isLogin) {
            referralcode = bundle.getString("referral")!!
            deviceId = bundle.getString("deviceID")!!
        }
        // An empty number skips both the info text and the OTP request, but the countdown still
        // starts.
        if (mobile.isNotEmpty()) {
            requireView().findViewById<CustomTextViewSemiBold>(R.id.textInfo).text = getString(R.string.hint_ent_num) + " " + mobile
            sendOtpData(mobile)
        }
    }

    private fun manageClickEvents() {
        resendOTP.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (smsBroadcastReceiver != null) {
                    // sendOtpData registers it again; a failed first send left it unregistered.
                    try {
                        requireActivity().unregisterReceiver(smsBroadcastReceiver)
                    } catch (ignored: IllegalArgumentException) {
                    }
                }
                // Sends a new code and hides the resend control until the restarted timer's
                // onFinish shows it again.
                sendOtpData(mobile)
                resendOTP.visibility = View.GONE
                countDownTimer?.start()
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.relativeOtp)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    val etOtp = requireView().findViewById<PinView>(R.id.otp_pin_view)
                    val enteredOtp = etOtp.text.toString()

                    // Only a full four-digit entry triggers verification; shorter input makes the
                    // tap do nothing.
                    if (enteredOtp.length == 4) {
                        UtilsDefault.hideKeyboardForFocusedView(requireActivity())
                        verifyOtpData(mobile, enteredOtp)
                    }
                }
            })
    }

    private fun startCounter() {
        val totalSeconds = 30
        val tickSeconds = 1
        // Both durations are given in milliseconds, so this is a 30000 ms timer ticking every 1000
        // ms.
        countDownTimer = object : CountDownTimer(
            (totalSeconds * 1000).toLong(),
            (tickSeconds * 1000).toLong()
        ) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division shows whole seconds left; for example, 29400 ms remaining
                // displays 29.
                textTimer.text = context?.getString(R.string.hint_timer_on_tick_msg) + millisUntilFinished / 1000
            }

            override fun onFinish() {
                // The resend control appears only here, once the countdown has run out.
                resendOTP.visibility = View.VISIBLE
                textTimer.text = context?.getString(R.string.hint_timer_on_finish_msg)
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks from writing to views after the fragment is gone.
        countDownTimer?.cancel()
        if (smsBroadcastReceiver != null) {
            // Registered on the activity, which outlives this screen when Back replaces it. After a
            // sign-in or a failed send it is not registered.
            try {
                requireActivity().unregisterReceiver(smsBroadcastReceiver)
            } catch (ignored: IllegalArgumentException) {
            }
        }
    }

    /**
     * Removes the receiver from LocalBroadcastManager only; the context registration made in
     * sendOtpData is removed in onDestroy and on the sign-in paths.
     */
    override fun onStop() {
        super.onStop()
        if (smsBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(smsBroadcastReceiver!!)
        }
    }


    /**
     * Runs the same local unregistration as onStop, earlier in the lifecycle.
     */
    override fun onPause() {
        super.onPause();

        if (smsBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(smsBroadcastReceiver!!)
        }

    }

    /**
     * Sends the number together with the 11-character app hash from getPackageId.
     */
    private fun sendOtpData(mobileNum: String) {
        Log.d("getPackageId: ", getPackageId())
        Log.d("encryptedMobile:", UtilsDefault.encrypt(mobileNum))
        showProgress()
        viewModel.sendOtp(requireActivity(), rewardAPI,
            mobileNum, getPackageId()).observe(viewLifecycleOwner, Observer(function = fun(
                otpResponse: OtpResponse?
            ) {
                hideProgress()
                otpResponse?.let {
                    print("otpResponse: $otpResponse")

                    // Only a success status starts listening. The retriever is started before the
                    // receiver is registered for SMS_RETRIEVED_ACTION, and any exception is
                    // printed, which leaves the user to type the code.
                    if (it.status != null && it.status.equals(UtilsDefault.STATUS_SUCCESS)) {
                        try {
                            startSMSListener()
                            smsBroadcastReceiver?.initOTPListener(this)

                            val intentFilter =
                                IntentFilter()
                            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
                            requireContext().registerReceiver(smsBroadcastReceiver, intentFilter)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // The failure message is shown as received, without the decrypt step used
                        // for sign-up responses.
                        Toast.makeText(requireActivity(), it.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                }

            }))
    }


    /**
     * The second argument travels as otpToken; verifyOtpData passes deviceId here and the referral
     * popup passes the Android ID.
     */
    private fun signUpCallData(mobileNum: String, otpToken: String) {
        showProgress()
        viewModel.signUpCall(requireActivity(), rewardAPI,
            mobileNum, otpToken, referralcode, carrierName).observe(viewLifecycleOwner, Observer(function = fun(
                signUpResponseModel: SignUpResponseModel?
            ) {
                hideProgress()

                signUpResponseModel?.let {
                        if (it.status != null && it.status.equals(UtilsDefault.STATUS_SUCCESS)) {
                            // The mobile number is stored before the device check, so it is saved
                            // even when the device is reported as already registered.
                            if (it.data != null) {
                                UtilsDefault.updateSharedPreferenceString(
                                    Constants.MOBILE_NO,
                                    UtilsDefault.decrypt(it.data!!.mobile!!)
                                )
                            }

                            // device_exist arrives encrypted; if it decrypts to "1", the flow ends
                            // with the server message and the user stays on this screen.
                            if (UtilsDefault.decrypt(it.device_exist.toString()) == "1") {
                                Toast.makeText(
                                    activity,
                                    UtilsDefault.decrypt(it.message.toString()),
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            } else {
                                if (it.data != null) {
                                    UtilsDefault.updateSharedPreferenceInt(
                                        Constants.USERID,
                                        UtilsDefault.decrypt(it.data!!.user_id!!).toInt()
                                    )
                                    UtilsDefault.updateSharedPreferenceString(
                                        Constants.MYREFFERAL_CODE,
                                        UtilsDefault.decrypt(
                                            it.data!!.referral_code!!
                                        )
                                    )
                                    // Unregistering a receiver that is not registered raises
                                    // IllegalArgumentException, which is swallowed so that sign-up
                                    // goes on to the tracking calls.
                                    try {
                                        if (smsBroadcastReceiver != null) {
                                            requireActivity().unregisterReceiver(
                                                smsBroadcastReceiver
                                            )
                                        }
                                    } catch (ignored: IllegalArgumentException) {
                                    }
                                    signUpCallTrackierData()
                                } else {
                                    Toast.makeText(
                                        activity,
                                        getString(R.string.please_try_again),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }





                        } else {
                            // Sign-up messages are decrypted before display, unlike OTP messages.
                            Toast.makeText(
                                activity,
                                UtilsDefault.decrypt(it.message.toString()),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }

            }))
    }


    /**
     * Both the typed code and the auto-filled code reach the server through this method.
     */
    private fun verifyOtpData(mobileNum: String, enteredOtp: String) {
        showProgress()
        viewModel.verifyOtp(requireActivity(), rewardAPI,
            mobileNum, enteredOtp).observe(viewLifecycleOwner, Observer(function = fun(
                verifiyResponse: OtpVerifiyResponse?
            ) {
                hideProgress()

                verifiyResponse?.let {
                    if (it.status != null && it.status.equals(UtilsDefault.STATUS_SUCCESS)) {
                        // Sign-in skips sign-up entirely; sign-up asks for a referral code only
                        // when none came in the arguments.
                        if (isLogin) {
                            if (smsBroadcastReceiver != null) {
                                LocalBroadcastManager.getInstance(requireActivity())
                                    .unregisterReceiver(smsBroadcastReceiver!!)
                            }
                            signUpCallTrackierData()
                        } else {
                            if (smsBroadcastReceiver != null) {
                                LocalBroadcastManager.getInstance(requireActivity())
                                    .unregisterReceiver(smsBroadcastReceiver!!)
                            }
                            if (referralcode == "") {
                                showReferralPopUp()
                            } else {
                                signUpCallData(mobileNum, deviceId)
                            }
                        }

                    } else {
                        // Raw server message on a failed verification; the user can edit the pin
                        // and tap again.
                        Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
                    }
                }

            }))
    }


    private fun signUpCallTrackierData() {
        showProgress()
        // The request carries the mobile number in all four text fields and the status "active".
        viewModel.signUpTrackier(requireActivity(), LoginRequestModel(mobile, mobile, mobile, mobile, "active")
        ).observe(viewLifecycleOwner, Observer { trackier ->
            hideProgress()
            // Both branches and the null case call loginTrackierData, so this call's result does
            // not change where the flow goes.
            trackier?.let {
                    if (!it.success!!) {
                        loginTrackierData()
                    } else {
                        loginTrackierData()
                    }
                } ?: kotlin.run {
                loginTrackierData()
            }

        })
    }

    private fun loginTrackierData() {
        showProgress()
        // The user model carries the mobile number twice plus UtilsDefault.GIGSNATIVEURL.
        viewModel.loginTrackier(requireActivity(), UserModel(mobile, mobile,
            UtilsDefault.GIGSNATIVEURL)
        ).observe(viewLifecycleOwner, Observer {
            hideProgress()
            // A null result leaves the user on this screen with progress hidden.
            if (it != null) {
                if (smsBroadcastReceiver != null) {
                    LocalBroadcastManager.getInstance(requireActivity())
                        .unregisterReceiver(smsBroadcastReceiver!!)
                }

                try {
                    // Navigation happens only when success is true; the affiliate id is stored
                    // first when the user id is present.
                    if (it.success!!) {
                        if (it.data!!.user!!.id != null) {
                            UtilsDefault.setIDAFFILIATE(
                                requireActivity(),
                                idAffiliate = it.data!!.user!!.id!!
                            )
                        }

                        try {
                            // Only sign-in removes the context registration here, because sign-up
                            // already did so in signUpCallData before reaching this chain.
                            if (isLogin) {
                                if (smsBroadcastReceiver != null) {
                                    requireContext().unregisterReceiver(
                                        smsBroadcastReceiver
                                    )

                                }
                            }
                        } catch (ignored: IllegalArgumentException) {
                        }
                        startActivity(Intent(activity, OnBoardingActivity::class.java))
                        // Finishing the activity keeps Back from returning to the login flow after
                        // onboarding opens.
                        requireActivity().finish()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }


    // App signature hash expected by the SMS Retriever API
    private fun getPackageId(): String {
        // Each signature overwrites the result, so with several signers the last one's hash is
        // returned; if the package lookup fails, the initial value is returned unchanged.
        var hash = ""
        try {
            val packageName = requireActivity().packageName
            val signatures = requireActivity().packageManager
                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            for (signature in signatures) {
                hash = hash(
                    packageName,
                    signature.toCharsString()
                )!!
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return hash
    }


    private fun hash(packageName: String, signature: String): String? {
        // The package name and signature string are joined by a single space and hashed as UTF-8.
        val appInfo = "$packageName $signature"
        try {
            val messageDigest = MessageDigest.getInstance(HASH_TYPE)
            messageDigest.update(appInfo.toByteArray(StandardCharsets.UTF_8))
            var hashSignature: ByteArray = messageDigest.digest()
            hashSignature = Arrays.copyOfRange(hashSignature, 0, NUM_HASHED_BYTES)
            val base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING or Base64.NO_WRAP)
            // Nine bytes always encode to 12 characters, so taking the first 11 cannot go out of
            // range.
            return base64Hash.substring(0, NUM_BASE64_CHAR)
        } catch (e: NoSuchAlgorithmException) {
        }
        // Reached only when the SHA-256 algorithm is unavailable.
        return null
    }


    /**
     * Both task listeners are empty, so a failed start is silent and the code must then be typed.
     */
    private fun startSMSListener() {
        val client = SmsRetriever.getClient(requireActivity())
        val task = client.startSmsRetriever()
        task.addOnSuccessListener {

        }
        task.addOnFailureListener {

        }
    }

    /**
     * Called by MySMSBroadcastReceiver after sendOtpData wired this fragment through
     * initOTPListener. The code is written into the pin view and read back from it before
     * verification.
     */
    override fun onOTPReceived(otpReceived: String) {
        if (smsBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(smsBroadcastReceiver!!)
        }

        requireView().findViewById<PinView>(R.id.otp_pin_view).setText(otpReceived)
        verifyOtpData(mobile, requireView().findViewById<PinView>(R.id.otp_pin_view).text.toString())
    }

    /**
     * The GoogleApiClient callbacks are empty; mGoogleApiClient is never built here, so the OTP
     * path does not depend on them.
     */
    override fun onConnected(connectionHint: Bundle?) {
    }

    override fun onConnectionSuspended(cause: Int) {
    }

    /**
     * A retriever timeout does nothing; resend still depends only on the countdown.
     */
    override fun onOTPTimeOut() {
    }

    override fun onConnectionFailed(result: ConnectionResult) {
    }

    /**
     * The dialog cannot be cancelled, so the user must press one of its two buttons to continue
     * sign-up.
     */
    private fun showReferralPopUp() {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.referalpopup_dialog)
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        // Stretches the dialog to full screen width while its height follows the content.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!
            .attributes = layoutParams
        val editFriend1 = dialog.findViewById<EditText>(R.id.editFriend1)
        val button = dialog.findViewById<Button>(R.id.btn_next)
        val skipbutton = dialog.findViewById<Button>(R.id.btn_skip)
        // Both buttons read and trim the field, then sign up with the Android ID, so pressing skip
        // with text entered still sends that text.
        button.setOnClickListener {
            referralcode = editFriend1.text.toString().trim()
            dialog.dismiss()
            signUpCallData(mobile, getAndroidId())
        }
        skipbutton.setOnClickListener {
            referralcode = editFriend1.text.toString().trim()
            dialog.dismiss()
            signUpCallData(mobile, getAndroidId())
        }

        dialog.show()
    }

    private fun getAndroidId(): String {
        // toString turns a missing value into a non-null string before it reaches signUpCallData.
        return Settings.Secure.getString(requireActivity().contentResolver, Settings.Secure.ANDROID_ID)
            .toString()
    }
}
