/*
 * Declares the single Dagger component, which joins AppModule and RetrofitModule. Each inject
 * method fills the @Inject fields of one activity, fragment, service or the application. Dagger
 * generates DaggerApplicationComponent from this interface, and RewardApplication builds it in
 * onCreate and keeps it. Bindings marked @Singleton are created once per component, so they live
 * as long as the application object that holds it.
 */
package com.velrilio.rewardapp.dagger

import com.velrilio.rewardapp.about_us.AboutFragment
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.activity.SplashActivity
import com.velrilio.rewardapp.activity.WebviewActivity
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.choose_language.NewLanguageActivity
import com.velrilio.rewardapp.earning_history.EarningHistoryFragment
import com.velrilio.rewardapp.earnings.CompletedFragment
import com.velrilio.rewardapp.earnings.EarningsFragment
import com.velrilio.rewardapp.earnings.EarningsNewFragment
import com.velrilio.rewardapp.earnings.RedeemActivity
import com.velrilio.rewardapp.earnings.RedeemHistoryFragment
import com.velrilio.rewardapp.earnings.RedeemNowFragment
import com.velrilio.rewardapp.faq.FAQFragment
import com.velrilio.rewardapp.firebase.FirebaseMessagingService
import com.velrilio.rewardapp.fragment.FormFragment
import com.velrilio.rewardapp.fragment.HotAppsFragment
import com.velrilio.rewardapp.fragment.InstallAppFragment
import com.velrilio.rewardapp.fragment.PendingFragment
import com.velrilio.rewardapp.fragment.ShareAppFragment
import com.velrilio.rewardapp.fragment.ShopFragment
import com.velrilio.rewardapp.fragment.StoriesFragment
import com.velrilio.rewardapp.help.HelpFragment
import com.velrilio.rewardapp.home.HomeFragment
import com.velrilio.rewardapp.invite_to_earn.InviteFragment
import com.velrilio.rewardapp.leader_board.MonthlyLederboardFragment
import com.velrilio.rewardapp.leader_board.WeeklyLederboardFragment
import com.velrilio.rewardapp.login.LoginFragment
import com.velrilio.rewardapp.login.OtpFragment
import com.velrilio.rewardapp.login.SignUpFragment
import com.velrilio.rewardapp.my_profile.MyProfileFragment
import com.velrilio.rewardapp.offers.OfferDetailActivity
import com.velrilio.rewardapp.offers.OfferFragment
import com.velrilio.rewardapp.play_earn.PlayAndEarnFragment
import com.velrilio.rewardapp.retrofit.RetrofitModule

import dagger.Component

import javax.inject.Singleton

import retrofit2.Retrofit

@Singleton
@Component(modules = [AppModule::class, RetrofitModule::class])
interface ApplicationComponent {
    /**
     * Dagger chooses an inject method by the static parameter type, so each class needs its own
     * overload; passing a subclass injects only the fields of the declared type.
     */
    fun inject(mainActivity: MainActivity)
    fun inject(signUpFragment: SignUpFragment)
    fun inject(loginFragment: LoginFragment)
    /**
     * Called from RewardApplication.onCreate right after the component is built.
     */
    fun inject(application: RewardApplication)
    fun inject(otpFragment: OtpFragment)
    fun inject(myProfileFragment: MyProfileFragment)
    fun inject(webviewActivity: WebviewActivity)
    fun inject(splashActivity: SplashActivity)
    fun inject(newLanguageActivity: NewLanguageActivity)
    fun inject(offerFragment: OfferFragment)
    fun inject(formFragment: FormFragment)
    fun inject(weeklyLederboardFragment: WeeklyLederboardFragment)
    fun inject(offerDetailActivity: OfferDetailActivity)
    fun inject(monthlyLederboardFragment: MonthlyLederboardFragment)
    /**
     * A new screen or service that needs injection must get its own method here and then call it
     * on itself.
     */
    fun inject(firebaseMessagingService: FirebaseMessagingService)
    fun inject(earningsFragment: EarningsFragment)
    fun inject(completedFragment: CompletedFragment)
    fun inject(shopFragment: ShopFragment)
    fun inject(hotAppsFragment: HotAppsFragment)
    fun inject(aboutFragment: AboutFragment)
    fun inject(pendingFragment: PendingFragment)
    fun inject(shareAppFragment: ShareAppFragment)
    fun inject(playAndEarnFragment: PlayAndEarnFragment)
    fun inject(inviteFragment: InviteFragment)
    fun inject(installAppFragment: InstallAppFragment)
    fun inject(faqFragment: FAQFragment)
    fun inject(storiesFragment: StoriesFragment)
    fun inject(homeFragment: HomeFragment)
    fun inject(helpFragment: HelpFragment)
    fun inject(redeemNowFragment: RedeemNowFragment)
    fun inject(redeemHistoryFragment: RedeemHistoryFragment)
    fun inject(redeemActivity: RedeemActivity)
    fun inject(earningsNewFragment: EarningsNewFragment)
    fun inject(earningHistoryFragment: EarningHistoryFragment)
    /**
     * Exposes the Retrofit binding from RetrofitModule directly, for callers that create services
     * themselves instead of using the RewardAPI from AppModule.
     */
    fun retrofit(): Retrofit
}
