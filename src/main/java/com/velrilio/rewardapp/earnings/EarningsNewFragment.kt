/*
 * Shows the user's earnings summary and gates the redeem action on the available balance. onCreate
 * builds the view model and injects the API before any view exists, and onViewCreated then
 * restyles the host activity's header and menu icons and loads data if the page is visible.
 * getEarningData observes the view model's result and fills the labels and header amounts. It also
 * keeps availableAmount current, and the redeem button's click handler reads that value. The
 * balance is written to shared preferences before the header amounts are read back from them.
 */
package com.velrilio.rewardapp.earnings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.earnings.view_model.EarningsViewModel
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.model.EarningResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.CustomTextViewBold
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.velrilio.rewardapp.utils.UtilsDefault

import javax.inject.Inject

/**
 * Must be hosted by MainActivity, because onViewCreated casts the activity to that type without
 * checking.
 */
class EarningsNewFragment : BaseFragment() {

    private lateinit var viewModel: EarningsViewModel

    @Inject
    lateinit var rewardAPI: RewardAPI

    /**
     * Starts at 0.0, so a tap on redeem before the first successful load always shows the
     * minimum-balance toast.
     */
    private var availableAmount = 0.0

    /**
     * Never assigned here; the loaded response is used only inside the observer.
     */
    private var earningResponse: EarningResponse? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_redeem_wallet, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, which is before any call to getEarningData, so viewModel is always set
        // when it is used; activity!! throws if the fragment is not attached.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application)
            .create(EarningsViewModel::class.java)
        // Fills rewardAPI, which getEarningData passes to the view model.
        RewardApplication.getInstance().getComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets a back-navigation state held statically on MainActivity; how 1 is used is decided
        // there.
        MainActivity.setMainBack(1)
        (activity as MainActivity).findViewById<CustomTextViewSemiBold>(R.id.headerName).text =
            getString(R.string.earnings)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivMenu)
            .setImageResource(R.mipmap.home)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivEarnings)
            .setImageResource(R.mipmap.redearning)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivEarningHistory)
            .setImageResource(R.mipmap.earninghis)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivProfile)
            .setImageResource(R.mipmap.gender)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivLanguage)
            .setImageResource(R.mipmap.language)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivInvite)
            .setImageResource(R.mipmap.invite)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivRate)
            .setImageResource(R.mipmap.rate)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivAbout)
            .setImageResource(R.mipmap.aboutus)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivHelp)
            .setImageResource(R.mipmap.help)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivFAQ)
            .setImageResource(R.mipmap.faq)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivLogout)
            .setImageResource(R.mipmap.logout)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivLeaderboard)
            .setImageResource(R.mipmap.promember)

        // Covers the case where the page is already visible when its view is built;
        // setUserVisibleHint covers the page becoming visible later.
        if (userVisibleHint) {
            getEarningData()
        }

        requireView().findViewById<RelativeLayout>(R.id.relativeRedeem)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Redeeming needs an available balance of at least 15
                    if (availableAmount < 15) {
                        Toast.makeText(
                            activity,
                            activity!!.getString(R.string.minumumearn),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Reached only when availableAmount is at least 15, so RedeemActivity
                        // always receives a balance of 15 or more.
                        val intent = Intent(activity, RedeemActivity::class.java)
                        // Passed as a Double, for example 25.5 after a response whose decrypted
                        // available value is "25.5".
                        intent.putExtra("availableAmount", availableAmount)
                        startActivity(intent)
                    }
                }
            })

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isResumed stops a fetch before the view exists, since the observer calls requireView().
        if (isVisibleToUser && isResumed) {
            getEarningData()
        }
    }

    /**
     * Each call shows the progress indicator and registers a new observer on the view model's
     * result, scoped to the fragment's lifecycle.
     */
    private fun getEarningData() {
        showProgress()
        viewModel.getEarnings(activity!!, rewardAPI)
            .observe(this, Observer { response: EarningResponse? ->
                hideProgress()
                // Any other status shows the decrypted server message; a null response (a failed
                // request, already toasted by the repository) only ends the progress.
                if (response?.status == UtilsDefault.STATUS_SUCCESS) {
                    response.data?.let { data ->
                        val total = getString(R.string.hint_rupees) + UtilsDefault.decrypt(data.total!!);
                        // Each field is force-unwrapped, so a success response with a null total,
                        // available, redeemAmount or totalpoints throws; decrypted values must
                        // parse as numbers.
                        val available = getString(R.string.hint_rupees) + UtilsDefault.floatconvert(
                            UtilsDefault.decrypt(data.available!!).toFloat()
                        )
                        val redeemamounts = getString(R.string.hint_rupees) + UtilsDefault.floatconvert(
                            UtilsDefault.decrypt(data.redeemAmount!!).toFloat()
                        )
                        val totalpoints = getString(R.string.hint_rupees) + UtilsDefault.floatconvert(
                            UtilsDefault.decrypt(data.totalpoints!!).toFloat()
                        )
                        // Stored first, so the header amounts read this response's value.
                        UtilsDefault.updateSharedPreferenceFloat(
                            Constants.MY_EARNED_AMOUNT,
                            UtilsDefault.decrypt(data.available!!).toFloat()
                        )
                        // Read back from the preference just written, so it shows the same amount
                        // as available.
                        val availableauth = getString(R.string.hint_rupees) + UtilsDefault.floatconvert(
                            UtilsDefault.getSharedPreferenceFloat(Constants.MY_EARNED_AMOUNT)
                        )
                        requireView().findViewById<CustomTextViewSemiBold>(R.id.textmyTotal)
                            .setText(total)
                        requireView().findViewById<CustomTextViewSemiBold>(R.id.textmyAvailable)
                            .setText(available)
                        requireView().findViewById<CustomTextViewBold>(R.id.textmyPending)
                            .setText(redeemamounts)
                        requireView().findViewById<CustomTextViewSemiBold>(R.id.textmyTotalPoints1)
                            .setText(totalpoints)
                        // These header views are static nullable fields on MainActivity and are
                        // skipped when they are null.
                        MainActivity.tvAmount?.setText(availableauth)
                        MainActivity.tvMenuAmount?.setText(availableauth)
                        // Kept as a Double for the redeem check. For example, a decrypted value of
                        // "12" gives 12.0, which dims nothing at step 157 but still fails the 15
                        // minimum.
                        availableAmount =
                            UtilsDefault.decrypt(data.available.toString()).toDouble()

                        // Only a zero or negative balance dims the button to half opacity; the
                        // click handler still enforces the 15 minimum separately.
                        if (availableAmount > 0) {
                            requireView().findViewById<RelativeLayout>(R.id.relativeRedeem)
                                .setAlpha(1.0f)
                        } else {
                            requireView().findViewById<RelativeLayout>(R.id.relativeRedeem)
                                .setAlpha(0.5f)
                        }
                    }
                } else if (response != null) {
                    // The message is decrypted the same way as the amounts; if message is null,
                    // the string "null" is passed to decrypt.
                    Toast.makeText(
                        activity,
                        UtilsDefault.decrypt("${response.message}"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

}
