/*
 * Inflates the invite layout. In onViewCreated it injects itself, sets MainActivity's header
 * title, fills the code field from shared preferences and wires the share button to a send
 * chooser. All of this runs again on each view creation.
 */
package com.velrilio.rewardapp.invite_to_earn

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.velrilio.rewardapp.utils.UtilsDefault

import javax.inject.Inject

/**
 * Shows the referral code stored at sign-in and shares it as text.
 */
class InviteFragment : BaseFragment() {

    @Inject
    lateinit var rewardAPI: RewardAPI

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_invite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RewardApplication.instance.getComponent().inject(this)
        // The host must be MainActivity; the cast on the next line throws ClassCastException
        // otherwise.
        MainActivity.setMainBack(1)
        (activity as MainActivity).findViewById<CustomTextViewSemiBold>(R.id.headerName).text =
            getString(R.string.menu_invite)
        // With no stored code, both the field and the shared text carry an empty code.
        val code = UtilsDefault.getSharedPreferenceString(Constants.MYREFFERAL_CODE) ?: ""
        view.findViewById<TextView>(R.id.textReferralCode).text = code
        view.findViewById<TextView>(R.id.textShareCode).setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // The text is invite_share_text formatted with the code, followed by one space and the
            // store link built from the host activity.
            intent.putExtra(
                Intent.EXTRA_TEXT,
                getString(R.string.invite_share_text, code) + " " + UtilsDefault.getPlaystoreurl(activity!!)
            )
            startActivity(Intent.createChooser(intent, getString(R.string.menu_invite)))
        }
    }
}
