/*
 * Shows the monthly leaderboard as one page of the leaderboard pager. onViewCreated creates the
 * view model and injects rewardAPI, and both must exist before any load runs. setUserVisibleHint
 * starts a load only when the page is visible and resumed. The load observes the view model's
 * result and switches between the recycler view and a no-data text that shows the server message
 * after UtilsDefault.decrypt. requestMonthlyLeaderBoard follows the same display rules but calls
 * Retrofit directly with type "monthly" and also stores the token header. Both paths refill one
 * shared list and rebuild the adapter over it.
 */
package com.velrilio.rewardapp.leader_board

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.leader_board.adapter.AdapterMonthlyLederboard
import com.velrilio.rewardapp.leader_board.view_model.LeaderBoardViewModel
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.Weekly
import com.velrilio.rewardapp.model.WeeklyLederboard
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.velrilio.rewardapp.utils.UtilsDefault

import java.util.ArrayList

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MonthlyLederboardFragment : BaseFragment() {

    /**
     * Filled by the component inject call in onViewCreated, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var rewardAPI: RewardAPI
    private lateinit var viewModel: LeaderBoardViewModel
    /**
     * Holds the last Retrofit body from requestMonthlyLeaderBoard, and is null when the response
     * had no body.
     */
    private var monthlyResponse: WeeklyLederboard? = null
    /**
     * One backing list is handed to whichever adapter is current, and each load clears it before
     * adding rows, so it never mixes two responses.
     */
    private var list: ArrayList<Weekly> = ArrayList()
    private var adapter: AdapterMonthlyLederboard? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_monthly, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Calling create on the factory directly builds a new instance rather than taking one from
        // a ViewModelStore, so every view creation gets its own view model.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application).create(LeaderBoardViewModel::class.java)
        // Must run before any load, since both load paths read the lateinit rewardAPI.
        RewardApplication.instance.component.inject(this@MonthlyLederboardFragment)
        MainActivity.setMainBack(1)
    }

    /**
     * The pager calls this when the page becomes or stops being the current one. The isResumed
     * check keeps a load from starting before onViewCreated has set viewModel and the view. For
     * example, swiping back to a resumed tab passes true and reloads.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            getMonthlyLeaderBoardList()
        }
    }

    private fun getMonthlyLeaderBoardList() {
        showProgress()
        // Each call registers a new observer tied to viewLifecycleOwner, which removes it when the
        // view is destroyed.
        viewModel.getMonthlyLeaderBoardList(requireActivity(), rewardAPI).observe(viewLifecycleOwner, object : Observer<WeeklyLederboard> {
            override fun onChanged(leaderboard: WeeklyLederboard?) {
                hideProgress()
                // A null leaderboard also lands in false, because null?.status compared with the
                // success status is false.
                when (leaderboard?.status == UtilsDefault.STATUS_SUCCESS) {
                    false -> {
                        requireView().findViewById<RecyclerView>(R.id.recyclemonthly).visibility = View.GONE
                        requireView().findViewById<CustomTextViewSemiBold>(R.id.textNomonthly).visibility = View.VISIBLE
                        requireView().findViewById<CustomTextViewSemiBold>(R.id.textNomonthly).text = UtilsDefault.decrypt(leaderboard!!.Message.toString())

                    }
                    true -> {
                        // The list is cleared first, so a tab shown again replaces its rows. The
                        // layout manager and adapter are rebuilt over that same list on every response.
                        list.clear()
                        list.addAll(leaderboard!!.Data!!)
                        // A successful response with an empty Data list shows the server message
                        // instead of an empty recycler.
                        if (list.size > 0) {
                            requireView().findViewById<CustomTextViewSemiBold>(R.id.textNomonthly).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recyclemonthly).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recyclemonthly).layoutManager = LinearLayoutManager(requireActivity())
                            adapter = AdapterMonthlyLederboard(requireActivity(), list)
                            requireView().findViewById<RecyclerView>(R.id.recyclemonthly).adapter = adapter
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.recyclemonthly).visibility = View.GONE
                            requireView().findViewById<CustomTextViewSemiBold>(R.id.textNomonthly).visibility = View.VISIBLE
                            requireView().findViewById<CustomTextViewSemiBold>(R.id.textNomonthly).text = UtilsDefault.decrypt(leaderboard.Message.toString())
                        }

                    }
                }

            }
        })
    }


    /**
     * Network path: it checks connectivity first, then clears the list before sending the request,
     * and fills the list only from the callback.
     */
    private fun requestMonthlyLeaderBoard() {
        if (UtilsDefault.isOnline()) {
            showProgress()
            list.clear()
            val params = InputParams()
            params.type = "monthly"
            rewardAPI.leadership(params).enqueue(object : Callback<WeeklyLederboard> {
                override fun onResponse(call: Call<WeeklyLederboard>, response: Response<WeeklyLederboard>) {
                    hideProgress()
                    // The fragment can detach before the reply arrives, and in that case the reply
                    // is dropped.
                    if (activity != null) {
                        monthlyResponse = response.body()
                        // Only an HTTP 200 with a body reaches the status check, and anything else
                        // falls to the toast below.
                        if (response.body() != null && response.isSuccessful && response.code() == 200) {
                            // The header name comes from a string resource. A new token replaces
                            // the stored one, and if the header is absent, the stored value is
                            // written back unchanged.
                            val jwtToken = response.headers()[getString(R.string.token)]
                            if (jwtToken != null) {
                                UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, jwtToken)
                            } else {
                                UtilsDefault.updateSharedPreferenceString(Constants.JWT_TOKEN, UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN).toString())
                            }
                            when (monthlyResponse?.status == UtilsDefault.STATUS_SUCCESS) {
                                false -> {
                                    requireView().findViewById<RecyclerView>(R.id.recyclemonthly).visibility = View.GONE
                                    requireView().findViewById<CustomTextViewSemiBold>(R.id.textNomonthly).visibility = View.VISIBLE
                                    requireView().findViewById<CustomTextViewSemiBold>(R.id.textNomonthly).text = UtilsDefault.decrypt(monthlyResponse!!.Message.toString())

                                }
                                true -> {
                                    // The list was already cleared before the request, so after
                                    // this addAll it holds only this response's rows.
                                    list.addAll(monthlyResponse!!.Data!!)
                                    if (list.size > 0) {
                                        requireView().findViewById<CustomTextViewSemiBold>(R.id.textNomonthly).visibility = View.GONE
                                        requireView().findViewById<RecyclerView>(R.id.recyclemonthly).visibility = View.VISIBLE
                                        requireView().findViewById<RecyclerView>(R.id.recyclemonthly).layoutManager = LinearLayoutManager(requireActivity())
                                        adapter = AdapterMonthlyLederboard(requireActivity(), list)
                                        requireView().findViewById<RecyclerView>(R.id.recyclemonthly).adapter = adapter
                                    } else {
                                        requireView().findViewById<RecyclerView>(R.id.recyclemonthly).visibility = View.GONE
                                        requireView().findViewById<CustomTextViewSemiBold>(R.id.textNomonthly).visibility = View.VISIBLE
                                        requireView().findViewById<CustomTextViewSemiBold>(R.id.textNomonthly).text = UtilsDefault.decrypt(monthlyResponse!!.Message.toString())
                                    }

                                }
                            }
                        } else {
                            // Shows the HTTP status message for non-200 replies or replies without
                            // a body.
                            Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                        }
                    }

                }

                // On a network failure it only hides the progress indicator, and shows no message
                // and changes no views.
                override fun onFailure(call: Call<WeeklyLederboard>, t: Throwable) {
                    hideProgress()
                }
            })

        } else {
            // When offline, no request is sent and no progress indicator is shown.
            Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
    }
}
