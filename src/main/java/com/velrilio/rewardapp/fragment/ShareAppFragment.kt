/*
 * Shows a banner slider and a list of shareable offers, and lets the user share one offer or a
 * chosen set of them through messaging apps. A pager visibility change (while resumed) or a swipe
 * refresh calls getAppList. It starts the banner request through getBannerList, then loads the
 * offer list. Each result is decrypted into the shared `list`, which backs the main RecyclerView,
 * the row-click lookup and the multi-select dialog. A row tap opens showDialogShare, the share
 * button opens showDialogMultipale, and both report the shared app ids through shareApi after
 * starting a share intent. The list and banner calls log the user out on token-missing or
 * token-expired statuses.
 */
package com.velrilio.rewardapp.fragment

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Telephony
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.daimajia.slider.library.Animations.DescriptionAnimation
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.TextSliderView
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.adapter.AdapterOffersShare
import com.velrilio.rewardapp.adapter.AdapterShareApp
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.invite_to_earn.InviteFragment
import com.velrilio.rewardapp.model.BannerList
import com.velrilio.rewardapp.model.BannerListResponse
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.OfferShareListResponse
import com.velrilio.rewardapp.model.ShareAppCheckOffer
import com.velrilio.rewardapp.model.ShareOfferResponse
import com.velrilio.rewardapp.my_profile.MyProfileFragment
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.CustomTextViewNormal
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.velrilio.rewardapp.utils.OnItemClickListener
import com.velrilio.rewardapp.utils.addOnItemClickListener
import com.velrilio.rewardapp.utils.UtilsDefault

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the slider click listener so each banner slide built in getBannerList routes its taps
 * to onSliderClick.
 */
class ShareAppFragment : BaseFragment(), BaseSliderView.OnSliderClickListener {
    private lateinit var recycleOffersshare: RecyclerView
    /**
     * Filled by the component inject call in onCreateView. Any network method used before that
     * throws, because the property is lateinit.
     */
    @Inject
    lateinit var rewardAPI: RewardAPI
    /**
     * Replaced with a fresh adapter on every load in getAppList, once when the list is cleared and
     * again when results arrive.
     */
    private var adapter: AdapterOffersShare? = null
    private lateinit var textNoApps: CustomTextViewSemiBold
    /**
     * Holds the decrypted offers in server order, minus entries with an empty url. Both adapters
     * are constructed over this list, and the row-click handler reads it by position, so a row
     * index is taken to be the index here.
     */
    private val list = ArrayList<ShareAppCheckOffer>()
    private var modelOfferList: OfferShareListResponse? = null
    private var TAG = "OffersFragment"
    private var shareResponse: ShareOfferResponse? = null
    private lateinit var sliderLayout: SliderLayout
    /**
     * Maps decrypted banner name to decrypted image URL. A repeated name overwrites the earlier
     * entry, and HashMap iteration does not follow insertion order, so slide order need not match
     * the server's order.
     */
    private val bannerImages = HashMap<String, String?>()
    private var textSliderView: TextSliderView? = null
    private var bannerListResponse: BannerListResponse? = null
    private val bannerList = ArrayList<BannerList?>()
    /**
     * Copied from message_link in the last offer-list response. Only the value "1" makes both
     * share dialogs append this app's own store URL to the message. The initial empty value
     * appends nothing.
     */
    private var messageLink = ""
    private lateinit var relShare: RelativeLayout
    private lateinit var swipe_refresh_layout: SwipeRefreshLayout
    /**
     * Created by showDialogMultipale only when the list is non-empty. The dialog's send button
     * reads the user's selection back from it.
     */
    private var adapterShareApp: AdapterShareApp? = null

    /**
     * Inflates the page, injects dependencies and wires the refresh, row-click and share-button
     * listeners. No data is loaded here; loading starts from setUserVisibleHint or a swipe
     * refresh.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_share_app, container, false)
        // Injection must come before anything that can reach rewardAPI, which includes every
        // listener attached below.
        RewardApplication.getInstance().getComponent().inject(this)
        textNoApps = view.findViewById(R.id.textNoApps)
        sliderLayout = view.findViewById(R.id.slider)
        recycleOffersshare = view.findViewById(R.id.recycleOffersshare)
        relShare = view.findViewById(R.id.relShare)
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout)
        textSliderView = TextSliderView(activity!!)

        // The page-level share button opens the multi-select dialog built from the current list.
        relShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDialogMultipale()
            }
        })

        // This is the same RecyclerView held in recycleOffersshare. It gets a vertical linear
        // layout before any adapter is attached.
        view.findViewById<RecyclerView>(R.id.recycleOffersshare)?.apply {
            layoutManager = LinearLayoutManager(activity)
        }

        // The requests in getAppList are asynchronous. The spinner is therefore turned off right
        // after they are started, not when their responses arrive.
        swipe_refresh_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getAppList()
                swipe_refresh_layout.setRefreshing(false);
            }
        })

        // Uses the click extension from the utils package, which reports the tapped adapter
        // position and view.
        view.findViewById<RecyclerView>(R.id.recycleOffersshare).addOnItemClickListener(
            object : OnItemClickListener {
                override fun onItemClickListener(position: Int, view: View) {

                    // Rows are built from list, so the tapped position indexes it directly. An
                    // empty list opens no dialog.
                    if (list.size > 0) {
                        // Passes the clicked entry's id, store link, image path, short description
                        // and name, in the parameter order of showDialogShare.
                        showDialogShare(
                            list.get(position).app_id,
                            list.get(position).storeLink,
                            list.get(position).appImg,
                            list.get(position).short_description,
                            list.get(position).appName


                        )
                    }

                }
            })


        return view
    }

    /**
     * A pager calls this when the page's visibility changes. Loading also requires the fragment to
     * be resumed, so a hint that arrives before onResume loads nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed()) {
            getAppList()
        }
    }

    /**
     * Starts the banner request, then the offer-list request. The two are independent asynchronous
     * calls, so their responses can arrive in either order.
     */
    fun getAppList() {
        getBannerList()


        // Offline, getBannerList also does nothing, because it makes its own online check. This
        // branch only shows the toast.
        if (UtilsDefault.isOnline()) {

            // Clearing first makes this call's results replace the earlier ones rather than append
            // to them. The offline branch leaves the list untouched. The fresh adapter over the
            // cleared list is attached, so the view shows no rows it can no longer bind.
            list.clear()
            // Dropping pooled view holders keeps holders from the previous adapter from being
            // reused with the new one.
            recycleOffersshare.getRecycledViewPool().clear();
            adapter = AdapterOffersShare(activity!!, list);
            recycleOffersshare.adapter = adapter

            // Makes the view redraw at once with no rows while the request is in flight.
            adapter!!.notifyDataSetChanged();
            val inputParams = InputParams()

            // State and city come from stored values through a string template, so a null value is
            // encrypted as the text "null".
            inputParams.state = UtilsDefault.encrypt("${UtilsDefault.getState(activity!!)}")
            inputParams.city = UtilsDefault.encrypt("${UtilsDefault.getCity(activity!!)}")
            // The type, state and city are encrypted. The language code and display id go out as
            // stored.
            inputParams.type = UtilsDefault.encrypt("0")
            inputParams.lang_code = UtilsDefault.getLanguage(activity!!)
            inputParams.display_id = UtilsDefault.getIDAFFILIATE(activity!!)


            // Retrofit delivers these callbacks on the Android main thread, which is why the views
            // can be touched directly inside them.
            rewardAPI.shareApplist(inputParams).enqueue(
                object : Callback<OfferShareListResponse> {
                    override fun onResponse(
                        call: Call<OfferShareListResponse>,
                        response: Response<OfferShareListResponse>
                    ) {
                        // The fragment may have been detached while the request was pending.
                        // Returning here avoids the activity!! and getString calls below.
                        if (activity == null)
                            return
                        // Only an HTTP 200 with a parsed body is handled. Any other reply, like
                        // onFailure, leaves the cleared list and empty adapter on screen with no
                        // message.
                        if (response.body() != null && response.isSuccessful && response.code() == 200) {

                            modelOfferList = response.body()
                            try {
                                // The header name comes from a string resource. If the header is
                                // present, it replaces the stored token; if absent, the stored
                                // token is written back in its string form.
                                val jwtToken = response.headers().get(getString(R.string.token))
                                if (jwtToken != null) {
                                    UtilsDefault.updateSharedPreferenceString(
                                        Constants.JWT_TOKEN,
                                        jwtToken
                                    )
                                } else {
                                    UtilsDefault.updateSharedPreferenceString(
                                        Constants.JWT_TOKEN,
                                        "${UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN)}"
                                    )
                                }
                                try {
                                    // The total amount is decrypted and parsed as a float. A null
                                    // or unparsable value throws into the empty catch below, and
                                    // both balance labels are then left unchanged.
                                    UtilsDefault.updateSharedPreferenceFloat(
                                        Constants.MY_EARNED_AMOUNT,
                                        UtilsDefault.decrypt(modelOfferList?.Totalamount!!).toFloat()
                                    )
                                    // These label references are held statically on MainActivity
                                    // and are null when its views are not created. Each label is
                                    // updated only if present.
                                    val tvAmount: TextView? = MainActivity.tvAmount
                                    try {

                                        if (tvAmount != null) {

                                            // Shows a currency sign followed by the stored amount,
                                            // formatted by UtilsDefault.floatconvert.
                                            tvAmount.setText(
                                                "\u20B9" + UtilsDefault.floatconvert(
                                                    (UtilsDefault.getSharedPreferenceFloat(
                                                        Constants.MY_EARNED_AMOUNT
                                                    ))!!
                                                )
                                            )
                                        }
                                        val tvMenuAmount: TextView? = MainActivity.tvMenuAmount
                                        if (tvMenuAmount != null) {

                                            tvMenuAmount.setText(
                                                "\u20B9" + UtilsDefault.floatconvert(
                                                    (UtilsDefault.getSharedPreferenceFloat(
                                                        Constants.MY_EARNED_AMOUNT
                                                    ))!!
                                                )
                                            )
                                        }
                                    } catch (e: Exception) {
                                    }
                                } catch (e: Exception) {
                                }
                                // Dispatches on the status field: success fills the list, two
                                // token statuses log out, and anything else shows the server
                                // message.
                                try {
                                    if (modelOfferList!!.status != null && modelOfferList!!.status == UtilsDefault.STATUS_SUCCESS) {
                                        // A success status with data hides the empty label before
                                        // filtering. It is shown again if every entry is filtered
                                        // out.
                                        if (modelOfferList!!.data != null && modelOfferList!!.data!!.size > 0) {
                                            textNoApps.setVisibility(View.GONE)
                                            for (i in 0 until modelOfferList!!.data!!.size) {
                                                // This is rewritten on each item, so the last item
                                                // decides its value. A null message_link throws
                                                // here, and that item is then skipped by the catch
                                                // below.
                                                try {   messageLink=modelOfferList!!.message_link!!
                                                    // Entries with an empty url are dropped. For
                                                    // example, three entries where one has url "" leave
                                                    // two rows.
                                                    if (modelOfferList!!.data!!.get(i).url != "") {

                                                        // Each field is decrypted and passed positionally,
                                                        // with an empty string as the fifth argument. The
                                                        // id, offer id, type, track link and description go
                                                        // through templates, so a null value is decrypted as
                                                        // the text "null". A failed decrypt skips only that
                                                        // item.
                                                        list.add(
                                                            ShareAppCheckOffer(
                                                                UtilsDefault.decrypt(modelOfferList!!.data!!.get(i).name!!),
                                                                UtilsDefault.decrypt(modelOfferList!!.data!!.get(i).points!!),
                                                                UtilsDefault.decrypt(modelOfferList!!.data!!.get(i).image!!),
                                                                UtilsDefault.decrypt(modelOfferList!!.data!!.get(i).offer_type!!),
                                                                "",
                                                                UtilsDefault.decrypt("${modelOfferList!!.data!!.get(i).id}"),
                                                                UtilsDefault.decrypt("${modelOfferList!!.data!!.get(i).offer_id}"),
                                                                UtilsDefault.decrypt("${modelOfferList!!.data!!.get(i).type}"),
                                                                UtilsDefault.decrypt("${modelOfferList!!.data!!.get(i).original_track_link}"),
                                                                UtilsDefault.decrypt("${modelOfferList!!.data!!.get(i).short_description}")
                                                            )
                                                        )
                                                    }
                                                } catch (e: Exception) {
                                                }
                                            }
                                            // The check runs on the filtered list, not on the raw
                                            // data size.
                                            if (list.size > 0) {
                                                adapter = AdapterOffersShare(activity!!, list);
                                                // view is the fragment's root and is null once the
                                                // view is destroyed. In that case the adapter is
                                                // built but not attached.
                                                if (view != null) {
                                                    view?.findViewById<RecyclerView>(R.id.recycleOffersshare)
                                                        ?.apply {
                                                            adapter = this@ShareAppFragment.adapter

                                                        }
                                                }
                                                // The share-all button appears only when there is at
                                                // least one row to pick from.
                                                relShare.setVisibility(View.VISIBLE)


                                            } else {
                                                relShare.setVisibility(View.GONE)
                                                textNoApps.setVisibility(View.VISIBLE)
                                            }





                                        } else {
                                            // An empty data array shows the empty label. relShare
                                            // keeps whatever visibility it already had.
                                            textNoApps.setVisibility(View.VISIBLE)
                                        }

                                    } else if (modelOfferList!!.status != null && modelOfferList!!.status == UtilsDefault.TOKEN_NOT_PROVIDED) {
                                        // Logout goes through BaseFragment's logout with the
                                        // current activity.
                                        logout(activity!!, MainActivity());
                                    } else if (modelOfferList!!.status != null && modelOfferList!!.status == UtilsDefault.STATUS_TOKENEXPIRE) {
                                        logout(activity!!, MainActivity());
                                    } else {

                                        // Any other status shows the server's message. A message
                                        // containing "No user found" also logs out, and a null
                                        // message throws into the empty catch.
                                        textNoApps.setVisibility(View.VISIBLE)

                                        Toast.makeText(
                                            activity,
                                            modelOfferList!!.message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        if (modelOfferList!!.message!!
                                                .contains("No user found")
                                        ) {
                                            logout(activity!!, MainActivity());
                                        }
                                    }

                                } catch (e: java.lang.Exception) {
                                }
                            } catch (e: java.lang.Exception) {
                            }

                        }


                    }

                    // A network failure changes nothing on screen: the list stays cleared and no
                    // message is shown.
                    override fun onFailure(call: Call<OfferShareListResponse>, t: Throwable) {

                    }

                })


        } else {
            // getString and Toast need an attached context, so nothing is shown once the fragment
            // has been detached.
            if (activity != null)
                Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Fetches banners and rebuilds the slider from bannerImages. It does nothing while offline.
     */
    fun getBannerList() {


        if (UtilsDefault.isOnline()) {

            bannerList.clear()
            rewardAPI.getBannerList().enqueue(object : Callback<BannerListResponse> {
                override fun onFailure(call: Call<BannerListResponse>, t: Throwable) {

                }

                override fun onResponse(
                    call: Call<BannerListResponse>,
                    response: Response<BannerListResponse>
                ) {

                    // Returns before touching the slider when the fragment was detached while the
                    // request was pending.
                    if (activity == null)
                        return


                    try {
                        // Only a 200 with a body updates bannerImages. The rebuild below still
                        // runs for any other reply, using the entries left from earlier loads.
                        if (response.body() != null && response.isSuccessful && response.code() == 200) {

                            bannerListResponse = response.body()


                            // Unlike the offer-list call, this one stores the token header only
                            // when the status is success.
                            if (bannerListResponse!!.status != null && bannerListResponse!!.status == UtilsDefault.STATUS_SUCCESS) {
                                val jwtToken = response.headers().get(getString(R.string.token))
                                if (jwtToken != null) {
                                    UtilsDefault.updateSharedPreferenceString(
                                        Constants.JWT_TOKEN,
                                        jwtToken
                                    )
                                } else {
                                    UtilsDefault.updateSharedPreferenceString(
                                        Constants.JWT_TOKEN,
                                        "${UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN)}"
                                    )
                                }

                                if (bannerListResponse!!.Data != null && bannerListResponse!!.Data!!.size > 0) {

                                    for (i in 0 until bannerListResponse!!.Data!!.size) {
                                        // Entries are added to bannerImages and never removed
                                        // here, so banners from earlier loads stay in the map.
                                        bannerImages.put(
                                            UtilsDefault.decrypt(bannerListResponse!!.Data!!.get(i).name!!),
                                            UtilsDefault.decrypt(bannerListResponse!!.Data!!.get(i).image_url!!)
                                        )

                                    }
                                }

                            } else if (bannerListResponse!!.status != null && bannerListResponse!!.status == UtilsDefault.TOKEN_NOT_PROVIDED) {
                                logout(activity!!, MainActivity());
                            } else if (bannerListResponse!!.status != null && bannerListResponse!!.status == UtilsDefault.STATUS_TOKENEXPIRE) {
                                logout(activity!!, MainActivity());
                            }

                        }
                        // Each load calls this again, so the slides are rebuilt rather than added twice.
                        sliderLayout.removeAllSliders()
                        for (name in bannerImages.keys) {
                            // A new slide view is made for each name, and every name yields a
                            // slide.
                            val textSliderView = TextSliderView(activity!!)
                            val imageUrl = bannerImages.get(name)
                            // A null image URL still adds a slide, but one with no description,
                            // image, scale type or click listener.
                            if (imageUrl != null) {
                                textSliderView
                                    .description(name)
                                    .image(imageUrl)
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(this@ShareAppFragment)
                            }
                            // Bundle the slide name so the click handler can tell slides apart.
                            textSliderView.bundle(Bundle())
                            textSliderView.bundle.putString(
                                "extra", name
                            )

                            sliderLayout.addSlider(textSliderView)

                        }
                        // The transformer, indicator and description animation are set after all
                        // slides are added. Auto-cycling is then stopped, so slides change only
                        // when swiped.
                        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default)
                        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
                        sliderLayout.setCustomAnimation(DescriptionAnimation())
                        sliderLayout.setDuration(1000000);
                        sliderLayout.stopAutoCycle()


                    } catch (e: java.lang.Exception) {

                    }


                }


            })
        }
    }

    /**
     * Routing is by slide name. "Refer a friend" and "Profile" open fragments, "Review app" opens
     * this app's store page, and any other name does nothing. A null slider or missing "extra"
     * throws.
     */
    override fun onSliderClick(slider: BaseSliderView?) {
        if (slider!!.bundle.get("extra")!!.toString() == "Refer a friend") {
            push(InviteFragment())
        } else if (slider!!.bundle.get("extra")!!.toString() == "Profile") {
            push(MyProfileFragment())
        } else if (slider!!.bundle.get("extra")!!.toString() == "Review app") {
            // Opens this app's store page from the URL returned by UtilsDefault.getPlaystoreurl.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(UtilsDefault.getPlaystoreurl(activity!!))
                )
            )
        }
    }


    /**
     * Builds and shows a dialog for one offer, with one button per messaging target. The arguments
     * come from the clicked list entry.
     */
    fun showDialogShare(
        appId: String?,
        storeLink: String?,
        appImg: String,
        shortDescription: String?,
        appName: String
    ) {
        var msg = ""

        // A title-less, cancelable dialog attached to the host activity. It is rebuilt on every
        // tap.
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.share_app_dialog)
        val imgApplogo1 = dialog.findViewById<ImageView>(R.id.imgApplogo1)
        val imgWhatsapp = dialog.findViewById<ImageView>(R.id.imgWhatsapp)
        val imgSms = dialog.findViewById<ImageView>(R.id.imgSms)
        val imgFb = dialog.findViewById<ImageView>(R.id.imgFb)
        val imgTwitter = dialog.findViewById<ImageView>(R.id.imgTwitter)
        val tvDesc = dialog.findViewById<CustomTextViewNormal>(R.id.textDes)

        // Copies the window's current attributes, then widens the dialog to the screen width and
        // centers it.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.getWindow()!!.getAttributes())
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        dialog.getWindow()!!.setAttributes(lp)
        // The stored image value is a path appended to the base URL from resources.
        Glide.with(this).load(activity!!.getString(R.string.image_url) + appImg)
            .into(imgApplogo1);
        tvDesc!!.setText(shortDescription)
        val playstoreurl = UtilsDefault.getPlaystoreurl(activity!!)
        if (messageLink == "1") {
            msg= "Hey,I recommend you to download a very useful and interesting Apps- "+appName+"\n\n"+ storeLink +"\n\nTry the Download and Earn app for exciting rewards\n"+playstoreurl
        }else{
            msg= "Hey,I recommend you to download a very useful and interesting Apps- "+appName+"\n\n"+ storeLink
        }
        // Each button follows the same pattern: start the share, then report and dismiss only if
        // appId is non-null. A null appId still shares, but the dialog stays open and nothing is
        // reported.
        imgWhatsapp!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                try {
                    val whatsappIntent = Intent(Intent.ACTION_SEND)
                    whatsappIntent.type = "text/plain"
                    // The send intent is limited to one package and wrapped in a chooser. Any
                    // exception from starting it shows the install toast instead of reporting the
                    // share.
                    whatsappIntent.setPackage("com.whatsapp")
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, msg)
                    startActivity(Intent.createChooser(whatsappIntent, "Share with"))

                    if (appId != null) {
                        shareApi(appId, "signal")
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                    if (activity != null)
                        Toast.makeText(activity!!, "Please install WhatsApp", Toast.LENGTH_SHORT)
                            .show()
                }
            }

        })
        imgSms!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    // The default SMS package can be null. The intent is then left without a
                    // package, so the system picks the handler.
                    val defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity!!)
                    val sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_TEXT, msg)
                    if (defaultSmsPackageName != null) {
                        sendIntent.setPackage(defaultSmsPackageName)
                    }
                    startActivity(sendIntent)
                    if (appId != null) {
                        shareApi(appId, "signal")
                        dialog.dismiss()
                    }


                } catch (e: Exception) {
                    if (activity != null)
                        Toast.makeText(activity, "Please install sms", Toast.LENGTH_SHORT)
                            .show()
                }
            }

        })
        imgFb!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The full package is tried first, then its lite package. With neither installed,
                // only a toast is shown and no intent is started.
                if (appInstalledOrNot("com.facebook.orca")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(Intent.EXTRA_TEXT, msg)
                    intent.type = "text/plain"
                    intent.`package` = "com.facebook.orca"
                    try {
                        startActivity(intent)
                        if (appId != null) {
                            shareApi(appId, "signal")
                            dialog.dismiss()
                        }
                    } catch (ex: ActivityNotFoundException) {
                        if (activity != null)
                            Toast.makeText(
                                activity!!,
                                "Please Install Facebook Messenger",
                                Toast.LENGTH_LONG
                            ).show()
                    }
                } else {
                    if (appInstalledOrNot("com.facebook.mlite")) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.putExtra(Intent.EXTRA_TEXT, msg)
                        intent.type = "text/plain"
                        intent.`package` = "com.facebook.mlite"
                        try {
                            startActivity(intent)
                            if (appId != null) {
                                shareApi(appId, "signal")
                                dialog.dismiss()
                            }
                        } catch (ex: ActivityNotFoundException) {
                            if (activity != null)
                                Toast.makeText(
                                    activity!!,
                                    "Please Install Facebook Messenger",
                                    Toast.LENGTH_LONG
                                ).show()
                        }
                    } else {
                        if (activity != null)
                            Toast.makeText(
                                activity!!,
                                "Please Install Facebook Messenger",
                                Toast.LENGTH_LONG
                            ).show()
                    }
                }

            }

        })
        imgTwitter!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same order as the button above: the full app, then the lite app, then a toast if
                // neither is found.
                if (appInstalledOrNot("com.twitter.android")) {
                    try {
                        val tweetIntent = Intent(Intent.ACTION_SEND)
                        tweetIntent.putExtra(Intent.EXTRA_TEXT, msg)
                        tweetIntent.type = "text/plain"
                        tweetIntent.`package` = "com.twitter.android"
                        startActivity(tweetIntent)
                        if (appId != null) {
                            shareApi(appId, "signal")
                            dialog.dismiss()
                        }
                    } catch (e: Exception) {
                        if (activity != null)
                            Toast.makeText(activity, "Please install Twitter App", Toast.LENGTH_SHORT)
                                .show()
                    }
                } else {

                    if (appInstalledOrNot("com.twitter.android.lite")) {
                        try {
                            val tweetIntent = Intent(Intent.ACTION_SEND)
                            tweetIntent.putExtra(Intent.EXTRA_TEXT, msg)
                            tweetIntent.type = "text/plain"
                            tweetIntent.`package` = "com.twitter.android.lite"
                            startActivity(tweetIntent)
                            if (appId != null) {
                                shareApi(appId, "signal")
                                dialog.dismiss()
                            }
                        } catch (e: Exception) {
                            if (activity != null)
                                Toast.makeText(activity, "Please install Twitter App", Toast.LENGTH_SHORT)
                                    .show()
                        }
                    } else {
                        if (activity != null)
                            Toast.makeText(activity, "Please install Twitter App", Toast.LENGTH_SHORT)
                                .show()
                    }
                }

            }

        })

        dialog.show()
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the package manager cannot find,
     * which is turned into false.
     */
    private fun appInstalledOrNot(packageName: String): Boolean {
        val pm = activity!!.packageManager
        var appInstalled: Boolean
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            appInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            appInstalled = false
        }

        return appInstalled

    }


    /**
     * Shows every offer with a selection control and shares the chosen ones in one message. The
     * builders are declared here and reset on each send tap.
     */
    fun showDialogMultipale() {
        var ids=StringBuilder()
        var msg=StringBuilder()
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.share_all_app)

        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.getWindow()!!.getAttributes())
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        dialog.getWindow()!!.setAttributes(lp)
        // This relShare is the dialog's own button and shadows the fragment field of the same
        // name.
        val relShare = dialog.findViewById<RelativeLayout>(R.id.relShare)
        val recycleSelect = dialog.findViewById<RecyclerView>(R.id.recycleSelect)
        recycleSelect?.apply {
            layoutManager = LinearLayoutManager(activity)
        }
        // adapterShareApp is created only when the list has items, so the click handler below
        // may find it null.
        if (list.size > 0) {

            // The selection adapter is built over the same list as the main adapter, so its
            // entries match the main page's rows.
            adapterShareApp = AdapterShareApp(activity!!, list);
            recycleSelect.adapter = adapterShareApp;
            adapterShareApp!!.notifyDataSetChanged();
        }

        relShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var selectedList=ArrayList<ShareAppCheckOffer>()
                // No adapter yet leaves selectedList empty, so the tap does nothing and shows no
                // toast.
                if (adapterShareApp?.getModifyList()!=null){

                     selectedList= adapterShareApp!!.getModifyList()
                }

                // The builders are rebuilt on each tap, so a second tap does not append to the
                // first tap's text.
                if (selectedList.size>0){
                       ids=StringBuilder()
                     msg=java.lang.StringBuilder()

                    val indices = ArrayList<Int>()
                    for (i in selectedList.indices) {
                        if (selectedList[i].isSelected) {
                            // Each selected entry adds "name: link \n\n" to the message and "id,"
                            // to ids. For example, ids 7 and 9 give "7,9,".
                            msg.append(selectedList[i].appName+": "+selectedList[i].storeLink).append(" \n\n")
                            ids.append(selectedList[i].app_id).append(",")
                            indices.add(i)
                            }
                    }
                    // A non-empty selection list with nothing selected leaves ids empty and falls
                    // through to the toast.
                    if ( ids.length > 0) {
                        // Drop the trailing comma
                        val selectedIds = ids.substring(0, ids.length - 1)

                        val shareText: String
                        if (messageLink == "1") {
                            shareText= "I recommend you to download these really useful and interesting Apps, I use them why don't you also try them on your phone\n\n"+msg+"\n\nTry the Download and Earn app for exciting rewards\n"+UtilsDefault.getPlaystoreurl(activity!!)
                        }else{
                        shareText= "I recommend you to download these really useful and interesting Apps, I use them why don't you also try them on your phone\n\n"+msg
                        }

                        // ids is emptied only after selectedIds has been taken from it.
                        ids.setLength(0);
                        // No package or chooser is set here, so the system resolves the handler
                        // for the plain-text send.
                        val sendIntent = Intent(Intent.ACTION_SEND)
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                        sendIntent.type = "text/plain"
                        startActivity(sendIntent)
                        // Reports the comma-joined ids, for example "7,9", in one call, then
                        // closes the dialog.
                        shareApi(selectedIds, "multipal")
                        dialog.dismiss()

                    }else{
                        if (activity!=null)
                        Toast.makeText(activity, "Select at least one offer", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })



        dialog.show()
    }
    /**
     * A null fragment is ignored. Otherwise it delegates with no title, so the transaction is not
     * added to the back stack.
     */
    fun push(fragment: Fragment?) {
        if (fragment == null) return
        push(fragment, null)
    }

    /**
     * Replaces the content of mainFrameContainer, tagged with the fragment's canonical class name.
     * A non-null title also adds the transaction to the back stack under that name.
     */
    fun push(fragment: Fragment, title: String?) {
        val myfragmentManager = activity!!.supportFragmentManager
        val tag = fragment.javaClass.canonicalName
        if (title != null) {
            try {
                // commit throws IllegalStateException after the activity has saved its state. The
                // fallback commitAllowingStateLoss still applies the change, but it may be lost if
                // the state is restored.
                myfragmentManager.beginTransaction()
                    .replace(R.id.mainFrameContainer, fragment, tag).addToBackStack(title).commit()
            } catch (e: IllegalStateException) {
                myfragmentManager.beginTransaction()
                    .replace(R.id.mainFrameContainer, fragment, tag).addToBackStack(title)
                    .commitAllowingStateLoss()
            }

        } else {
            try {
                myfragmentManager.beginTransaction()
                    .replace(R.id.mainFrameContainer, fragment, tag).commit()
            } catch (e: IllegalStateException) {
                myfragmentManager.beginTransaction()
                    .replace(R.id.mainFrameContainer, fragment, tag).commitAllowingStateLoss()
            }

        }
    }

    companion object {
        private var currentPage = 0
        private var NUM_PAGES = 0
        private var mPager: ViewPager? = null
        var ITEMS_PER_AD = 4
    }


    /**
     * appId may be a single id or a comma-joined list. Only the token is taken from the reply;
     * its other fields are ignored.
     */
    private fun shareApi(appId: String, type: String) {

            // Offline, only a toast is shown and the share is not reported.
            if (UtilsDefault.isOnline()) {
                // The progress indicator is hidden in both callbacks, so it clears on failure as
                // well as on a reply.
                showProgress()
                val inputParams = InputParams()

                // The whole id string, commas included, is encrypted as one value.
                inputParams.app_id = UtilsDefault.encrypt(appId)
                rewardAPI.Shareoffer(inputParams).enqueue(
                    object : Callback<ShareOfferResponse> {
                        override fun onResponse(
                            call: Call<ShareOfferResponse>,
                            response: Response<ShareOfferResponse>
                        ) {
                            // The progress indicator is hidden before the detached check, so it
                            // clears even when the rest of the reply is skipped.
                            hideProgress()
                            if (activity == null)
                                return
                            if (response.body() != null && response.isSuccessful && response.code() == 200) {

                                shareResponse = response.body()
                                if (shareResponse!!.status != null && shareResponse!!.status == UtilsDefault.STATUS_SUCCESS) {
                                    // This call reads the token from the literal "Authorization"
                                    // header, while the other two calls take the header name from
                                    // a string resource.
                                    val jwtToken = response.headers().get("Authorization")
                                    if (jwtToken != null) {
                                        UtilsDefault.updateSharedPreferenceString(
                                            Constants.JWT_TOKEN,
                                            jwtToken
                                        )
                                    } else {
                                        UtilsDefault.updateSharedPreferenceString(
                                            Constants.JWT_TOKEN,
                                            "${UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN)}"
                                        )
                                    }
                                }
                            }


                        }

                        override fun onFailure(call: Call<ShareOfferResponse>, t: Throwable) {
                            hideProgress()

                        }

                    })


            } else {
                if (activity != null)
                    Toast.makeText(activity, getString(R.string.no_internet), Toast.LENGTH_SHORT)
                        .show()
            }

    }

}
