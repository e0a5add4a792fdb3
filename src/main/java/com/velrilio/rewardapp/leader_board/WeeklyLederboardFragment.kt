/*
 * Shows the weekly leaderboard as a list, or shows a message in its place when the list is empty
 * or the status is not success. Loading goes through LeaderBoardViewModel, and it only starts once
 * the page is visible to the user. The observer refills the shared list and builds a new
 * RecyclerView adapter around it. A second routine calls RewardAPI.leadership directly with type
 * "weekly". It stores the JWT response header in shared preferences and fills the same list and
 * views.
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
import com.velrilio.rewardapp.leader_board.adapter.AdapterWeeklyLederboard
import com.velrilio.rewardapp.leader_board.view_model.LeaderBoardViewModel
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.Weekly
import com.velrilio.rewardapp.model.WeeklyLederboard
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.velrilio.rewardapp.utils.UtilsDefault

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WeeklyLederboardFragment : BaseFragment() {

    /**
     * A new instance is built on each successful load that returns at least one row.
     */
    private var adapter: AdapterWeeklyLederboard? = null

    /**
     * Set by component.inject in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var rewardAPI: RewardAPI

    private lateinit var viewModel: LeaderBoardViewModel

    /**
     * Holds the last body received by requestWeeklyLeaderBoard.
     */
    private var weeklyResponse: WeeklyLederboard? = null
    /**
     * Both load routines clear and refill this one instance, and it is the list handed to the
     * adapter.
     */
    private var list: ArrayList<Weekly> = ArrayList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_weekly, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Calling the factory's create directly builds a fresh view model each time the view is
        // created, instead of fetching one kept by a ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application).create(
            LeaderBoardViewModel::class.java)

        // Must run before getWeeklyLeaderBoardList, which passes rewardAPI to the view model.
        RewardApplication.getInstance().component.inject(this@WeeklyLederboardFragment)
        MainActivity.setMainBack(1)

        // Covers a page that is already visible when its view is built; setUserVisibleHint skips
        // the load then, because the fragment is not yet resumed.
        if (userVisibleHint) {
            getWeeklyLeaderBoardList()
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Requiring isResumed ensures onViewCreated has already set viewModel and rewardAPI; after
        // that, every switch to visible reloads the data.
        if (isVisibleToUser && isResumed) {
            getWeeklyLeaderBoardList()
        }
    }

    /**
     * Shows progress and observes with viewLifecycleOwner, so updates stop once the view is
     * destroyed; progress is hidden on the first emitted value.
     */
    private fun getWeeklyLeaderBoardList() {
        showProgress()
        viewModel.getWeeklyLeaderBoardList(
            activity!!,
            rewardAPI
        ).observe(viewLifecycleOwner, Observer { leaderboard ->
            hideProgress()
            // Any status other than STATUS_SUCCESS, including a null status, takes the message
            // branch below.
            if (leaderboard?.status == UtilsDefault.STATUS_SUCCESS) {
                // Clearing first makes a reload replace the rows instead of appending to them.
                list.clear()
                // When the status is success, Data is expected to be non-null.
                list.addAll(leaderboard.Data!!)
                if (list.size > 0) {
                    requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoWeekly).visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recycleWeekly).visibility = View.VISIBLE

                    // The layout manager and adapter are replaced on every load, so the list
                    // starts again from the top.
                    requireView().findViewById<RecyclerView>(R.id.recycleWeekly).layoutManager = LinearLayoutManager(activity!!)
                    adapter =
                        AdapterWeeklyLederboard(activity!!, list)
                    requireView().findViewById<RecyclerView>(R.id.recycleWeekly).adapter = adapter

                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycleWeekly).visibility = View.GONE
                    requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoWeekly).visibility =
                        View.VISIBLE
                    // A success with no rows shows the server Message after passing it through
                    // UtilsDefault.decrypt.
                    requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoWeekly).text =
                        UtilsDefault.decrypt(leaderboard.Message.toString())
                }
            } else {
                // Hides the list and shows the server Message in place of the rows.
                requireView().findViewById<RecyclerView>(R.id.recycleWeekly).visibility = View.GONE
                requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoWeekly).visibility =
                    View.VISIBLE
                requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoWeekly).text =
                    UtilsDefault.decrypt(leaderboard!!.Message.toString())
            }
        })

    }


    /**
     * Checks connectivity first; when offline it only shows the no_internet toast and sends no
     * request.
     */
    private fun requestWeeklyLeaderBoard(){
        if (UtilsDefault.isOnline()) {
            showProgress()
            // Clears the list before sending, so a successful response replaces the previous rows.
            list.clear()
            val inputParams = InputParams()
            // The type field selects the weekly board on the leadership endpoint.
            inputParams.type = "weekly"
            rewardAPI.leadership(inputParams)?.enqueue(object : Callback<WeeklyLederboard?> {
                override fun onResponse(
                    call: Call<WeeklyLederboard?>,
                    response: Response<WeeklyLederboard?>
                ) {
                    hideProgress()
                    // A null activity means the fragment has been detached; the response is then
                    // ignored, including its token header.
                    if (activity != null) {
                        weeklyResponse = response.body()
                        // Only a non-null body with code exactly 200 is handled here; any other
                        // response shows the toast.
                        if (response.body() != null && response.isSuccessful && response.code() == 200) {

                            // The header name comes from the token string resource. When the
                            // header is present, its value overwrites the stored JWT.
                            val jwt: String? = response.headers().get(getString(R.string.token))
                            if (jwt != null) {
                                UtilsDefault.updateSharedPreferenceString(
                                    Constants.JWT_TOKEN,
                                    jwt
                                )
                            } else {
                                // With no header, the currently stored JWT string is written back
                                // under the same key.
                                UtilsDefault.updateSharedPreferenceString(
                                    Constants.JWT_TOKEN,
                                    UtilsDefault.getSharedPreferenceString(
                                        Constants.JWT_TOKEN
                                    ).toString()
                                )
                            }
                            // Uses the same rules as the observer: success with rows shows the
                            // list, and anything else shows the decrypted Message.
                            if (weeklyResponse?.status == UtilsDefault.STATUS_SUCCESS) {
                                list.addAll(weeklyResponse!!.Data!!)
                                if (list.size > 0) {
                                    requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoWeekly).visibility =
                                        View.GONE
                                    requireView().findViewById<RecyclerView>(R.id.recycleWeekly).visibility =
                                        View.VISIBLE

                                    requireView().findViewById<RecyclerView>(R.id.recycleWeekly).layoutManager =  LinearLayoutManager(activity!!)
                                    adapter =
                                        AdapterWeeklyLederboard(activity!!, list)
                                    requireView().findViewById<RecyclerView>(R.id.recycleWeekly).adapter = adapter

                                } else {
                                    requireView().findViewById<RecyclerView>(R.id.recycleWeekly).visibility =
                                        View.GONE
                                    requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoWeekly).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoWeekly).text =
                                        UtilsDefault.decrypt(
                                        weeklyResponse!!.Message.toString()
                                        )
                                }
                            } else {
                                requireView().findViewById<RecyclerView>(R.id.recycleWeekly).visibility =
                                    View.GONE
                                requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoWeekly).visibility =
                                    View.VISIBLE
                                requireView().findViewById<CustomTextViewSemiBold>(R.id.textNoWeekly).text =
                                    UtilsDefault.decrypt(
                                        weeklyResponse!!.Message.toString()
                                    )
                            }
                        } else {
                            // Shows the HTTP status message for a non-200 response or an empty
                            // body.
                            Toast.makeText(
                                activity!!,
                                response.message(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                // A transport failure only hides progress, so the views keep whatever they showed
                // before.
                override fun onFailure(call: Call<WeeklyLederboard?>, t: Throwable) {
                    hideProgress()
                }
            })
        } else {
            Toast.makeText(
                activity!!,
                getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
