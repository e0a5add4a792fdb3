/*
 * Shows the about-us screen. Once the view exists, it builds the view model, injects the API,
 * marks the shared header and side menu for this screen, and then asks the view model for the
 * about text. The view model returns LiveData that the repository's network call fills. The
 * observer hides the progress indicator on every emission. It writes the first entry's contents
 * into the text view only when the status is success and there is at least one entry.
 */
package com.velrilio.rewardapp.about_us

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.about_us.view_model.AboutUsViewModel
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.model.AboutusResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.CustomTextViewNormal
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.velrilio.rewardapp.utils.UtilsDefault

import javax.inject.Inject

class AboutFragment : BaseFragment() {
    /**
     * Set by the inject call in onViewCreated, so it must not be read before that call runs.
     */
    @Inject
    lateinit var rewardAPI: RewardAPI
    /**
     * Built with the factory's create rather than a ViewModelProvider get, so each view creation
     * makes a new instance whose cached LiveData starts empty and triggers a fresh request.
     */
    private lateinit var viewModel: AboutUsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel =
            ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application)
                .create(AboutUsViewModel::class.java)
        // Must run before getAboutUs, which passes rewardAPI on; reading the lateinit field
        // earlier would throw.
        RewardApplication.getInstance().component.inject(this)
        MainActivity.setMainBack(1)
        // Update the shared header and highlight the "about" entry in the menu
        (activity as MainActivity).findViewById<CustomTextViewSemiBold>(R.id.headerName).text =
            getString(R.string.about)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivMenu)
            .setImageResource(R.mipmap.home)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivEarnings)
            .setImageResource(R.mipmap.earning)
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
            .setImageResource(R.mipmap.redaboutus)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivHelp)
            .setImageResource(R.mipmap.help)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivFAQ)
            .setImageResource(R.mipmap.faq)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivLogout)
            .setImageResource(R.mipmap.logout)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivLeaderboard)
            .setImageResource(R.mipmap.promember)
        getAboutUs()

    }

    private fun getAboutUs() {
        // The observer hides this on every emission, including the null the repository posts when
        // offline or on failure.
        showProgress()
        viewModel.getAboutUs(activity!!, rewardAPI)
            .observe(viewLifecycleOwner, object : Observer<AboutusResponse> {
                override fun onChanged(response: AboutusResponse?) {
                    hideProgress()
                    if (response != null) {
                        if (response.status != null && response.status == UtilsDefault.STATUS_SUCCESS) {
                            // Besides the status, Data must be non-null and non-empty, so an empty
                            // list leaves the text view as the layout set it.
                            if (response.status != null && response.status == UtilsDefault.STATUS_SUCCESS &&
                                response.Data != null && response.Data.size > 0
                            ) {
                                // Only the first entry is shown, with a newline appended.
                                requireView().findViewById<CustomTextViewNormal>(R.id.tvAbout).text =
                                    response.Data.get(0).contents + "\n"
                            }

                        }

                    }

                }

            })
    }

}
