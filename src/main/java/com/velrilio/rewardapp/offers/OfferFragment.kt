/*
 * Shows a vertical list of reward offers fetched through OfferViewModel, and routes slider taps to
 * other screens. onViewCreated binds the views, injects rewardAPI, builds the view model and
 * attaches an adapter backed by the shared `list`, then starts the first load; a swipe gesture
 * reloads. getAppListData observes the view model's result, stores the decrypted earned total in
 * shared preferences and refills `list` from decrypted offer fields. The item click handler reads
 * `list` by position, so `list` must stay in the same order as the rows the adapter shows.
 */
package com.velrilio.rewardapp.offers

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.TextSliderView
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.LoginActivity
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.invite_to_earn.InviteFragment
import com.velrilio.rewardapp.model.ForceLogoutResponse
import com.velrilio.rewardapp.model.ModelAppCheckOffer
import com.velrilio.rewardapp.model.OfferListResponse
import com.velrilio.rewardapp.my_profile.MyProfileFragment
import com.velrilio.rewardapp.offers.adapter.RecyclerViewAdapter
import com.velrilio.rewardapp.offers.view_model.OfferViewModel
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.velrilio.rewardapp.utils.OnItemClickListener
import com.velrilio.rewardapp.utils.addOnItemClickListener
import com.velrilio.rewardapp.utils.UtilsDefault
import com.google.android.gms.ads.AdView

import javax.inject.Inject

/**
 * Acts both as the offer screen and as the slider click listener; `list` is the one state shared
 * by the adapter, the item click handler and the response observer.
 */
class OfferFragment : BaseFragment(), BaseSliderView.OnSliderClickListener {


    /**
     * The same instance is handed to every RecyclerViewAdapter built here, so the screen updates
     * by mutating it and notifying the adapter rather than by passing a new list.
     */
    private val list: ArrayList<ModelAppCheckOffer> = ArrayList()

    /**
     * Nullable because it is created in onViewCreated; the response observer uses a safe call on
     * it before the list is rebuilt.
     */
    private var adapter: RecyclerViewAdapter? = null

    private lateinit var txtMsg: CustomTextViewSemiBold
    private lateinit var recycleOffers: RecyclerView
    private lateinit var swipe_refresh_layout: SwipeRefreshLayout

    /**
     * Set by the application component in init; it must be injected before getAppListData passes
     * it to the view model.
     */
    @Inject lateinit var rewardAPI: RewardAPI
    private lateinit var viewModel: OfferViewModel
    private var rating = 0
    private var mAdView: AdView? = null
    private var textSliderView: TextSliderView? = null

    private val TAG = javaClass.simpleName


    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_offer, container, false)
    }

    /**
     * init must run first because every lateinit view and the view model are used by the later
     * calls, and the adapter is attached before loading so the observer always has one to notify.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
        setAdapterValues()
        textSliderView = TextSliderView(activity!!)
        // Each pull starts a fresh call to getAppListData, which registers another observer on the
        // LiveData it gets back.
        swipe_refresh_layout.setOnRefreshListener {
            getAppListData()
            swipe_refresh_layout.isRefreshing = false
        }
        manageClickAndTouchEvents()
        getAppListData()
    }

    private fun init(view: View) {
        txtMsg = view.findViewById(R.id.txtMsg)
        recycleOffers = view.findViewById(R.id.recycleOffers)
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout)
        RewardApplication.instance.component.inject(this)
        // Calling create on the factory directly constructs a new OfferViewModel each time the
        // view is created, instead of taking one from a ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(
            activity!!.application
        ).create(OfferViewModel::class.java)
    }

    private fun setAdapterValues() {
        recycleOffers.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Clearing the pool keeps view holders from the previous adapter from being reused by the
        // new one.
        recycleOffers.recycledViewPool.clear()
        adapter = RecyclerViewAdapter(activity!!, list)
        recycleOffers.adapter = adapter
        adapter!!.notifyDataSetChanged()
    }

    private fun manageClickAndTouchEvents() {
        recycleOffers.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(pos: Int, view: View) {
                // pos indexes `list` directly, so it is only valid while the rows match the list
                // order; the size check stops taps while the list is empty.
                if (list.size > 0) {
                    val intent = Intent(activity!!, OfferDetailActivity::class.java)
                    // The clicked offer's app_id and browser values go to OfferDetailActivity as
                    // extras under these two keys.
                    intent.putExtra("app_id", list[pos].app_id)
                    intent.putExtra("browser", list[pos].browser)
                    activity!!.startActivity(intent)
                }
            }
        })
    }

    private fun appInstalledOrNot(packageName: String): Boolean {
        val pm = activity!!.packageManager
        return try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun getAppListData() {
        // The progress indicator stays up until the observer receives its first value.
        showProgress()
            // Observing with viewLifecycleOwner stops delivery once the fragment's view is
            // destroyed, so the view fields touched below are bound whenever the callback runs.
            viewModel.getAppList(activity!!, rewardAPI).observe(viewLifecycleOwner, Observer<OfferListResponse> { response ->
                hideProgress()
                // A null value only hides the progress indicator; the list and the message view
                // keep their previous state.
                if (response != null) {
                    try {
                        // The list is cleared on every non-null response, before the status is
                        // checked, and the adapter is told so.
                        list.clear()
                        adapter?.notifyDataSetChanged()
                        if (response.status != null && response.status == UtilsDefault.STATUS_SUCCESS) {

                            // The decrypted total is parsed as a float, for example a decrypted
                            // "125.5" is stored as 125.5f; a non-numeric value throws
                            // NumberFormatException, which the outer catch swallows after the list
                            // has been cleared.
                            UtilsDefault.updateSharedPreferenceFloat(Constants.MY_EARNED_AMOUNT,UtilsDefault.decrypt(response.totalamount!!).toFloat())
                            // The amount is read back from preferences and formatted with
                            // floatconvert, then prefixed with the rupee hint string; rupees1 and
                            // rupees2 hold the same text.
                            val rupees1: String = getString(R.string.hint_rupees) + UtilsDefault.floatconvert(UtilsDefault.getSharedPreferenceFloat(Constants.MY_EARNED_AMOUNT)!!)
                            val rupees2: String = (getString(R.string.hint_rupees) + UtilsDefault.floatconvert(UtilsDefault.getSharedPreferenceFloat(Constants.MY_EARNED_AMOUNT)!!))

                            // These are static views on MainActivity; the safe calls skip the
                            // update when either one is null.
                            MainActivity.tvAmount?.text = rupees1
                            MainActivity.tvMenuAmount?.text = rupees2

                            if (response.data !=null && !response.data!!.isEmpty()) {
                                txtMsg.visibility = View.GONE
                                // Offer fields arrive encrypted; offers without a URL are skipped
                                for (i in 0 until response.data!!.size) {
                                    // A null name, points, image or offer_type makes `!!` throw
                                    // NullPointerException, which this catch prints, so only that
                                    // offer is dropped and the loop moves on to the next one.
                                    try {
                                        if (response.data!![i].url != "") {
                                            try {
                                                // id, offer_id, type, original_track_link and
                                                // short_description go through toString before
                                                // decryption, and browser is stored without
                                                // decryption.
                                                list.add(ModelAppCheckOffer(
                                                        UtilsDefault.decrypt(   response.data!![i].name!!),
                                                    UtilsDefault.decrypt(response.data!![i].points!!),
                                                        UtilsDefault.decrypt(response.data!![i].image!!),
                                                        UtilsDefault.decrypt(response.data!![i].offer_type!!),
                                                        "",
                                                    UtilsDefault.decrypt(response.data!![i].id.toString()),
                                                    UtilsDefault.decrypt(response.data!![i].offer_id.toString()),
                                                    UtilsDefault.decrypt(response.data!![i].type.toString()),
                                                    UtilsDefault.decrypt(response.data!![i].original_track_link.toString()),
                                                    UtilsDefault.decrypt(response.data!![i].short_description.toString()),
                                                    response.data!![i].browser))
                                            } catch (e: IndexOutOfBoundsException) {
                                                e.printStackTrace()
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // After the loop, a fresh layout manager and adapter are attached
                                // over the same list, rather than notifying the existing adapter.
                                if (list.size > 0) {
                                    try {
                                        recycleOffers.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                                        recycleOffers.recycledViewPool.clear()
                                        adapter = RecyclerViewAdapter(activity!!, list)
                                        recycleOffers.adapter = adapter
                                        adapter!!.notifyDataSetChanged()
                                    } catch (e: IndexOutOfBoundsException) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    // Reached when the data array was non-empty but every offer
                                    // was skipped or failed to decode.
                                    txtMsg.text = getString(R.string.hint_no_data_available)
                                    txtMsg.visibility = View.VISIBLE
                                }
                            } else {
                                // Reached when the data array is null or empty.
                                txtMsg.text = getString(R.string.hint_no_data_available)
                                txtMsg.visibility = View.VISIBLE
                            }
                        }  else if (response.status != null && (response.status == UtilsDefault.STATUS_TOKENEXPIRE || response.status == UtilsDefault.TOKEN_NOT_PROVIDED)) {
                            // Both an expired token and a missing token end the session through
                            // logout with the host activity.
                            logout(activity!!, MainActivity())

                        } else {
                            Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
                            // Any other status shows the server message, and a message containing
                            // "No user found" also logs out; a null message throws at `!!` and is
                            // caught below.
                            if (response.message!!.contains("No user found")) {
                                logout(activity!!, MainActivity())
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception in handling is printed only, leaving the screen in
                        // whatever state the handler had reached, such as an emptied list.
                        e.printStackTrace()
                    }
                }
            })
    }


    private fun showDialog() {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.feedback_dialog)
        val discountImage = dialog.findViewById<ImageView>(R.id.imgApplogo1)
        if (rating == 1) {
            discountImage.setImageResource(R.mipmap.feedback1)
        } else if (rating == 2) {
            discountImage.setImageResource(R.mipmap.feedback2)
        } else if (rating == 3) {
            discountImage.setImageResource(R.mipmap.feedback3)
        } else if (rating == 4) {
            discountImage.setImageResource(R.mipmap.feedback4)
        } else if (rating == 5) {
            discountImage.setImageResource(R.mipmap.feedback5)
        }
        val relativeSubmit = dialog.findViewById<RelativeLayout>(R.id.relativeSubmit)
        relativeSubmit.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Chooses the target by the slider's "extra" bundle string: "Refer a friend" pushes
     * InviteFragment, "Profile" pushes MyProfileFragment, "Review app" opens this package's store
     * listing through an ACTION_VIEW intent, and any other label starts an ACTION_VIEW intent with
     * the other URI.
     */
    override fun onSliderClick(slider: BaseSliderView?) {
        if (slider!!.bundle["extra"]!!.toString() == "Refer a friend") {
            push(InviteFragment())
        } else if (slider.bundle["extra"]!!.toString() == "Profile") {
            push(MyProfileFragment())
        } else if (slider.bundle["extra"]!!.toString() == "Review app") {
            startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.velrilio.rewardapp&reviewId")))
        } else {
            startActivity(Intent("android.intent.action.VIEW", Uri.parse("")))
        }
    }

    /**
     * Drops a null fragment, then replaces the container without a back-stack entry, because the
     * title passed on is null.
     */
    private fun push(fragment: Fragment?) {
        if (fragment == null) return
        push(fragment, null)
    }

    /**
     * The fragment's canonical class name is used as its tag; with a title the replacement is
     * added to the back stack under that title, without one it is not, so Back will not return to
     * the previous fragment.
     */
    private fun push(fragment: Fragment, title: String?) {
        val fragmentManager = activity!!.supportFragmentManager
        val backStateName = fragment.javaClass.canonicalName
        if (title != null) {
            try {
                // commit throws IllegalStateException once the activity has saved its state; the
                // retry with commitAllowingStateLoss still performs the replacement, but it can be
                // lost if the activity is recreated.
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.mainFrameContainer, fragment, backStateName)
                        .addToBackStack(title)
                        .commit()
            } catch (e: IllegalStateException) {
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.mainFrameContainer, fragment, backStateName)
                        .addToBackStack(title)
                        .commitAllowingStateLoss()
            }
        } else {
            try {
                // Same retry rule as the titled branch: commitAllowingStateLoss is used only after
                // a plain commit has thrown IllegalStateException.
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.mainFrameContainer, fragment, backStateName)
                        .commit()
            } catch (e: IllegalStateException) {
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.mainFrameContainer, fragment, backStateName)
                        .commitAllowingStateLoss()
            }
        }
    }

    private fun forceLogout() {
            viewModel.forceLogout(activity!!, rewardAPI).observe(this, Observer<ForceLogoutResponse> { response ->
                if (response != null) {
                    if (response.status != null && response.status == UtilsDefault.STATUS_SUCCESS) {
                        try {
                            getAppListData()
                        } catch (e: Exception) {
                        }
                    } else if (response.status != null && response.status == UtilsDefault.NORESULT) {
                        UtilsDefault.clearSession()
                        val intent = Intent(context, LoginActivity::class.java)
                        intent.flags =  Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        activity!!.finishAffinity()
                    } else if (response.status != null && response.status ==  UtilsDefault.STATUS_TOKENEXPIRE) {
                        UtilsDefault.clearSession()
                        val intent = Intent(context, LoginActivity::class.java)
                        intent.flags =  Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        activity!!.finishAffinity()
                    }
                }
            })
    }

    companion object {
        var ITEMS_PER_AD = 1

    }


}
