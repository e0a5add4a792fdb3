/*
 * onCreate wires the header and drawer items to push, which swaps the fragment in
 * mainFrameContainer without a back stack, so onBackPressed decides Back from the static mainBack
 * that each screen sets. The wallet amount lives in shared preferences and in two static TextViews
 * that other screens write to directly, and onResume reads the stored value again. On each
 * creation the activity asks the server for the latest version and, when isNewer finds it above
 * APP_VERSION, shows a dialog that opens the server's link.
 */
package com.velrilio.rewardapp.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.about_us.AboutFragment
import com.velrilio.rewardapp.activity.view_model.MainViewModel
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.choose_language.NewLanguageActivity
import com.velrilio.rewardapp.earnings.EarningsFragment
import com.velrilio.rewardapp.earnings.RedeemNowFragment
import com.velrilio.rewardapp.help.HelpFragment
import com.velrilio.rewardapp.home.HomeFragment
import com.velrilio.rewardapp.invite_to_earn.InviteFragment
import com.velrilio.rewardapp.leader_board.LeaderBoardFragment
import com.velrilio.rewardapp.model.AppVerstionResponse
import com.velrilio.rewardapp.my_profile.MyProfileFragment
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.CustomTextViewBold
import com.velrilio.rewardapp.utils.CustomTextViewNormal
import com.velrilio.rewardapp.utils.UtilsDefault

import javax.inject.Inject

/**
 * Hosts the signed-in screens in mainFrameContainer under a header and a side drawer. The fragments
 * restyle the header and the drawer icons themselves and tell Back what to do through mainBack.
 */
class MainActivity : BaseActivity() {

    /**
     * Filled by the component's inject call in onCreate, and checkAppVersion reads it, so that
     * call has to come first or the lateinit read throws.
     */
    @Inject
    lateinit var rewardAPI: RewardAPI

    private lateinit var viewModel: MainViewModel
    private lateinit var drawerLayout: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        RewardApplication.instance.getComponent().inject(this)
        // Made straight by the factory rather than through a ViewModelProvider, so it is not kept
        // across recreation and each onCreate gets a new one.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            .create(MainViewModel::class.java)
        drawerLayout = findViewById(R.id.drawerLayout)
        // From here on the companion's static labels point at this activity's header and drawer
        // views, which is how RedeemActivity can show a new balance here.
        tvAmount = findViewById(R.id.tvAmount)
        tvMenuAmount = findViewById(R.id.tvMenuAmount)
        manageClickEvents()
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            push(HomeFragment())
        }
        checkAppVersion()
    }

    override fun onResume() {
        super.onResume()
        // The Paytm redeem started on top stores the lowered balance while this one waits; after offer
        // details the header shows the new total once the offer list loads again.
        val amount = getString(R.string.hint_rupees) + UtilsDefault.floatconvert(
            UtilsDefault.getSharedPreferenceFloat(Constants.MY_EARNED_AMOUNT) ?: 0f
        )
        // Example: a stored 70.5 shows as the rupee hint followed by floatconvert's form of 70.5
        // in both labels, and a null read falls back to 0.
        tvAmount?.text = amount
        tvMenuAmount?.text = amount
    }

    /**
     * Every drawer item goes through onMenuItem, which closes the drawer before running its
     * action, while the menu button and the wallet row are wired directly.
     */
    private fun manageClickEvents() {
        findViewById<View>(R.id.textDrawerMenu).setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }
        // The recharge screen casts its host to this activity, so it is pushed here.
        findViewById<RelativeLayout>(R.id.relativeWalletAmount).setOnClickListener {
            push(RedeemNowFragment())
        }
        onMenuItem(R.id.ivMenu) { push(HomeFragment()) }
        onMenuItem(R.id.ivEarnings) { push(EarningsFragment()) }
        onMenuItem(R.id.ivProfile) { push(MyProfileFragment()) }
        onMenuItem(R.id.ivLanguage) {
            startActivity(Intent(this, NewLanguageActivity::class.java))
        }
        onMenuItem(R.id.ivInvite) { push(InviteFragment()) }
        onMenuItem(R.id.ivRate) {
            // Opens the store page for this app's own package in whatever app handles the link.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
        onMenuItem(R.id.ivAbout) { push(AboutFragment()) }
        onMenuItem(R.id.ivHelp) { push(HelpFragment()) }
        onMenuItem(R.id.ivLeaderboard) { push(LeaderBoardFragment()) }
        onMenuItem(R.id.ivLogout) { logout(this, this) }
        // FAQ and earning history have no screen, so their items take no click.
    }

    /**
     * The whole row (icon and label) answers, as does the icon itself; the drawer closes first.
     */
    private fun onMenuItem(iconId: Int, action: () -> Unit) {
        val icon = findViewById<ImageView>(iconId)
        val listener = View.OnClickListener {
            drawerLayout.closeDrawer(GravityCompat.START)
            action()
        }
        icon.setOnClickListener(listener)
        (icon.parent as View).setOnClickListener(listener)
    }

    /**
     * Replaces the shown screen without a back stack entry; Back is driven by mainBack instead.
     */
    private fun push(fragment: Fragment) {
        // The class name becomes the fragment's tag, so the screen shown can be found with
        // findFragmentByTag under that name.
        val name = fragment.javaClass.canonicalName
        // commit throws IllegalStateException once the activity has saved its state, for example
        // when a click lands as it goes to the background, so the same replace is then committed
        // allowing state loss, and that change may not survive a restore.
        try {
            supportFragmentManager.beginTransaction()
                .replace(R.id.mainFrameContainer, fragment, name).commit()
        } catch (e: IllegalStateException) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.mainFrameContainer, fragment, name).commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        // An open drawer takes Back first, so the screen and mainBack stay as they are.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
            return
        }
        // Example: after the recharge screen sets mainBack to 2, Back pushes a new
        // EarningsFragment, and values outside 0 to 3 fall to the default handling.
        when (mainBack) {
            0 -> finish()
            1, 3 -> push(HomeFragment())
            2 -> push(EarningsFragment())
            else -> super.onBackPressed()
        }
    }

    /**
     * Results of requests made through the activity (PermissionManager) go on to the screen shown.
     * Requests made by a fragment itself reach it through super with their own code.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.findFragmentById(R.id.mainFrameContainer)
            ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun checkAppVersion() {
        // Observed with the activity as owner, and a null response, a failed status or a version
        // not above APP_VERSION shows nothing.
        viewModel.getAppVersion(this, rewardAPI).observe(this, Observer { response ->
            if (response != null && response.status == UtilsDefault.STATUS_SUCCESS
                && isNewer(response.Version, APP_VERSION)
            ) {
                showUpdateDialog(response)
            }
        })
    }

    /**
     * Compares dotted versions part by part, so "1.10" is newer than "1.2".
     */
    private fun isNewer(server: String?, app: String): Boolean {
        // Each part is read as a number, with anything unreadable taken as 0, so a null server
        // version becomes the single part 0, which loses to 1 at the first place and is never
        // newer.
        val a = (server ?: "").trim().split(".").map { it.toIntOrNull() ?: 0 }
        val b = app.split(".").map { it.toIntOrNull() ?: 0 }
        // Missing places in the shorter list count as 0: 1.2.0 against 1.2 compares 1 with 1, 2
        // with 2 and 0 with 0 and returns false, while 1.2.1 returns true at the third part.
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }

    /**
     * The update dialog uses the layout LoginFragment's message dialog uses; its one button, labelled
     * Update here, opens the store link the server gave. Back or a tap outside closes it.
     */
    private fun showUpdateDialog(response: AppVerstionResponse) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.update_verstion_dialog)
        val lp = WindowManager.LayoutParams()
        // The window's current attributes are copied first, so only width, height and gravity
        // change, and the dialog spans the screen's width, centred.
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        dialog.window!!.attributes = lp
        dialog.findViewById<ImageView>(R.id.imgApplogo1).setImageResource(R.mipmap.applogo)
        dialog.findViewById<CustomTextViewBold>(R.id.textUpdateTitle).text = response.title
        dialog.findViewById<CustomTextViewNormal>(R.id.textVersion).text =
            getString(R.string.update_version, response.Version)
        dialog.findViewById<CustomTextViewBold>(R.id.tvCancel).text = getString(R.string.label_update)
        dialog.findViewById<RelativeLayout>(R.id.relativeUpdateNav).setOnClickListener {
            // Dismissing before leaving keeps the dialog from still showing over the activity when
            // the user comes back.
            dialog.dismiss()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(response.url)))
        }
        dialog.show()
    }

    companion object {
        /** The app's version name, as login and sign-up send it. */
        private const val APP_VERSION = "1.2"

        /**
         * What Back does, as the screen shown sets it: 0 leaves the app, 1 goes to Home, 2 goes
         * back from recharge to the earnings screen, and 3 (set before a picture picker, the e-mail
         * code dialog and offer details) goes to Home as 1 does.
         */
        @JvmField
        var mainBack = 0

        /** The header's and the drawer's wallet amounts, which other screens update. */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var tvAmount: TextView? = null

        @SuppressLint("StaticFieldLeak")
        @JvmField
        var tvMenuAmount: TextView? = null

        /**
         * JvmStatic lets Java screens call MainActivity.setMainBack directly, and JvmField exposes
         * mainBack as a plain static field that Kotlin and Java can also assign.
         */
        @JvmStatic
        fun setMainBack(back: Int) {
            mainBack = back
        }
    }
}
