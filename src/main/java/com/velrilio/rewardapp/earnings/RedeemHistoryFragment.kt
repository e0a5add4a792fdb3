/*
 * Shows the user's redeem history as a vertical list, fetched each time this page becomes visible
 * while the fragment is resumed. onViewCreated builds the view model and injects the API object,
 * and redeemHistoryData needs both. Each fetch clears the shared list, shows progress and observes
 * the result of the view model's redeemHistory call. On success with records, the list is filled
 * and the RecyclerView gets a layout manager and a new adapter. An empty success or any other
 * status shows the response message in the no-history text instead.
 */
package com.velrilio.rewardapp.earnings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.earnings.adapter.AdapterRedeemHistory
import com.velrilio.rewardapp.earnings.view_model.RedeemHistoryViewModel
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.model.RedeemHistoryList
import com.velrilio.rewardapp.model.RedeemHistoryResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.velrilio.rewardapp.utils.UtilsDefault

import javax.inject.Inject

class RedeemHistoryFragment : BaseFragment() {

    private lateinit var viewModel: RedeemHistoryViewModel

    /**
     * Set by the component's inject call in onViewCreated; reading this lateinit field before then
     * throws.
     */
    @Inject
    lateinit var rewardAPI: RewardAPI
    private var adapter: AdapterRedeemHistory? = null
    /**
     * One list object is handed to every adapter built here, so clearing or filling it changes
     * what the adapter shows.
     */
    private var list: ArrayList<RedeemHistoryList> = ArrayList();

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_redeem_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // create is called on the factory directly, so each onViewCreated builds a new view model
        // instance rather than getting a stored one.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application)
            .create(RedeemHistoryViewModel::class.java)
        RewardApplication.instance.component.inject(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isResumed check keeps the fetch from running before onViewCreated has set viewModel
        // and rewardAPI.
        if (isVisibleToUser && isResumed) redeemHistoryData()
    }


    private fun redeemHistoryData() {
        // Cleared before each fetch so returning to the tab does not append the same records
        // again; the adapter still showing them is told at once.
        list.clear()
        adapter?.notifyDataSetChanged()
        // Hidden again in the observer as soon as any emission arrives, including a null response.
        showProgress()
        viewModel.redeemHistory(activity!!, rewardAPI)
            .observe(viewLifecycleOwner, object : Observer<RedeemHistoryResponse> {
                override fun onChanged(response: RedeemHistoryResponse?) {
                    hideProgress()
                    response?.let {
                        when (it.status) {
                            UtilsDefault.STATUS_SUCCESS -> {
                                // data is asserted non-null on success, and the records go into
                                // the just-cleared list, so three returned records give a size of
                                // 3.
                                list.addAll(it.data!!)
                                if (list.size > 0) {
                                    requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoHistory).visibility =
                                        View.GONE
                                    // The layout manager is set again and a new adapter over the
                                    // shared list is built on every non-empty result.
                                    requireView().findViewById<RecyclerView>(
                                        R.id.recycleRedeemHistory
                                    )
                                        ?.let { rv ->
                                            rv.layoutManager =
                                                LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)

                                        }
                                    adapter = AdapterRedeemHistory(activity!!, list)
                                    requireView().findViewById<RecyclerView>(
                                        R.id.recycleRedeemHistory
                                    )
                                        ?.let { rv ->
                                            rv.adapter = adapter
                                        }
                                } else {
                                    // An empty success shows the server message in place of the
                                    // list.
                                    requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoHistory).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoHistory).text = it.message
                                }
                            }
                            else -> {
                                // Any status other than success shows the response message the
                                // same way.
                                requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoHistory).visibility =
                                    View.VISIBLE
                                requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoHistory).text = it.message
                            }
                        }
                    }
                }
            })
    }
}
