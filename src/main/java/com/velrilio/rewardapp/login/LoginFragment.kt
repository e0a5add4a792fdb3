/*
 * Runs the phone-number login screen. It checks for a 10-digit number, a carrier name, the terms
 * checkbox and location permission, then asks the server whether the number already has an
 * account. Based on the answer it logs in, opens OtpFragment, or signs up. Each server call goes
 * through LoginViewModel and returns LiveData observed on the view lifecycle, and each observer
 * hides the progress indicator shown before its call. A successful login or signup stores
 * decrypted user fields in shared preferences, then chains the SignUpTrackier and LoginTrackier
 * calls; a successful LoginTrackier reply opens OnBoardingActivity and finishes the host activity.
 */
package com.velrilio.rewardapp.login

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.LoginActivity
import com.velrilio.rewardapp.activity.OnBoardingActivity
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.login.view_model.LoginViewModel
import com.velrilio.rewardapp.model.CheckUserResponseModel
import com.velrilio.rewardapp.model.LoginRequestModel
import com.velrilio.rewardapp.model.LoginResponse
import com.velrilio.rewardapp.model.LoginTrackier
import com.velrilio.rewardapp.model.SignUpResponseModel
import com.velrilio.rewardapp.model.SignUpTrackier
import com.velrilio.rewardapp.model.UserModel
import com.velrilio.rewardapp.privacy_policy.PrivacyPolicyActivity
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.CustomEditText
import com.velrilio.rewardapp.utils.CustomTextViewBold
import com.velrilio.rewardapp.utils.CustomTextViewNormal
import com.velrilio.rewardapp.utils.UtilsDefault

import javax.inject.Inject

/**
 * Navigation to OtpFragment casts the host activity to LoginActivity inside try blocks. If that
 * cast throws, the exception is swallowed and the screen does not change.
 */
class LoginFragment : BaseFragment() {

    /**
     * Code sent with the combined permission request in checkPermission.
     * onRequestPermissionsResult has no branch for it, so a result with this code goes to the
     * superclass.
     */
    private var LOCATION_PERMISSION_REQUESTCODE = 10
    /**
     * The only request code that onRequestPermissionsResult handles itself; every other code falls
     * through to the superclass.
     */
    private var SMS_PERMISSION_REQUESTCODE = 15

    private lateinit var viewModel: LoginViewModel
    private var signUpTrackier: SignUpTrackier?=null
    private var loginTrackier: LoginTrackier?=null
    private var checkUserResponseModel: CheckUserResponseModel?=null

    private var signUpResponseModel: SignUpResponseModel?=null
    private var loginResponse: LoginResponse?=null


    /**
     * Set by component.inject(this) in onViewCreated. Because it is lateinit, reading it before
     * that call throws instead of yielding null.
     */
    @Inject
    lateinit var rewardAPI: RewardAPI

    /**
     * Number passed to signUpData from the referral popup and from the non-"otp" branch of
     * checkUserExistData. It is also copied into both Trackier request models.
     */
    private var phonenumber: String = ""
    /**
     * An empty string means no referral. In the non-"otp" path that makes checkUserExistData show
     * the referral popup before signing up.
     */
    private var referralcode = ""
    /**
     * Filled in onViewCreated. An empty value makes validation stop with a carrier error;
     * otherwise it is sent with login and signup.
     */
    private var carrierName = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Calls create on the factory directly, so every onViewCreated builds a new LoginViewModel
        // instead of taking one kept by a ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(
            activity!!.application
        ).create(
            LoginViewModel::class.java
        )
        // Injection happens before manageClickEvents attaches listeners, so rewardAPI is set
        // before any tap can start a request.
        RewardApplication.getInstance().component.inject(this)

        LoginActivity.loginBack = 1

        val bundle = this.arguments
        if (bundle != null) {
            // If a bundle is supplied without a "referral" key, getString returns null and the !!
            // throws. Any caller passing arguments must include that key.
            referralcode = bundle.getString("referral")!!
        }

        val telephonyManager = activity!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // An empty operator name here later blocks validation at the carrier check.
        carrierName = telephonyManager.networkOperatorName

        // Listeners are attached after inflation because every lookup goes through requireView().
        manageClickEvents()
    }

    private fun manageClickEvents() {
        // Gives live feedback using the same length rule that validation enforces. For example,
        // typing the tenth digit turns the underline green and shows the tick; an eleventh digit
        // or clearing the field reverts to colorPrimary and hides the tick.
        requireView().findViewById<CustomEditText>(R.id.editMobileLogin)
            .addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length == 10) {
                        requireView().findViewById<View>(R.id.viewEditPhoneLogin)
                            .setBackgroundColor(ContextCompat.getColor(activity!!, R.color.green))
                        requireView().findViewById<ImageView>(R.id.imgTickLogin).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<View>(R.id.viewEditPhoneLogin)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.colorPrimary
                                )
                            )
                        requireView().findViewById<ImageView>(R.id.imgTickLogin).visibility =
                            View.GONE
                    }
                }
            })

        // Tapping the terms text opens PrivacyPolicyActivity on top of the login activity.
        requireView().findViewById<CustomTextViewNormal>(R.id.txtTermCondition).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(activity!!, PrivacyPolicyActivity::class.java)
                startActivity(intent)
            }
        })

        // The login button container is the only entry to validation and the server calls.
        requireView().findViewById<RelativeLayout>(R.id.relativeLoginNav).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                validation()
            }
        })

        // Tapping the background hides the soft keyboard of whichever view has focus.
        requireView().findViewById<RelativeLayout>(R.id.loginParent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UtilsDefault.hideKeyboardForFocusedView(activity!!)
            }
        })
    }

    /**
     * Checks run in order, and the first failing check shows its message and ends the tap. For
     * example, "12345" only sets the field error and never reaches the carrier, checkbox or
     * permission checks. Only input that passes all of them reaches checkUserExistData with type
     * "otp".
     */
    private fun validation() {
        val phoneNumber =  requireView().findViewById<CustomEditText>(R.id.editMobileLogin).text.toString()

        when {
            (phoneNumber.length != 10) -> {
                requireView().findViewById<CustomEditText>(R.id.editMobileLogin).error = getString(R.string.err_valid_mob_num)
            }
            (carrierName == "") -> {
                Toast.makeText(context, getString(R.string.err_carrier_name_req), Toast.LENGTH_LONG).show()
            }
            !requireView().findViewById<CheckBox>(R.id.cbTermsCondition).isChecked -> {
                Toast.makeText(context, resources.getString(R.string.select_term_and_condition), Toast.LENGTH_SHORT).show()
            }   else ->
            {
                // When checkPermission returns false it has just raised the permission request,
                // and the server check is skipped for this tap.
                if(  checkPermission()) {
                    checkUserExistData(phoneNumber, "otp")
                }
            }
        }
    }

    /**
     * Returns true if either fine or coarse location is already granted. Only when both are
     * missing does it request contacts, both location permissions and SMS together, then return
     * false. Contacts and SMS grants are not checked before returning true.
     */
    private fun checkPermission():Boolean {
        if (ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.READ_CONTACTS,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_SMS),
                LOCATION_PERMISSION_REQUESTCODE
            )
            return false;
        }else{
            return true
        }
    }

    /**
     * For SMS_PERMISSION_REQUESTCODE, a grant re-checks the typed length and then logs in with an
     * empty type, which leads to the OTP screen. A denial sends the user to the app's settings
     * page.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            SMS_PERMISSION_REQUESTCODE -> {
                // The rationale call returns true after an ordinary denial. In that case this
                // branch does nothing, so the settings redirect only happens when the system would
                // not show a rationale.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.READ_SMS)) {
                    // grantResults[0] is the result for the first permission in the request that
                    // produced this code.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if(requireView().findViewById<CustomEditText>(R.id.editMobileLogin).length() != 10) {
                            requireView().findViewById<CustomEditText>(R.id.editMobileLogin).error = getString(R.string.err_valid_mob_num)
                        } else {
                            loginData(requireView().findViewById<CustomEditText>(R.id.editMobileLogin).text.toString(), "")
                        }
                    } else {
                        // Opens this app's details page in system settings by passing a package:
                        // URI built from the app's own package name.
                        val intent = Intent()
                        intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.fromParts("package", activity!!.packageName, null)
                        startActivity(intent)
                        Toast.makeText(
                            activity,
                            getString(R.string.allow_permission_in_settings),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Asks the server whether the number has an account; type decides what follows. With "otp", an
     * existing number (decrypted data equals "1") is logged in with an empty type, and any other
     * value opens OtpFragment for signup. Other types use the phonenumber field, logging in with
     * type "truecaller" or signing up.
     */
    private fun checkUserExistData(mobileNumber: String, type: String) {
        showProgress()
        viewModel.checkUserExist(activity!!, rewardAPI, mobileNumber, type).observe(
            viewLifecycleOwner,
            Observer { checkUserResponseModel ->
                hideProgress()
                // A null response only hides the progress indicator; no message is shown.
                if (checkUserResponseModel != null) {

                    if (checkUserResponseModel.status != null && checkUserResponseModel.status == UtilsDefault.STATUS_SUCCESS) {
                        val strIsThereUserOrNot: String =
                            UtilsDefault.decrypt(checkUserResponseModel.data!!)
                        if (type == "otp") {
                            if (strIsThereUserOrNot.equals("1")) {
                             loginData(this.requireView().findViewById<CustomEditText>(R.id.editMobileLogin).text.toString(), "")
                            } else {
                                val strDeviceId: String = getDeviceId()
                                try {
                                    val manager = (activity as LoginActivity)
                                    // Signup OtpFragment: isFromLogin is false and the bundle
                                    // carries the mobile, the current referralcode and the
                                    // ANDROID_ID from getDeviceId.
                                    val frag = OtpFragment()
                                    val bundle = Bundle()
                                    bundle.putString("mobile", mobileNumber)
                                    bundle.putBoolean("isFromLogin", false)
                                    bundle.putString("referral", referralcode)
                                    bundle.putString("deviceID", strDeviceId)
                                    frag.arguments = bundle
                                    manager.push(frag)
                                } catch (ex: Exception) {
                                }
                            }
                        } else {
                            if (strIsThereUserOrNot.equals("1")) {
                                loginData(phonenumber, "truecaller")
                            } else {
                                // Without a referral code the popup collects one first; both of
                                // its buttons then call signUpData.
                                if (referralcode == "") {
                                    showreferalpopup()
                                } else {
                                    signUpData(phonenumber, getDeviceId())
                                }
                            }
                        }
                    } else {
                        // Any status other than success shows the decrypted server message.
                        Toast.makeText(
                            activity,
                            UtilsDefault.decrypt(checkUserResponseModel.message.toString()),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    /**
     * Logs the number in and stores the reply. type selects what happens after storing: an empty
     * type opens OtpFragment with isFromLogin true, and any other type starts the Trackier chain.
     * A NORESULT status shows the server message in a dialog; any other status only hides the
     * progress indicator.
     */
    private fun loginData(phone: String, type: String) {
        showProgress()
        viewModel.login(activity!!, rewardAPI, phone, type, carrierName).observe(
            viewLifecycleOwner,
            Observer { loginResponse ->
                hideProgress()
                if (loginResponse != null) {
                    if (loginResponse.status != null && loginResponse.status == UtilsDefault.STATUS_SUCCESS) {
                         if (loginResponse.data != null) {
                            UtilsDefault.updateSharedPreferenceInt(
                                Constants.USERID,
                                UtilsDefault.decrypt(loginResponse.data!!.user_id!!).toInt()
                            )
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.MOBILE_NO,
                                UtilsDefault.decrypt(loginResponse.data!!.mobile!!)
                            )
                            UtilsDefault.updateSharedPreferenceString(
                                Constants.MYREFFERAL_CODE,
                                UtilsDefault.decrypt(loginResponse.data!!.referral_code!!)
                            )
                             // Unlike the three values above, the FCM key is stored as received,
                             // without decrypt.
                             UtilsDefault.updateSharedPreferenceFCM(
                                 Constants.FCM_KEY,
                                 loginResponse.data!!.fcm_key!!
                             )
                             // Example: the validation path passes "", so the user goes on to the
                             // OTP screen. The "truecaller" path passes a non-empty type and goes
                             // straight to signUpCallTrackierData.
                             if (type != "") {
                                signUpCallTrackierData()
                            }else{
                                try {
                                    val manager = (activity as LoginActivity)
                                    val frag = OtpFragment()
                                    val bundle = Bundle()
                                    bundle.putString("mobile", phone)
                                    bundle.putBoolean("isFromLogin", true)
                                    frag.arguments = bundle
                                    manager.push(frag)
                                } catch (ex: Exception) {
                                }
                            }
                        }else{
                            // A success without data shows the raw message, not decrypted.
                            Toast.makeText(
                                activity,
                                loginResponse.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }else if (loginResponse.status!=null &&  loginResponse.status==UtilsDefault.NORESULT) {
                        // The dialog reuses the update layout to show the server text.
                        showDialog(loginResponse.message.toString())
                    }
                }
            })
    }

    /**
     * Signs up with the current referralcode, carrierName and device ID. The progress indicator is
     * hidden only inside the success branch.
     */
    private fun signUpData(mobileNumber: String, deviceId: String) {
        showProgress()
        viewModel.signUp(activity!!, rewardAPI, mobileNumber, deviceId, referralcode, carrierName).observe(
            viewLifecycleOwner,
            Observer { signUpResponseModel ->
                if (signUpResponseModel != null) {
                    if (signUpResponseModel.status != null && signUpResponseModel.status == UtilsDefault.STATUS_SUCCESS) {
                        hideProgress()
                        if (signUpResponseModel.status != null && signUpResponseModel.status == UtilsDefault.STATUS_SUCCESS) {
                            if (signUpResponseModel.data != null) {
                                // The mobile number is stored before the device_exist check, so it
                                // is saved even when signup stops there.
                                UtilsDefault.updateSharedPreferenceString(
                                    Constants.MOBILE_NO,
                                    UtilsDefault.decrypt(signUpResponseModel.data!!.mobile!!)
                                )
                            }
                            // When the decrypted device_exist equals "1", only the server message
                            // is shown. The user id and referral code are not stored and no
                            // Trackier call is made.
                            if (UtilsDefault.decrypt(signUpResponseModel.device_exist.toString())
                                    .equals("1")
                            ) {
                                Toast.makeText(
                                    activity,
                                    UtilsDefault.decrypt(signUpResponseModel.message.toString()),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                // Only with data present are the user id, parsed as an Int like in
                                // loginData, and the user's own referral code stored before the
                                // Trackier chain starts.
                                if (signUpResponseModel.data != null) {
                                    UtilsDefault.updateSharedPreferenceInt(
                                        Constants.USERID,
                                        UtilsDefault.decrypt(signUpResponseModel.data!!.user_id!!)
                                            .toInt()
                                    )
                                    UtilsDefault.updateSharedPreferenceString(
                                        Constants.MYREFFERAL_CODE,
                                        UtilsDefault.decrypt(signUpResponseModel.data!!.referral_code!!)
                                    )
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
                            Toast.makeText(
                                activity,
                                UtilsDefault.decrypt(signUpResponseModel.message.toString()),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // Outer failure branch: the message is shown as received, without decrypt.
                        Toast.makeText(activity, signUpResponseModel.message,Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * Registers the user with the Trackier endpoint using phonenumber in the first four model
     * fields and status "active". A true result, a false result and a null reply all continue to
     * loginTrackierData, so this call never stops the flow. A non-null reply must still carry
     * success, or the !! throws.
     */
    private fun signUpCallTrackierData() {
        showProgress()
        val loginRequestModel = LoginRequestModel(phonenumber, phonenumber, phonenumber, phonenumber, "active")
        viewModel.signUpTrackier(activity!!, loginRequestModel).observe(
            viewLifecycleOwner,
            Observer { signUpTrackier ->
                hideProgress()
                if (signUpTrackier != null) {
                    if (!signUpTrackier.success!!) {
                        loginTrackierData()
                    } else {
                        loginTrackierData()
                    }
                } else {
                    loginTrackierData()
                }
            })
    }

    /**
     * The final step of every successful path. Only a reply with success true leaves the login
     * screen; false or null just hides the progress indicator and stays here.
     */
    private fun loginTrackierData() {
        showProgress()
        val userModel = UserModel(phonenumber, phonenumber, UtilsDefault.GIGSNATIVEURL)
        viewModel.loginTrackier(activity!!, userModel).observe(
            viewLifecycleOwner,
            Observer { loginTrackier ->
                hideProgress()
                if (loginTrackier != null) {
                    if (loginTrackier.success!!) {
                        // data and user must be present when success is true. The id is stored
                        // through setIDAFFILIATE only if non-null, but navigation happens either
                        // way.
                        if (loginTrackier.data!!.user!!.id != null) {
                            UtilsDefault.setIDAFFILIATE(
                                activity!!,
                                (loginTrackier.data!!.user!!.id!!)
                            )
                        }
                        val intent = Intent(activity, OnBoardingActivity::class.java)
                        startActivity(intent)
                        // Finishing the host activity removes the login screens, so Back from
                        // onboarding does not return here.
                        activity!!.finish()
                    }
                }
            })
    }

    /**
     * Reads Settings.Secure.ANDROID_ID, a device-level identifier that needs no runtime
     * permission. The result is the device ID sent with signup and passed to OtpFragment.
     */
    @SuppressLint("MissingPermission")
    private fun getDeviceId(): String {
        return Settings.Secure.getString(activity!!.contentResolver, Settings.Secure.ANDROID_ID)
    }


    /**
     * Not cancelable, so the only ways out are the two buttons. Both read and trim the field into
     * referralcode, dismiss the dialog and sign up; an empty field leaves referralcode as "".
     */
    fun showreferalpopup() {
        val dialog: Dialog  = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) //this one dismiss your title.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.referalpopup_dialog)

        var lp = WindowManager.LayoutParams()
        // copyFrom keeps the window's other attributes; only the width and height are overridden,
        // so the popup spans the screen width.
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = lp
        val editFriend1 = dialog.findViewById<View>(R.id.editFriend1) as EditText?
        val nextbtn = dialog.findViewById<View>(R.id.btn_next) as Button
        val btnskip = dialog.findViewById<View>(R.id.btn_skip) as Button
        nextbtn.setOnClickListener(View.OnClickListener {
            referralcode = editFriend1!!.getText().toString().trim()
            val strDeviceId: String = getDeviceId()
            dialog.dismiss()
            signUpData(phonenumber, strDeviceId)
        })
        btnskip.setOnClickListener(View.OnClickListener {
            referralcode = editFriend1!!.getText().toString().trim()
            val strDeviceId: String = getDeviceId()
            dialog.dismiss()
            signUpData(phonenumber, strDeviceId)
        })
        dialog.show()
    }


    /**
     * Shows a server message in the update-version layout with the app name as title. The dialog
     * can be cancelled with Back, by tapping outside, or by tapping the relativeUpdateNav area.
     * The cancel label is set in code, not from a string resource.
     */
    fun showDialog(message: String) {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.update_verstion_dialog)
        var lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        dialog.window!!.attributes = lp
        val mark = dialog.findViewById<View>(R.id.relativeUpdateNav) as RelativeLayout
        val img = dialog.findViewById<View>(R.id.imgApplogo1) as ImageView
        img.setImageResource(R.mipmap.applogo)

        val textVersion = dialog.findViewById<View>(R.id.textVersion) as CustomTextViewNormal
        val dismiss = dialog.findViewById<View>(R.id.tvCancel) as CustomTextViewBold
        val textUpdateTitle = dialog.findViewById<View>(R.id.textUpdateTitle) as CustomTextViewBold
        dismiss.text = "Cancel"
        textVersion.text = message
        textUpdateTitle.text = activity!!.getString(R.string.app_name)
        mark.setOnClickListener {
            dialog.cancel()
        }
        dialog.show()
    }
}
