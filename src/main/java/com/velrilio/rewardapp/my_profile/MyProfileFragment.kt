/*
 * Shows and edits the signed-in user's profile. onViewCreated restyles the host MainActivity's
 * header and menu icons, enables the form, starts a user-data load through MyProfileViewModel and
 * wires the click handlers. Each server call passes the injected rewardAPI to the view model and
 * observes the returned LiveData on viewLifecycleOwner, and each observer hides the progress shown
 * before its call. Server string fields go through decrypt before they are shown or compared. The
 * fields gender and cal are shared by the spinner, the date picker, loaded data and the save path;
 * getUserDataResponse carries the verified-email state from the load to a later save.
 */
package com.velrilio.rewardapp.my_profile

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.chaos.view.PinView
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.model.EmailVerification
import com.velrilio.rewardapp.model.GetUserDataResponse
import com.velrilio.rewardapp.model.ProfileImageResponse
import com.velrilio.rewardapp.model.UpdateEmailResponse
import com.velrilio.rewardapp.my_profile.model.UpdateProfileModel
import com.velrilio.rewardapp.my_profile.view_model.MyProfileViewModel
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.CustomTextViewNormal
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.velrilio.rewardapp.utils.PermissionManager
import com.velrilio.rewardapp.utils.UtilsDefault.STATUS_SUCCESS
import com.velrilio.rewardapp.utils.UtilsDefault.decrypt
import com.velrilio.rewardapp.utils.UtilsDefault.isEmailValid

import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.Years
import org.joda.time.format.DateTimeFormat
import org.json.JSONArray

/**
 * Assumes its host is a MainActivity, since onViewCreated casts activity to it. Nearly every
 * handler reads widgets through requireView, so they must only run while the fragment's view
 * exists.
 */
class MyProfileFragment : BaseFragment() {

    /**
     * Holds the last response from getUserData, replaced on every load even when the status is a
     * failure. updateApiData reads it after a save to decide whether the email field must be
     * locked again.
     */
    var getUserDataResponse: GetUserDataResponse? = null

    private lateinit var viewModel: MyProfileViewModel
    @Inject
    lateinit var rewardAPI: RewardAPI
    private var jsonArrayPhotosDetail: JSONArray? = null
    /**
     * Request code that openGallery passes to startActivityForResult and that onActivityResult
     * matches.
     */
    private val FROM_GALLERY = 100
    /**
     * Built once, when the fragment is constructed. openGallery creates this one directory level
     * only when external storage is mounted.
     */
    private var iconsStoragePath = Environment.getExternalStorageDirectory().toString() + "/Reward/"
    private var sdIconStorageDir = File(iconsStoragePath)
    private var adapterGender: ArrayAdapter<String>? = null
    /**
     * Gender code sent on save: 1 for the first spinner entry and 2 for the second. The spinner
     * listener and setUserData set it; until one of them does, it stays 0.
     */
    var gender: Int = 0
    /**
     * Set to false after a successful save and to true after a failed one.
     */
    private var isEdit: Boolean = true
    private var isEditEmail: Boolean = false
    /**
     * Date behind the picker. manageClickEvents moves it back 16 years from now, and each pick
     * overwrites its year, month and day, so the next picker opens at the last chosen date.
     */
    var cal: Calendar = Calendar.getInstance()

    /**
     * Base64 PNG of the last picked image, set in onActivityResult just before the upload starts.
     */
    var uploads: String = ""
    private var dob: String = ""
    private var permissionManager: PermissionManager? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_profile, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory's create builds a new instance directly instead of going through a
        // ViewModelProvider owner, so every onCreate gets its own view model.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application)
            .create(MyProfileViewModel::class.java)
        // Fills rewardAPI. This runs in onCreate so the field is set before onViewCreated starts
        // the first request.
        RewardApplication.instance.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setMainBack gets 1 while the form is showing and 3 while the OTP dialog or the gallery
        // picker is open. The lookups that follow search the activity's view, not the fragment's:
        // they retitle the header, hide the wallet amount and set each menu icon.
        MainActivity.setMainBack(1)
        (activity as MainActivity).findViewById<CustomTextViewSemiBold>(R.id.headerName)
            .setText(getString(R.string.myprofile))
        (activity as MainActivity).findViewById<RelativeLayout>(R.id.relativeWalletAmount).visibility =
            View.GONE

        (activity as MainActivity).findViewById<ImageView>(R.id.ivMenu).setImageResource(R.mipmap.home)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivEarnings).setImageResource(R.mipmap.earning)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivEarningHistory)
            .setImageResource(R.mipmap.earninghis)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivProfile).setImageResource(R.mipmap.redgender)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivLanguage).setImageResource(R.mipmap.language)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivInvite).setImageResource(R.mipmap.invite)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivRate).setImageResource(R.mipmap.rate)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivAbout).setImageResource(R.mipmap.aboutus)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivHelp).setImageResource(R.mipmap.help)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivFAQ).setImageResource(R.mipmap.faq)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivLogout).setImageResource(R.mipmap.logout)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivLeaderboard)
            .setImageResource(R.mipmap.promember)

        // Created once the activity is attached. The photo row uses it to decide whether storage
        // permission must be checked before the gallery opens.
        permissionManager = PermissionManager(activity!!)
        // With true, setEditable leaves every field enabled. The email lock for a verified address
        // is applied later, when getUserData's response arrives, so this call must stay before
        // that.
        setEditable(true)

        // The load is asynchronous, so its observer fills the form after manageClickEvents has
        // attached the listeners below. A setSelection from that data fires the spinner listener,
        // which maps back to the same gender code.
        getUserData()

        manageClickEvents()

    }

    private fun manageClickEvents() {
        // The gender string array fills the spinner. Only positions 0 and 1 map to codes, so
        // selecting any further entry leaves gender unchanged.
        adapterGender = ArrayAdapter(
            activity!!,
            R.layout.custom_spinner_item,
            context!!.resources.getStringArray(R.array.gender)
        )
        requireView().findViewById<Spinner>(R.id.spinGender).setAdapter(adapterGender)
        requireView().findViewById<Spinner>(R.id.spinGender).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Maps position to code: 0 gives 1 and 1 gives 2, the reverse of the mapping
                    // in setUserData.
                    when (position) {
                        0 -> {
                            gender = 1
                        }
                        1 -> {
                            gender = 2
                        }
                        else -> {

                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

        requireView().findViewById<RelativeLayout>(R.id.relProfile).setOnClickListener {
            // When checkDeviceOS is true, the gallery opens only if checkStoragePermission is also
            // true; otherwise it opens at once. A grant that later arrives in
            // onRequestPermissionsResult with code 106 opens it then.
            if (permissionManager!!.checkDeviceOS()) {
                if (permissionManager!!.checkStoragePermission()) {
                    openGallery()
                }
            } else {
                openGallery()
            }
        }

        // The save row runs every check in validation before any network call is made.
        requireView().findViewById<RelativeLayout>(R.id.relativeProfile)
            .setOnClickListener { validation() }

        // Runs once per manageClickEvents call and starts the picker at 16 years ago, the youngest
        // age hasAgeRequirement accepts.
        cal.add(Calendar.YEAR, -16)

        // Stores the picked date in cal and then reformats tvDob, which is the text validation and
        // hasAgeRequirement later read.
        val dateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(
                view: DatePicker?,
                year: Int,
                monthOfYear: Int,
                dayOfMonth: Int
            ) {
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateDateInView()
            }
        }
        // The row and the tvDob text below both open a picker seeded from cal, and both share one
        // listener.
        requireView().findViewById<RelativeLayout>(R.id.relativeDOB).setOnClickListener {
            DatePickerDialog(
                activity as Context, dateSetListener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
        requireView().findViewById<CustomTextViewNormal>(R.id.tvDob).setOnClickListener {
            DatePickerDialog(
                activity as Context, dateSetListener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
        // Checks the typed email locally and only opens the OTP dialog when it passes. The server
        // is asked to send a code only from the dialog's resend button.
        requireView().findViewById<CustomTextViewSemiBold>(R.id.clickLink).setOnClickListener {
            val emailvalue = requireView().findViewById<EditText>(R.id.editEmail).text.toString().trim()
            if (!isEmailValid(emailvalue)) {
                requireView().findViewById<EditText>(R.id.editEmail).setError("Enter valid email")
            } else {
                showDialogOtp()
                MainActivity.setMainBack(3)
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.relName).setOnClickListener {
            // isClickable reflects both setEditable and the verified-email lock. A row tap focuses
            // the name field and forces the keyboard open only when the field is clickable.
            if (requireView().findViewById<EditText>(R.id.editProfileName).isClickable) {
                requireView().findViewById<EditText>(R.id.editProfileName).requestFocus()
                val imm =
                    activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm!!.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY
                )
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one error shows:
     * empty name, the literal 0000-00-00, age under 16, then email. Only when all of them pass
     * does it call updateApiData with the trimmed values and the current gender.
     */
    private fun validation() {
        val nameValue: String =
            requireView().findViewById<EditText>(R.id.editProfileName).text.toString().trim()
        val emailValue: String =
            requireView().findViewById<EditText>(R.id.editEmail).text.toString().trim()
        val dobValue: String =
            requireView().findViewById<CustomTextViewNormal>(R.id.tvDob).text.toString().trim()
        if (nameValue.length == 0) {
            requireView().findViewById<EditText>(R.id.editProfileName)
                .setError(getString(R.string.entername))
        } else if (dobValue == "0000-00-00") {
            Toast.makeText(activity as Context, getString(R.string.agevalid), Toast.LENGTH_LONG)
                .show()
        } else if (!hasAgeRequirement()) {
            Toast.makeText(activity as Context, getString(R.string.agevalid), Toast.LENGTH_LONG)
                .show()
        } else if (!isEmailValid(emailValue)) {
            requireView().findViewById<EditText>(R.id.editEmail)
                .setError(getString(R.string.enteremail))
        } else {
            val stringBuilder = StringBuilder()
            stringBuilder.append("name: $nameValue ")
            stringBuilder.append("\ndob: $dobValue ")
            stringBuilder.append("\nGenderValue: $gender")
            println(stringBuilder)
            updateApiData(nameValue, emailValue, gender, dobValue)
        }
    }

    /**
     * Parses tvDob as yyyy-MM-dd and counts whole years between that date and now. A birthday that
     * falls later this year does not count yet. For example, a date exactly 16 years before today
     * gives 16 and passes, while the day after gives 15 and fails.
     */
    private fun hasAgeRequirement(): Boolean {
        return try {
            val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")
            val dateStr = requireView().findViewById<CustomTextViewNormal>(R.id.tvDob).text.toString()

            // strip leading and trailing whitespace before parsing
            // An empty or all-space date trims to an empty string, which is parsed. That throws
            // IllegalArgumentException, and the age check returns false.
            val dob = formatter.parseDateTime(dateStr.trim { it <= ' ' })
            val dateNow = DateTime()

            val age = Years.yearsBetween(dob, dateNow)

            age.getYears() >= 16
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    /**
     * Formats in Locale.US so the digits are ASCII and always match the yyyy-MM-dd pattern that
     * hasAgeRequirement parses.
     */
    private fun updateDateInView() {
        try {
            val myFormat = "yyyy-MM-dd"
            val sdf = SimpleDateFormat(myFormat, Locale.US)
            requireView().findViewById<CustomTextViewNormal>(R.id.tvDob)
                .setText(sdf.format(cal.getTime()))
        } catch (exception: Exception) {
        }
    }

    /**
     * Called from onViewCreated and again after a verified OTP. Each call registers another
     * observer on the LiveData the view model returns.
     */
    private fun getUserData() {
        showProgress()
        viewModel.getUserData(activity!!, rewardAPI).observe(viewLifecycleOwner, object :
            Observer<GetUserDataResponse> {
            override fun onChanged(response: GetUserDataResponse?) {
                hideProgress()
                try {
                    // Stored before the status check, so a failure response also replaces the
                    // previous one.
                    getUserDataResponse = response
                    // A null response makes both safe calls false and falls to the outer else,
                    // where response!! throws. The catch below then only hides progress.
                    if (response?.status != null && response?.status == STATUS_SUCCESS) {
                        if (response.data != null) {
                            val name = response.data.firstname.toString()
                            val email = response.data.email.toString()
                            val mobile = response.data.mobile.toString()
                            val dob = response.data.dob.toString()
                            val genderValue = response.data.gender.toString()
                            val imageUrl = response.data.profile_pic

                            // Only a decrypted value of 0 takes the unverified branch. Any other
                            // value takes the verified branch, which locks the email field.
                            val emailVerify = decrypt(response.data.email_verified.toString())

                            val emailVerifyMessage = decrypt(response.data.email_verification_message.toString())

                            setUserData(name, email, mobile, dob, imageUrl, genderValue)
                            if (emailVerify == "0") {

                                requireView().findViewById<RelativeLayout>(R.id.rlVerify).visibility =
                                    View.VISIBLE
                                // With no stored address there is nothing to send a code to, so
                                // the verify link is hidden and only the message and red cross
                                // show.
                                if (decrypt(email) == "") {
                                    requireView().findViewById<CustomTextViewSemiBold>(R.id.clickLink).visibility =
                                        View.GONE
                                } else {
                                    requireView().findViewById<CustomTextViewSemiBold>(R.id.clickLink).visibility =
                                        View.VISIBLE
                                }
                                requireView().findViewById<CustomTextViewNormal>(R.id.tvVerified).text =
                                    emailVerifyMessage
                                requireView().findViewById<ImageView>(R.id.imgTickEmail)
                                    .setImageResource(R.mipmap.redcross)
                            } else {
                                // The verified branch shows the tick, hides the verify row and
                                // makes the email neither clickable nor focusable. Enabled and
                                // focusable-in-touch-mode stay as setEditable left them, so a
                                // later setEditable(true) undoes this lock, and updateApiData
                                // reapplies it.
                                requireView().findViewById<ImageView>(R.id.imgTickEmail)
                                    .setImageResource(R.mipmap.tick)
                                requireView().findViewById<EditText>(R.id.editEmail)
                                    .setClickable(false)
                                requireView().findViewById<EditText>(R.id.editEmail)
                                    .setFocusable(false)
                                requireView().findViewById<RelativeLayout>(R.id.rlVerify).visibility =
                                    View.GONE
                            }
                        } else {
                            // A success status with no data shows the server message as it
                            // arrives, without decrypt.
                            Toast.makeText(
                                activity as Context,
                                response.message.toString(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            activity as Context,
                            response!!.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: java.lang.Exception) {
                    // Any exception while filling the view ends here. Progress is hidden again and
                    // the form keeps whatever was already set.
                    hideProgress()
                }
            }
        })
    }

    /**
     * Sends the validated values, then refills the form from the saved data the server returns. On
     * failure the form keeps what the user typed.
     */
    private fun updateApiData(name: String, email: String, gender: Int, dob: String) {
        showProgress()
        viewModel.updateProfile(activity!!, rewardAPI, email, name, gender, dob)
            .observe(viewLifecycleOwner, object : Observer<UpdateProfileModel> {
                override fun onChanged(response: UpdateProfileModel?) {
                    hideProgress()
                    if (response != null && response.status == STATUS_SUCCESS) {
                        isEdit = false
                        val name = response.data.firstname
                        val email = response.data.email
                        val mobile = response.data.mobile
                        val dob = response.data.dob
                        val genderValue = response.data.gender
                        // An empty image URL makes setUserData skip the picture, so the one on
                        // screen stays as it is.
                        val imageUrl = ""
                        setUserData(name, email, mobile, dob, imageUrl, genderValue)
                        // The message is decrypted before display; the dialog is cancelable and
                        // not kept.
                        showDialog(decrypt(response.message))
                        // Passing true here leaves the fields editable after a successful save; a
                        // verified address stays locked, as getUserData left it.
                        setEditable(true)
                        // This checks the response kept from the last getUserData, not the save
                        // response, so verification is judged by the last load.
                        if (getUserDataResponse?.data != null && decrypt(getUserDataResponse!!.data!!.email_verified.toString()) != "0") {
                            requireView().findViewById<EditText>(R.id.editEmail).setClickable(false)
                            requireView().findViewById<EditText>(R.id.editEmail).setFocusable(false)
                        }

                    } else {
                        isEdit = true;
                        // null is a failed request, which the repository has already reported.
                        if (response != null) Toast.makeText(
                            activity as Context,
                            decrypt(response.message.toString()),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    /**
     * Asks the server to send an email code and takes nothing from the form. Both status branches
     * show the decrypted server message, so success and failure differ only in their text, and the
     * OTP dialog stays open either way.
     */
    private fun updateApiEmailData() {
        showProgress()
        viewModel.updateApiEmail(activity!!, rewardAPI)
            .observe(viewLifecycleOwner, object : Observer<UpdateEmailResponse> {
                override fun onChanged(response: UpdateEmailResponse?) {
                    hideProgress()
                    // null is a failed request, which the repository has already reported.
                    if (response == null) return
                    if (response.status != null && response.status == STATUS_SUCCESS) {
                        Toast.makeText(
                            activity as Context,
                            decrypt(response.message.toString()),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            activity as Context,
                            decrypt(response.message.toString()),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    /**
     * Each argument arrives still encoded and is passed through decrypt here. An empty argument
     * leaves its widget untouched, which is how updateApiData skips the picture.
     */
    private fun setUserData(
        name: String,
        email: String,
        mobile: String,
        dob: String,
        imageUrl: String,
        genderValue: String
    ) {
        if (imageUrl.isNotEmpty() && imageUrl != "") {
            val imageDecrypt = decrypt(imageUrl)
            if (imageDecrypt.isNotEmpty()) {
                try {
                    // If Glide throws while the load starts, the catch shows the user_profile
                    // drawable instead.
                    Glide.with(activity!!).load(imageDecrypt)
                        .into(requireView().findViewById<ImageView>(R.id.ivProfile1))
                } catch (e: java.lang.Exception) {
                    requireView().findViewById<ImageView>(R.id.ivProfile1)
                        .setImageResource(R.drawable.user_profile)
                }
            }
        }
        if (name.isNotEmpty())
            requireView().findViewById<EditText>(R.id.editProfileName).setText(decrypt(name))
        if (email.isNotEmpty())
            requireView().findViewById<EditText>(R.id.editEmail).setText(decrypt(email))
        if (mobile.isNotEmpty())
            requireView().findViewById<EditText>(R.id.editMobile).setText(decrypt(mobile))
        if (dob.isNotEmpty())
            requireView().findViewById<CustomTextViewNormal>(R.id.tvDob).setText(decrypt(dob))
        if (genderValue.isNotEmpty()) {
            Log.d("decryptGender: ", decrypt(genderValue))

            // Only a decrypted 1 or 2 changes gender and the spinner; any other value leaves both
            // as they were.
            if (decrypt(genderValue) == "1") {
                gender = 1
                requireView().findViewById<Spinner>(R.id.spinGender).setSelection(0)
            } else if (decrypt(genderValue) == "2") {
                gender = 2
                requireView().findViewById<Spinner>(R.id.spinGender).setSelection(1)
            }

        }
    }

    /**
     * Sets clickable, focusable, enabled and focusable-in-touch-mode together on the email, name
     * and friend fields, and sets enabled on the gender spinner. It is called with true both on
     * view creation and after a save, and the verified-email lock is applied after it each time.
     */
    private fun setEditable(editable: Boolean) {
        requireView().findViewById<EditText>(R.id.editEmail).setClickable(editable)
        requireView().findViewById<EditText>(R.id.editEmail).setFocusable(editable)
        requireView().findViewById<EditText>(R.id.editEmail).setEnabled(editable)
        requireView().findViewById<EditText>(R.id.editEmail).setFocusableInTouchMode(editable)

        requireView().findViewById<EditText>(R.id.editProfileName).setClickable(editable)
        requireView().findViewById<EditText>(R.id.editProfileName).setFocusable(editable)
        requireView().findViewById<EditText>(R.id.editProfileName).setEnabled(editable)
        requireView().findViewById<EditText>(R.id.editProfileName).setFocusableInTouchMode(editable)

        requireView().findViewById<EditText>(R.id.editFriend).setClickable(editable)
        requireView().findViewById<EditText>(R.id.editFriend).setEnabled(editable)
        requireView().findViewById<EditText>(R.id.editFriend).setFocusable(editable)
        requireView().findViewById<EditText>(R.id.editFriend).setFocusableInTouchMode(editable)

        requireView().findViewById<Spinner>(R.id.spinGender).setEnabled(editable)

    }


    /**
     * A cancelable dialog with the PauseDialog style that shows one message. No reference to it is
     * kept, so only the user or the window going away closes it.
     */
    private fun showDialog(message: String) {
        val dialog = Dialog(requireContext(), R.style.PauseDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.profileupdate_dialog)
        val textAccept = dialog.findViewById(R.id.textAccepted) as CustomTextViewNormal
        textAccept.text = message
        dialog.show()
    }

    /**
     * Not cancelable, so only the cross or a successful verification closes it. Submit does
     * nothing until the pin holds exactly 4 characters, and resend calls updateApiEmailData while
     * the dialog stays open.
     */
    private fun showDialogOtp() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.otp_dialog)

        val ivCancel: ImageView = dialog.findViewById(R.id.ivCross)
        val relativeSubmit: RelativeLayout = dialog.findViewById(R.id.relativeSubmit)
        val tvResend: RelativeLayout = dialog.findViewById(R.id.resendOTP)
        val pinView: PinView = dialog.findViewById(R.id.otpViewCode)

        ivCancel.setOnClickListener {
            dialog.cancel()
        }
        relativeSubmit.setOnClickListener {
            if (pinView.getText().toString().length == 4) {
                verifyOTPData(pinView.getText().toString(), dialog)

            }
        }
        tvResend.setOnClickListener {
            updateApiEmailData()
        }
        dialog.show()
    }

    /**
     * On success it closes the given dialog, sets setMainBack back to 1 and reloads user data, so
     * the tick and the email lock come from the server. On failure the dialog stays open for
     * another try.
     */
    private fun verifyOTPData(otp: String, dialog: Dialog) {
        showProgress()

        viewModel.verifyOTP(activity!!, rewardAPI, otp)
            .observe(viewLifecycleOwner, object : Observer<EmailVerification> {
                override fun onChanged(response: EmailVerification?) {
                    hideProgress()
                    // null is a failed request, which the repository has already reported.
                    if (response == null) return
                    if (response.status != null && response.status == STATUS_SUCCESS) {
                        Toast.makeText(
                            activity as Context,
                            response.message.toString(),
                            Toast.LENGTH_SHORT
                        ).show()
                        dialog.cancel()
                        MainActivity.setMainBack(1)
                        getUserData()
                    } else {
                        Toast.makeText(
                            activity as Context,
                            response.message.toString(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    private fun openGallery() {
        try {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                if (!sdIconStorageDir.exists()) {
                    sdIconStorageDir.mkdir()
                }
            }
        } catch (e: java.lang.Exception) {
        }
        val intent = Intent()
        intent.setType("image/*")
        intent.setAction(Intent.ACTION_GET_CONTENT)
        startActivityForResult(
            intent, FROM_GALLERY
        )
        MainActivity.setMainBack(3)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only code 106 is handled. It opens the gallery when the first result is a grant, and an
        // empty result array or any exception is ignored.
        when (requestCode) {
            // storage permission request
            106 -> {
                try {
                    if ((grantResults.size > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        openGallery()
                    }
                } catch (e: Exception) {

                }
                return
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful FROM_GALLERY result with a single image in data.data is handled. A
        // result that carries clipData is ignored.
        if (requestCode == FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                jsonArrayPhotosDetail = JSONArray()
                if (data.clipData == null) {
                    val uri = data.data
                    // The stream is closed once read. A file the decoder cannot read uploads
                    // nothing.
                    val picked = activity!!.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
                    // Scales to 500 by 500 without keeping the aspect ratio, and false turns off
                    // smoothing. A 1000 by 500 image, for example, has its width halved while its
                    // height stays the same.
                    val bitmap: Bitmap = Bitmap.createScaledBitmap(
                        picked,
                        500, 500, false
                    )

                    uploads = BitMapToString(bitmap)
                    profilePic(bitmap, uploads)
                }
            }
        }
    }

    /**
     * The new bitmap goes into ivProfile1 only after the server reports success, so a failed
     * upload keeps the old picture and shows no message.
     */
    private fun profilePic(bitmap: Bitmap, uploads: String) {
        showProgress()

        viewModel.profilePic(activity!!, rewardAPI, uploads)
            .observe(viewLifecycleOwner, object : Observer<ProfileImageResponse> {
                override fun onChanged(response: ProfileImageResponse?) {
                    hideProgress()
                    // null is a failed request, which the repository has already reported.
                    if (response == null) return
                    val status: Int? = response.status
                    if (status != null && status == STATUS_SUCCESS) {

                        requireView().findViewById<ImageView>(R.id.ivProfile1).setImageBitmap(bitmap)
                        Toast.makeText(
                            activity as Context, decrypt(response.message.toString()),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect. Base64.DEFAULT adds a line break every
     * 76 output characters, which makes the returned string span several lines.
     */
    fun BitMapToString(bitmap: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }

}
