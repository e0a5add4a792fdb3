/*
 * Hosts the login flow in a single container that shows one LoginFragment at a time. On its first
 * creation it opens the phone number hint picker and resolves any dynamic link. That lookup picks
 * the fragment to show, and when the link carries a referral code the fragment gets it as an
 * argument. Every fragment change goes through push, which replaces the container's content. If
 * commit throws IllegalStateException, push retries with commitAllowingStateLoss. The picked
 * number returns in onActivityResult, is reduced by deleteCountry and is written into the
 * editMobileLogin field. The shared loginBack value changes what the back button does.
 */
package com.velrilio.rewardapp.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.login.LoginFragment
import com.velrilio.rewardapp.utils.CustomEditText
import com.velrilio.rewardapp.utils.PermissionManager
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.i18n.phonenumbers.PhoneNumberUtil

class LoginActivity : BaseActivity() {
    private var permissionManager: PermissionManager?=null
    /**
     * Matched in onActivityResult to recognise the hint picker's result.
     */
    private val CREDENTIAL_PICKER_REQUEST = 200
    /**
     * Passed to PermissionManager in onCreate; the system's answer is forwarded in
     * onRequestPermissionsResult.
     */
    private val permissionList: Array<String> =  arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The phone number picker opens on the first creation; its result comes back under
        // CREDENTIAL_PICKER_REQUEST. A re-created activity keeps its restored screen.
        if (savedInstanceState == null) {
            requestHint()
        }
        // This sits outside the savedInstanceState check, so the permission request runs again on
        // each re-creation.
        permissionManager = PermissionManager(this)
        permissionManager!!.requestPermission(permissionList)
        // handleDeepLink pushes a LoginFragment once the link lookup succeeds or fails.
        if (savedInstanceState == null) {
            // The dynamic link lookup is asynchronous, so the container stays empty until one of
            // its listeners calls push.
            if (intent != null) {
                handleDeepLink(intent)
            } else {
                push(LoginFragment())
            }
        }
    }
    fun popBackStackImmediate() {
        // executePendingTransactions makes the pop finish before this method returns.
        supportFragmentManager.apply {
            popBackStack()
            executePendingTransactions()
        }
    }
    fun popAllBackstack() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            val firstEntry = fragmentManager.getBackStackEntryAt(0)
            // Popping the first entry inclusively clears the whole back stack. An empty stack is
            // left as it is.
            fragmentManager.popBackStackImmediate(firstEntry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
    /**
     * The tag is the fragment's class name. A non-null addToBackStack adds a named entry that back
     * can undo; null replaces the content without one.
     */
    fun push(fragment: Fragment, addToBackStack: String?) {
        val fragmentManager = supportFragmentManager
        val name = fragment.javaClass.canonicalName
        if (addToBackStack != null) {
            try {
                fragmentManager.beginTransaction().replace(R.id.loginContainer, fragment, name).addToBackStack( addToBackStack).commit()
            } catch (e: IllegalStateException) {
                // This is reached when commit throws after state was saved. The replacement still
                // happens, but it may be lost if the activity is re-created.
                fragmentManager.beginTransaction().replace(R.id.loginContainer, fragment, name).addToBackStack(addToBackStack).commitAllowingStateLoss()
            }
        } else {
            try {
                fragmentManager.beginTransaction().replace(R.id.loginContainer, fragment, name).commit()
            } catch (e: IllegalStateException) {
                fragmentManager.beginTransaction().replace(R.id.loginContainer, fragment, name).commitAllowingStateLoss()
            }
        }
    }
    private fun handleDeepLink(intent: Intent) {
        FirebaseAnalytics.getInstance(this)
        val mDynamicLinks = FirebaseDynamicLinks.getInstance()
        // Listeners bound to this activity are dropped when it stops, so a late result does not
        // push onto a stopped screen.
        mDynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(
                this
            ) { pendingDynamicLinkData ->
                var deepLink: Uri? = null
                // pendingDynamicLinkData is null when the intent carried no dynamic link, and that
                // leads to a plain LoginFragment.
                if (pendingDynamicLinkData != null) {deepLink = pendingDynamicLinkData.link}
                if (deepLink != null) {
                    // the referral code follows the first "-" in the link; a link without one
                    // carries none
                    var textlist=deepLink.toString().split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val bundle=Bundle()
                    // getOrElse gives an empty referral when there are fewer than two pieces.
                    bundle.putString("referral",textlist.getOrElse(1) { "" })
                    val loginFragment=LoginFragment()
                    loginFragment.arguments=bundle
                    push(loginFragment)
                } else {
                    push(LoginFragment())
                }
            }
            .addOnFailureListener(
                this
            ) { push(LoginFragment()) }


    }

    /**
     * A null fragment is ignored. Others replace the container without a back stack entry.
     */
    fun push(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        push(fragment, null)
    }
    companion object {
        /**
         * Shared by all instances and set outside this class. Only the value 2 changes back
         * behaviour.
         */
        var loginBack: Int =0
    }

    override fun onBackPressed() {
        if(loginBack==2){
            // Back then shows a fresh LoginFragment instead of leaving the activity.
            push(LoginFragment())
        }
        else super.onBackPressed()
    }

    /**
     * Only a successful result with data for the picker's request code is handled. A cancelled
     * picker changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == CREDENTIAL_PICKER_REQUEST) {
                        try {
                            if (requestCode == CREDENTIAL_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
                                // Credential Read successfully
                                val credentials: Credential? = data.getParcelableExtra(Credential.EXTRA_KEY)
                                val phoneno:String? = credentials!!.id
                                // A missing credential or id throws a NullPointerException here,
                                // which the RuntimeException catch swallows.
                                val nationalNumber = deleteCountry(phoneno!!)
                                // An empty result leaves the field as the user had it.
                                if (nationalNumber.isNotEmpty()) {
                                    // The view is looked up in the whole activity, so this works
                                    // only while the shown fragment's layout contains
                                    // editMobileLogin.
                                    findViewById<CustomEditText>(R.id.editMobileLogin)!!.setText(Editable.Factory.getInstance().newEditable(nationalNumber))
                                }
                            }
                        } catch (re: RuntimeException) {
                        }
                    }
                }
            }
        } catch (npe: NullPointerException) {
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // permissionManager was set in onCreate before any request, so it exists when the result
        // arrives.
        permissionManager!!.permissionResult(requestCode, permissions, grantResults)
    }
    fun deleteCountry(phone:String):String{
        var nationalnuber = phone
        val phoneUtil = PhoneNumberUtil.getInstance()
        try {
            // With a null region the text must start with "+" and a country code. For example, +91
            // followed by ten digits gives back just those ten digits.
            val number = phoneUtil.parse(phone, null)
            val nationalNumber = phoneUtil.getNationalSignificantNumber(number)
            if (number != null) {
                // Keeps the leading zeros that some countries' national numbers have.
                nationalnuber = nationalNumber
            }
        } catch (ex: Exception) {
        }
        // If parsing fails, the input comes back unchanged.
        return nationalnuber
    }
    private fun requestHint() {
        // Asks for phone number identifiers, so the picker offers numbers saved on the device.
        val hintRequest = HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build()
        val client = Credentials.getClient(this@LoginActivity)
        val intent = client.getHintPickerIntent(hintRequest)
        // The hint comes as a PendingIntent, so it is started through its IntentSender and its
        // result still arrives in onActivityResult.
        startIntentSenderForResult(intent.intentSender, CREDENTIAL_PICKER_REQUEST, null, 0, 0, 0)
    }
}
