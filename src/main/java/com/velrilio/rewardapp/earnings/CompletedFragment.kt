/*
 * Loads the completed offers, decrypts every field of each one into a ModelAppCheckOffer and shows
 * them in recycleCompleted with the offer list's adapter, or a no-data message when none are left.
 * Loading starts from onViewCreated when the tab is already visible, or from setUserVisibleHint
 * once the fragment is resumed. Both paths go through getCompletedData, which refills the shared
 * list from scratch on every answer.
 */
package com.velrilio.rewardapp.earnings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.earnings.view_model.CompletedViewModel
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.model.ModelAppCheckOffer
import com.velrilio.rewardapp.model.OfferListResponse
import com.velrilio.rewardapp.offers.adapter.RecyclerViewAdapter
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.UtilsDefault

import javax.inject.Inject

/**
 * The earnings screen's third tab: the offers the user has completed, in the offer list's rows.
 */
class CompletedFragment : BaseFragment() {

    private lateinit var viewModel: CompletedViewModel

    @Inject
    lateinit var rewardAPI: RewardAPI

    /**
     * Kept across loads and cleared at each answer, so a second load replaces the rows rather than
     * adding to them.
     */
    private val list: ArrayList<ModelAppCheckOffer> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_completed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application)
            .create(CompletedViewModel::class.java)
        // Must run before getCompletedData below, which passes rewardAPI on.
        RewardApplication.instance.getComponent().inject(this)
        view.findViewById<RecyclerView>(R.id.recycleCompleted).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // A tab picked directly is made visible before its view exists; it loads here then.
        if (userVisibleHint) {
            getCompletedData()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isResumed check keeps a visibility change that arrives before onViewCreated from
        // reaching the view model and views before they exist, and the check in onViewCreated
        // picks that case up.
        if (isVisibleToUser && isResumed) {
            getCompletedData()
        }
    }

    private fun getCompletedData() {
        showProgress()
        // Observed with the view's lifecycle, so an answer that comes after the view is destroyed
        // is not delivered and requireView below is not reached then.
        viewModel.getAppList(activity!!, rewardAPI)
            .observe(viewLifecycleOwner, Observer<OfferListResponse> { response ->
                hideProgress()
                list.clear()
                // A null answer or a failed status leaves the list empty, so the no-data text
                // shows.
                if (response?.status == UtilsDefault.STATUS_SUCCESS) {
                    // Offer fields arrive encrypted, as in the offer list.
                    response.data?.forEach {
                        // A null name, points or image throws at the !! and only that offer is
                        // dropped, while the others still load.
                        try {
                            // Every field except browser goes through decrypt.
                            list.add(
                                ModelAppCheckOffer(
                                    UtilsDefault.decrypt(it.name!!),
                                    UtilsDefault.decrypt(it.points!!),
                                    UtilsDefault.decrypt(it.image!!),
                                    UtilsDefault.decrypt(it.offer_type.toString()),
                                    "",
                                    UtilsDefault.decrypt(it.id.toString()),
                                    UtilsDefault.decrypt(it.offer_id.toString()),
                                    UtilsDefault.decrypt(it.type.toString()),
                                    UtilsDefault.decrypt(it.original_track_link.toString()),
                                    UtilsDefault.decrypt(it.short_description.toString()),
                                    it.browser
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                val textNoCompleted = requireView().findViewById<TextView>(R.id.textNoCompleted)
                if (list.size > 0) {
                    textNoCompleted.visibility = View.GONE
                } else {
                    textNoCompleted.visibility = View.VISIBLE
                    textNoCompleted.text = getString(R.string.hint_no_data_available)
                }
                // A new adapter is set over the same list on every load.
                requireView().findViewById<RecyclerView>(R.id.recycleCompleted).adapter =
                    RecyclerViewAdapter(activity!!, list)
            })
    }
}
