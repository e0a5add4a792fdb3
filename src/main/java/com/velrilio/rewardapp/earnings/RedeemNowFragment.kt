/*
 * Lets the user spend their stored earned balance on a recharge. It shows the balance, loads a
 * category list into one spinner, and each category selection loads that category's operators into
 * a second spinner. Both spinners report selections back to this fragment, which keeps the
 * category id and operator code that the recharge request needs. Pressing proceed checks the
 * number and amount fields against the stored balance and then sends the recharge. The reply's
 * total is decrypted and written back to shared preferences and to every balance label. A contact
 * icon asks for the contacts permission if needed, then fills the number field from a picked
 * contact's first phone number, reduced to digits.
 */
package com.velrilio.rewardapp.earnings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.earnings.view_model.RedeemNowViewModel
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.model.CategoryResponse
import com.velrilio.rewardapp.model.CategorySpinner
import com.velrilio.rewardapp.model.OperatorResponse
import com.velrilio.rewardapp.model.OperatorSpinner
import com.velrilio.rewardapp.model.RechargeResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.Constants.MY_EARNED_AMOUNT
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.velrilio.rewardapp.utils.UtilsDefault.STATUS_SUCCESS
import com.velrilio.rewardapp.utils.UtilsDefault.decrypt
import com.velrilio.rewardapp.utils.UtilsDefault.floatconvert
import com.velrilio.rewardapp.utils.UtilsDefault.getSharedPreferenceFloat
import com.velrilio.rewardapp.utils.UtilsDefault.updateSharedPreferenceFloat

import java.text.NumberFormat
import java.util.regex.Matcher
import java.util.regex.Pattern

import javax.inject.Inject

/**
 * The fragment is its own spinner listener, so the category and operator spinners share one
 * onItemSelected, which tells them apart by comparing the reporting view with the two fields.
 */
class RedeemNowFragment : BaseFragment(), AdapterView.OnItemSelectedListener {
    private var spinnerCategory: Spinner? = null
    private var spinnerOperator: Spinner? = null
    private lateinit var viewModel: RedeemNowViewModel
    /**
     * Declared but never assigned in the code here; each operator reply is handled inside its
     * observer instead.
     */
    private var operatorResponse: OperatorResponse? = null
    /**
     * Backing lists for the two spinner adapters. Each successful reply clears and refills its
     * list, so entries from an earlier category never linger.
     */
    private var operatorList = ArrayList<OperatorSpinner>()
    private var categoryList = ArrayList<CategorySpinner>()

    @Inject
    lateinit var rewardAPI: RewardAPI

    //amount available earnings data
    private var availableAmount = 0.0

    // category and operator id
    private var categoryId = 0
    private var operatorId = 0
    /**
     * Empty until an operator is selected. It is the value passed to the recharge call, while
     * operatorId is only recorded.
     */
    private var operatorCode = ""
    private var adapterCategory: ArrayAdapter<CategorySpinner>? = null
    private var adapterOperator: ArrayAdapter<OperatorSpinner>? = null


    //contact data
    private var REQUESTCODE = 1
    private var CONTACT_PERMISSION_REQUESTCODE = 123 // to check permission
    /**
     * Filled by validation() just before sendRechargeData() reads them, so they always hold the
     * values that were last submitted.
     */
    private var number = ""
    private var amount = ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_redeem_now, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MainActivity.mainBack = 2
        // init() must run first: it injects rewardAPI and creates viewModel, both of which
        // getCategoryData() uses.
        init(view)

        //Show available amount in rupees
        availableAmount =
            getSharedPreferenceFloat(MY_EARNED_AMOUNT).toDouble()
        // Label text is the rupee hint string followed by the stored float as formatted by
        // floatconvert; sendRechargeData builds the same string after an update.
        val amtEarned =
            requireContext().getString(R.string.hint_rupees) + floatconvert(
                getSharedPreferenceFloat(
                    MY_EARNED_AMOUNT
                )
            )
        val textavailableAmount = requireView().findViewById<CustomTextViewSemiBold>(
            R.id.textavailableAmount
        )
        textavailableAmount.text = amtEarned
        //api calling for category data
        getCategoryData()
        manageOnClickEvents()
    }

    private fun init(view: View) {
        //di inject
        RewardApplication.instance.component.inject(this)
        // create() is called on the factory directly, so a new view model instance is built each
        // time the view is created rather than taken from the activity's ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
                .create(RedeemNowViewModel::class.java)

        // The header lives in the hosting activity's layout, so the cast assumes this fragment is
        // always hosted by MainActivity.
        val tvHeader =
            (requireActivity() as MainActivity).findViewById<CustomTextViewSemiBold>(
                R.id.headerName
            )
        tvHeader.text = requireContext().getString(R.string.redeem)

        spinnerCategory = view.findViewById<Spinner>(R.id.spinnerCategory)
        spinnerOperator = view.findViewById<Spinner>(R.id.spinnerOperator)


    }

    private fun manageOnClickEvents() {
        //to get the contact number
        requireView().findViewById<ImageView>(
            R.id.imgContact
        ).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // checkPermission() returns false when it has just asked for access; in that case
                // the picker is opened later from onRequestPermissionsResult instead of here.
                if (checkPermission()) {
                    val intent = Intent(
                        Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI
                    )
                    startActivityForResult(intent, REQUESTCODE)
                }
            }

        })

        requireView().findViewById<RelativeLayout>(
            R.id.relativeProceed
        ).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                validation()
            }

        })

    }

    //for data validations
    private fun validation() {
        number =
            requireView().findViewById<EditText>(R.id.edtMobile).text.toString()
        amount =
            requireView().findViewById<EditText>(R.id.editAmount).text.toString().trim()

        // An empty or unparsable amount becomes 0.0, so both cases fall into the amount error
        // branch below.
        val amt: Double = try {
            if (amount.isNotEmpty()) {
                amount.toDouble()
            } else {
                0.0
            }
        } catch (e: Exception) {
            0.0
        }
        // Checks run in order and stop at the first failure: an empty number, then a zero amount,
        // then an amount above the balance.
        if (TextUtils.isEmpty(number)) {
            requireView().findViewById<EditText>(
                R.id.edtMobile
            ).error = requireContext().getString(R.string.enter_valid_number)
        } else if (amt == 0.0) {
            requireView().findViewById<EditText>(
                R.id.editAmount
            ).error = requireContext().getString(R.string.validamt)
        } else {
            // The balance is formatted in the default locale and parsed back, which rounds it to
            // that format's fraction digits. For example, 150.4567 becomes 150.457, so a request
            // of 150.46 is refused and 150.45 is allowed.
            val numberFormat = NumberFormat.getInstance()
            val roundOff: String =
                numberFormat.format(availableAmount) // available amount rounded by the default number format
            // amount already parsed without error above, because a failed parse would have given
            // 0.0 and stopped at the previous branch.
            if (numberFormat.parse(roundOff).toDouble() < amount.toDouble()) {
                requireView().findViewById<EditText>(
                    R.id.editAmount
                ).error = requireContext().getString(R.string.ballow1)
            } else {
                sendRechargeData()
            }
        }
    }

    // api calling function
    private fun getCategoryData() {
        // Observes whatever LiveData the view model returns, tied to the view lifecycle so replies
        // after the view is destroyed are not delivered.
        viewModel.category(
            requireActivity(),
            rewardAPI
        ).observe(
            viewLifecycleOwner,
            object : Observer<CategoryResponse> {
                override fun onChanged(response: CategoryResponse?) {
                    if (response != null) {
                        // Any reply without the success status only shows the server message; the
                        // spinner and its listeners are left untouched.
                        if (response.status != null && response.status == STATUS_SUCCESS) {
                            categoryList.clear()
                            if (response.data?.size!! > 0) {
                                for (i in 0..response.data.size - 1) {
                                    categoryList.add(
                                        CategorySpinner(
                                            response.data[i].cat_id,
                                            response.data[i].cat_name
                                        )
                                    )
                                }
                            }
                            // The adapter and listeners are attached only when at least one
                            // category arrived. With an empty list, no selection events fire and
                            // no operators are ever requested.
                            if (categoryList.size > 0) {
                                adapterCategory = ArrayAdapter(
                                    requireActivity(),
                                    R.layout.custom_spinner_item, categoryList
                                )
                                spinnerCategory?.setAdapter(adapterCategory)
                                adapterCategory!!.notifyDataSetChanged()
                                // call item selected to get corresponding operator data
                                spinnerCategory?.onItemSelectedListener = this@RedeemNowFragment
                                spinnerOperator?.onItemSelectedListener = this@RedeemNowFragment
                            }

                        } else {
                            Toast.makeText(
                                requireActivity(),
                                response.message,
                                Toast.LENGTH_SHORT
                            ).show();
                        }

                    }
                }

            })
    }

    private fun getOperatorData() {
        // Paired with hideProgress() at the top of onChanged, so the indicator is dismissed on any
        // reply, including a null one.
        showProgress()
        viewModel.operatorType(
            requireActivity(),
            rewardAPI,
            categoryId
        ).observe(
            viewLifecycleOwner,
            object : Observer<OperatorResponse> {
                override fun onChanged(response: OperatorResponse?) {
                    hideProgress()
                    if (response != null) {
                        if (response.status != null && response.status == STATUS_SUCCESS) {
                            operatorList.clear()
                            // The field hint is only updated when operators exist, and it takes
                            // the name of the first entry in the reply's fields list.
                            if (!response.Data.operator_list.isEmpty()) {
                                for (i in 0..response.Data.operator_list.size - 1) {
                                    operatorList.add(
                                        OperatorSpinner(
                                            response.Data.operator_list[i].operator_id,
                                            response.Data.operator_list[i].operator,
                                            response.Data.operator_list[i].code.toString()
                                        )
                                    )
                                }
                                if (operatorList.size > 0) {
                                    adapterOperator = ArrayAdapter(
                                        requireActivity(),
                                        R.layout.custom_spinner_item, operatorList
                                    )
                                    spinnerOperator?.setAdapter(adapterOperator)
                                    adapterOperator!!.notifyDataSetChanged()
                                }
                                requireView().findViewById<EditText>(
                                    R.id.edtMobile
                                ).hint = response.Data.fields.get(
                                    0
                                ).field_name.toString()
                            }
                        }
                    }
                }

            })
    }


    private fun sendRechargeData() {
        viewModel.recharge(
            requireActivity(),
            rewardAPI, categoryId, operatorCode, number, amount
        ).observe(
            viewLifecycleOwner,
            object : Observer<RechargeResponse> {
                override fun onChanged(response: RechargeResponse?) {

                    if (response != null) {

                        // The balance update runs for any non-null reply, success or not. If
                        // Totalpoint is missing or cannot be decrypted and parsed, the exception
                        // is swallowed and the stored and displayed balance stay as they were.
                        try {
                            updateSharedPreferenceFloat(
                                Constants.MY_EARNED_AMOUNT,
                                decrypt(response.Totalpoint!!).toFloat()
                            )
                            val amtEarned =
                                requireContext().getString(R.string.hint_rupees) + floatconvert(
                                    getSharedPreferenceFloat(
                                        MY_EARNED_AMOUNT
                                    )
                                )
                            // The static labels in MainActivity are null-safe, so the update is
                            // skipped when they are not set.
                            MainActivity.tvAmount?.text =
                                amtEarned
                            MainActivity.tvMenuAmount?.text =
                                amtEarned
                            requireView().findViewById<CustomTextViewSemiBold>(
                                R.id.textavailableAmount
                            ).text =
                                amtEarned

                            /// update available amount
                            availableAmount =
                                getSharedPreferenceFloat(MY_EARNED_AMOUNT).toDouble()
                        } catch (_: Exception) {
                        }

                        // Only a successful recharge clears both input fields; either way the
                        // server message is shown as a toast.
                        if (response.status != null && response.status == STATUS_SUCCESS) {
                            requireView().findViewById<EditText>(
                                R.id.editAmount
                            ).setText("")
                            requireView().findViewById<EditText>(
                                R.id.edtMobile
                            ).setText("")


                            Toast.makeText(
                                requireActivity(),
                                response.message,
                                Toast.LENGTH_SHORT
                            ).show();
                        } else {
                            Toast.makeText(
                                requireActivity(),
                                response.message,
                                Toast.LENGTH_SHORT
                            ).show();
                        }

                    }
                }

            })
    }


    //for contacts function
    private fun checkPermission(): Boolean {

        // Returns true only when access is already granted. Otherwise it starts the system
        // request, and the answer arrives in onRequestPermissionsResult with
        // CONTACT_PERMISSION_REQUESTCODE.
        if (ActivityCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.READ_CONTACTS), CONTACT_PERMISSION_REQUESTCODE
            )
            return false
        }
        return true
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        if (requestCode == CONTACT_PERMISSION_REQUESTCODE) {
            val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(), Manifest.permission.READ_CONTACTS
            )

            // The rationale flag is false both when access was granted and when asking again would
            // show nothing. A grant opens the picker, and a denial sends the user to the app's
            // settings screen. When a rationale could be shown, or the request was cancelled with
            // no result, nothing happens, and the user can tap again to be asked.
            if (!showRationale && grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(
                        Intent(
                            Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI
                        ), REQUESTCODE
                    );
                } else {
                    // Opens this app's own details page in system settings, identified by a
                    // package URI built from the running package name.
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data =
                        Uri.fromParts("package", requireActivity().getPackageName(), null)
                    startActivity(intent)
                    Toast.makeText(
                        requireActivity(),
                        requireContext().getString(R.string.allow_permission_in_settings),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            // Requests with other codes are handed to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only picker results are handled, and only when the user actually chose a contact
        // (RESULT_OK).
        if (REQUESTCODE == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                var contactUri: Uri? = data?.data

                // The first query reads the picked contact row for its id and its has-phone flag,
                // which the contacts provider stores as "1" when a number exists.
                var cur: Cursor? =
                    requireActivity().contentResolver.query(contactUri, null, null, null, null)

                if (cur != null && cur.moveToFirst()) {

                    var contactId =
                        cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
                    var hasPhone =
                        cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))

                    if (hasPhone == "1") {
                        // The second query reads phone rows whose CONTACT_ID equals the picked id;
                        // only the first row's number is used.
                        val phone: Cursor? = requireActivity().contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                            null,
                            null
                        )
                        phone!!.moveToFirst()
                        var mobileNo = phone.getString(
                            phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        )
                            .toString()
                        phone.close()
                        // A leading "+91" is removed first, so the country code does not survive
                        // as digits in the next step.
                        if (mobileNo.startsWith("+91")) {
                            var phoneNumberWithoutSpaces =
                                mobileNo.replace("\\s+", "")

                            mobileNo = phoneNumberWithoutSpaces.replaceFirst("+91", "").trim()
                        }

                        // Every run of non-digits is then removed. For example, "+91 12345 67890"
                        // loses its prefix to give "12345 67890", which becomes "1234567890".
                        val pattern: Pattern = Pattern.compile("\\D+")
                        val matcher: Matcher = pattern.matcher(mobileNo)
                        mobileNo = matcher.replaceAll("")
                        requireView().findViewById<EditText>(R.id.edtMobile).setText(mobileNo)

                    }
                }
                // Closes the contact cursor whether or not a row was found; the phone cursor is
                // closed right after its read.
                cur?.close()
            }
        }
    }

    /**
     * Category picks store the id and trigger a fresh operator load, which replaces the operator
     * list. Operator picks store the id and code used by sendRechargeData.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent) {
            spinnerCategory -> {
                categoryId = (parent!!.selectedItem as CategorySpinner).id!!
                getOperatorData()
            }
            spinnerOperator -> {
                operatorId = (parent!!.selectedItem as OperatorSpinner).id!!
                operatorCode = (parent.selectedItem as OperatorSpinner).code!!
            }
        }
    }

    /**
     * No state is cleared when a spinner loses its selection, so the last category id and operator
     * code remain in use.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        return
    }


}
