/*
 * Wires one application-wide object graph with the Dagger library. A Builder collects a
 * RetrofitModule and an AppModule, and the private constructor turns them into lazily built,
 * cached providers for Gson, an OkHttp Interceptor, an OkHttpClient and a Retrofit instance. That
 * Retrofit instance is shared by everything the component serves: retrofit() hands it out
 * directly, and each inject overload forwards to a private helper. The helper asks
 * AppModule.provideRWRDApiInterface to derive an API object from the Retrofit instance and stores
 * it on the given activity, fragment or service through its MembersInjector. Callers must obtain a
 * Builder from builder(), set both modules and call build() before any retrofit() or inject call.
 */
package com.velrilio.rewardapp.dagger;

import com.velrilio.rewardapp.about_us.AboutFragment;
import com.velrilio.rewardapp.about_us.AboutFragment_MembersInjector;
import com.velrilio.rewardapp.activity.MainActivity;
import com.velrilio.rewardapp.activity.MainActivity_MembersInjector;
import com.velrilio.rewardapp.activity.SplashActivity;
import com.velrilio.rewardapp.activity.SplashActivity_MembersInjector;
import com.velrilio.rewardapp.activity.WebviewActivity;
import com.velrilio.rewardapp.activity.WebviewActivity_MembersInjector;
import com.velrilio.rewardapp.application.RewardApplication;
import com.velrilio.rewardapp.choose_language.NewLanguageActivity;
import com.velrilio.rewardapp.choose_language.NewLanguageActivity_MembersInjector;
import com.velrilio.rewardapp.earning_history.EarningHistoryFragment;
import com.velrilio.rewardapp.earning_history.EarningHistoryFragment_MembersInjector;
import com.velrilio.rewardapp.earnings.CompletedFragment;
import com.velrilio.rewardapp.earnings.CompletedFragment_MembersInjector;
import com.velrilio.rewardapp.earnings.EarningsFragment;
import com.velrilio.rewardapp.earnings.EarningsFragment_MembersInjector;
import com.velrilio.rewardapp.earnings.EarningsNewFragment;
import com.velrilio.rewardapp.earnings.EarningsNewFragment_MembersInjector;
import com.velrilio.rewardapp.earnings.RedeemActivity;
import com.velrilio.rewardapp.earnings.RedeemActivity_MembersInjector;
import com.velrilio.rewardapp.earnings.RedeemHistoryFragment;
import com.velrilio.rewardapp.earnings.RedeemHistoryFragment_MembersInjector;
import com.velrilio.rewardapp.earnings.RedeemNowFragment;
import com.velrilio.rewardapp.earnings.RedeemNowFragment_MembersInjector;
import com.velrilio.rewardapp.faq.FAQFragment;
import com.velrilio.rewardapp.faq.FAQFragment_MembersInjector;
import com.velrilio.rewardapp.firebase.FirebaseMessagingService;
import com.velrilio.rewardapp.firebase.FirebaseMessagingService_MembersInjector;
import com.velrilio.rewardapp.fragment.FormFragment;
import com.velrilio.rewardapp.fragment.FormFragment_MembersInjector;
import com.velrilio.rewardapp.fragment.HotAppsFragment;
import com.velrilio.rewardapp.fragment.HotAppsFragment_MembersInjector;
import com.velrilio.rewardapp.fragment.InstallAppFragment;
import com.velrilio.rewardapp.fragment.InstallAppFragment_MembersInjector;
import com.velrilio.rewardapp.fragment.PendingFragment;
import com.velrilio.rewardapp.fragment.PendingFragment_MembersInjector;
import com.velrilio.rewardapp.fragment.ShareAppFragment;
import com.velrilio.rewardapp.fragment.ShareAppFragment_MembersInjector;
import com.velrilio.rewardapp.fragment.ShopFragment;
import com.velrilio.rewardapp.fragment.ShopFragment_MembersInjector;
import com.velrilio.rewardapp.fragment.StoriesFragment;
import com.velrilio.rewardapp.fragment.StoriesFragment_MembersInjector;
import com.velrilio.rewardapp.help.HelpFragment;
import com.velrilio.rewardapp.help.HelpFragment_MembersInjector;
import com.velrilio.rewardapp.home.HomeFragment;
import com.velrilio.rewardapp.home.HomeFragment_MembersInjector;
import com.velrilio.rewardapp.invite_to_earn.InviteFragment;
import com.velrilio.rewardapp.invite_to_earn.InviteFragment_MembersInjector;
import com.velrilio.rewardapp.leader_board.MonthlyLederboardFragment;
import com.velrilio.rewardapp.leader_board.MonthlyLederboardFragment_MembersInjector;
import com.velrilio.rewardapp.leader_board.WeeklyLederboardFragment;
import com.velrilio.rewardapp.leader_board.WeeklyLederboardFragment_MembersInjector;
import com.velrilio.rewardapp.login.LoginFragment;
import com.velrilio.rewardapp.login.LoginFragment_MembersInjector;
import com.velrilio.rewardapp.login.OtpFragment;
import com.velrilio.rewardapp.login.OtpFragment_MembersInjector;
import com.velrilio.rewardapp.login.SignUpFragment;
import com.velrilio.rewardapp.login.SignUpFragment_MembersInjector;
import com.velrilio.rewardapp.my_profile.MyProfileFragment;
import com.velrilio.rewardapp.my_profile.MyProfileFragment_MembersInjector;
import com.velrilio.rewardapp.offers.OfferDetailActivity;
import com.velrilio.rewardapp.offers.OfferDetailActivity_MembersInjector;
import com.velrilio.rewardapp.offers.OfferFragment;
import com.velrilio.rewardapp.offers.OfferFragment_MembersInjector;
import com.velrilio.rewardapp.play_earn.PlayAndEarnFragment;
import com.velrilio.rewardapp.retrofit.RetrofitModule;
import com.velrilio.rewardapp.retrofit.RetrofitModule_ProvideGson$app_productionReleaseFactory;
import com.velrilio.rewardapp.retrofit.RetrofitModule_ProvideInterceptor$app_productionReleaseFactory;
import com.velrilio.rewardapp.retrofit.RetrofitModule_ProvideOkHttpClient$app_productionReleaseFactory;
import com.velrilio.rewardapp.retrofit.RetrofitModule_ProvideRetrofit$app_productionReleaseFactory;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements ApplicationComponent by holding four memoized providers plus the AppModule. Its
 * fields are written only during construction, so one component instance yields one Gson,
 * Interceptor, OkHttpClient and Retrofit for its whole life.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Wrapped in DoubleCheck, so the first get() runs the RetrofitModule factory and every later
   * get() returns that same Gson; its only consumer here is the Retrofit provider.
   */
  private Provider<Gson> provideGson$app_productionReleaseProvider;

  /**
   * Cached the same way; its only consumer in this class is the OkHttpClient provider, which
   * receives this provider object rather than an Interceptor value.
   */
  private Provider<Interceptor> provideInterceptor$app_productionReleaseProvider;

  /**
   * Built from the module and the interceptor provider, and cached so the Retrofit instance and
   * anything reaching it share one client.
   */
  private Provider<OkHttpClient> provideOkHttpClient$app_productionReleaseProvider;

  /**
   * Top of the chain: its first get() obtains Gson and the OkHttpClient, and through the client
   * the interceptor. retrofit() and every inject helper read from it.
   */
  private Provider<Retrofit> provideRetrofit$app_productionReleaseProvider;

  /**
   * Kept as a plain module rather than wrapped in a provider, so its provideRWRDApiInterface
   * method runs again on every injection; nothing in this class caches that result.
   */
  private AppModule appModule;

  /**
   * Private so instances come only from Builder.build(), which has already checked that both
   * modules are non-null.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * The returned Builder starts with both modules unset, and its build() throws until both setters
   * have been called.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each create call captures the current value of the provider fields it is
   * given. The interceptor provider must be assigned before the OkHttpClient factory is created,
   * and the Gson and OkHttpClient providers before the Retrofit factory. Reordering would hand a
   * null provider to a factory. No network object is built here, only the provider chain.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck.provider wraps the factory so its result is created at most once per component,
    // even when several threads call get() at the same time.
    this.provideGson$app_productionReleaseProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideGson$app_productionReleaseFactory.create(
                builder.retrofitModule));

    this.provideInterceptor$app_productionReleaseProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideInterceptor$app_productionReleaseFactory.create(
                builder.retrofitModule));

    // Receives the interceptor provider itself, so the interceptor is created only when the client
    // is first requested.
    this.provideOkHttpClient$app_productionReleaseProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideOkHttpClient$app_productionReleaseFactory.create(
                builder.retrofitModule, provideInterceptor$app_productionReleaseProvider));

    // Example: the first retrofit() call reaches this provider, which obtains Gson and the
    // OkHttpClient (and through it the interceptor) before building Retrofit. A second retrofit()
    // call, or any inject helper, returns the cached Retrofit without invoking the module again.
    this.provideRetrofit$app_productionReleaseProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideRetrofit$app_productionReleaseFactory.create(
                builder.retrofitModule,
                provideGson$app_productionReleaseProvider,
                provideOkHttpClient$app_productionReleaseProvider));

    // Copied last. The inject helpers read this field, and build() has already rejected a null
    // AppModule, so they never see null here.
    this.appModule = builder.appModule;
  }

  /**
   * Returns the cached Retrofit; the first call in the component's life, from here or from any
   * inject helper, is the one that actually builds it and its dependencies.
   */
  @Override
  public Retrofit retrofit() {
    return provideRetrofit$app_productionReleaseProvider.get();
  }

  @Override
  public void inject(RewardApplication app) {}

  /**
   * Each delegating inject overload below calls a private helper of the same shape and discards
   * the instance that helper returns.
   */
  @Override
  public void inject(SignUpFragment fragment) {
    injectSignUpFragment(fragment);
  }

  @Override
  public void inject(LoginFragment fragment) {
    injectLoginFragment(fragment);
  }

  @Override
  public void inject(HelpFragment fragment) {
    injectHelpFragment(fragment);
  }

  @Override
  public void inject(AboutFragment fragment) {
    injectAboutFragment(fragment);
  }

  @Override
  public void inject(FAQFragment fragment) {
    injectFAQFragment(fragment);
  }

  @Override
  public void inject(EarningsFragment fragment) {
    injectEarningsFragment(fragment);
  }

  @Override
  public void inject(MonthlyLederboardFragment fragment) {
    injectMonthlyLederboardFragment(fragment);
  }

  @Override
  public void inject(EarningsNewFragment fragment) {
    injectEarningsNewFragment(fragment);
  }

  @Override
  public void inject(WeeklyLederboardFragment fragment) {
    injectWeeklyLederboardFragment(fragment);
  }

  @Override
  public void inject(ShareAppFragment fragment) {
    injectShareAppFragment(fragment);
  }

  @Override
  public void inject(MyProfileFragment fragment) {
    injectMyProfileFragment(fragment);
  }

  @Override
  public void inject(OfferFragment fragment) {
    injectOfferFragment(fragment);
  }

  @Override
  public void inject(EarningHistoryFragment fragment) {
    injectEarningHistoryFragment(fragment);
  }

  @Override
  public void inject(OfferDetailActivity activity) {
    injectOfferDetailActivity(activity);
  }

  /**
   * Activities take the same path as fragments: the API object is derived from the one shared
   * Retrofit, so every screen reaches the network through the same client and interceptor.
   */
  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(WebviewActivity activity) {
    injectWebviewActivity(activity);
  }

  @Override
  public void inject(PendingFragment fragment) {
    injectPendingFragment(fragment);
  }

  @Override
  public void inject(CompletedFragment fragment) {
    injectCompletedFragment(fragment);
  }

  @Override
  public void inject(HotAppsFragment fragment) {
    injectHotAppsFragment(fragment);
  }

  @Override
  public void inject(InviteFragment fragment) {
    injectInviteFragment(fragment);
  }

  @Override
  public void inject(HomeFragment fragment) {
    injectHomeFragment(fragment);
  }

  @Override
  public void inject(OtpFragment fragment) {
    injectOtpFragment(fragment);
  }

  @Override
  public void inject(InstallAppFragment fragment) {
    injectInstallAppFragment(fragment);
  }

  @Override
  public void inject(FormFragment fragment) {
    injectFormFragment(fragment);
  }

  @Override
  public void inject(StoriesFragment fragment) {
    injectStoriesFragment(fragment);
  }

  @Override
  public void inject(PlayAndEarnFragment fragment) {}

  /**
   * Gives the messaging service the same kind of API object as the screens. Because the Retrofit
   * provider is cached, injecting here after any screen has been injected reuses the existing
   * Retrofit.
   */
  @Override
  public void inject(FirebaseMessagingService firebaseMessagingService) {
    injectFirebaseMessagingService(firebaseMessagingService);
  }

  @Override
  public void inject(RedeemHistoryFragment fragment) {
    injectRedeemHistoryFragment(fragment);
  }

  @Override
  public void inject(ShopFragment fragment) {
    injectShopFragment(fragment);
  }

  @Override
  public void inject(RedeemNowFragment fragment) {
    injectRedeemNowFragment(fragment);
  }

  @Override
  public void inject(RedeemActivity activity) {
    injectRedeemActivity(activity);
  }

  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  @Override
  public void inject(NewLanguageActivity activity) {
    injectNewLanguageActivity(activity);
  }

  /**
   * Gets the shared Retrofit, passes it to AppModule.provideRWRDApiInterface, and stores the
   * result through SignUpFragment_MembersInjector.injectRewardAPI. Preconditions.checkNotNull
   * throws a NullPointerException carrying the given message if the module returns null, so this
   * path never writes null into the fragment. The instance is returned only so the helper can be
   * chained; inject ignores it.
   */
  private SignUpFragment injectSignUpFragment(SignUpFragment instance) {
    // Both arguments are evaluated before injectRewardAPI runs: the Retrofit lookup, the module
    // call and the null check. If any of them throws, the fragment is left untouched.
    SignUpFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private HelpFragment injectHelpFragment(HelpFragment instance) {
    HelpFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private AboutFragment injectAboutFragment(AboutFragment instance) {
    AboutFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private FAQFragment injectFAQFragment(FAQFragment instance) {
    FAQFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private EarningsFragment injectEarningsFragment(EarningsFragment instance) {
    EarningsFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Same steps as the sign-up helper. The monthly and weekly leaderboard fragments each trigger
   * their own, separate module call.
   */
  private MonthlyLederboardFragment injectMonthlyLederboardFragment(
      MonthlyLederboardFragment instance) {
    MonthlyLederboardFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private EarningsNewFragment injectEarningsNewFragment(EarningsNewFragment instance) {
    EarningsNewFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private WeeklyLederboardFragment injectWeeklyLederboardFragment(WeeklyLederboardFragment instance) {
    WeeklyLederboardFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private ShareAppFragment injectShareAppFragment(ShareAppFragment instance) {
    ShareAppFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private MyProfileFragment injectMyProfileFragment(MyProfileFragment instance) {
    MyProfileFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private OfferFragment injectOfferFragment(OfferFragment instance) {
    OfferFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private EarningHistoryFragment injectEarningHistoryFragment(EarningHistoryFragment instance) {
    EarningHistoryFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private OfferDetailActivity injectOfferDetailActivity(OfferDetailActivity instance) {
    OfferDetailActivity_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * The Retrofit get() is evaluated before the module call. If no earlier retrofit() or inject
   * call has run in this component, the whole HTTP stack is built here, inside activity injection.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private WebviewActivity injectWebviewActivity(WebviewActivity instance) {
    WebviewActivity_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private PendingFragment injectPendingFragment(PendingFragment instance) {
    PendingFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private CompletedFragment injectCompletedFragment(CompletedFragment instance) {
    CompletedFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private HotAppsFragment injectHotAppsFragment(HotAppsFragment instance) {
    HotAppsFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private InviteFragment injectInviteFragment(InviteFragment instance) {
    InviteFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private HomeFragment injectHomeFragment(HomeFragment instance) {
    HomeFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private OtpFragment injectOtpFragment(OtpFragment instance) {
    OtpFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private InstallAppFragment injectInstallAppFragment(InstallAppFragment instance) {
    InstallAppFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private FormFragment injectFormFragment(FormFragment instance) {
    FormFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private StoriesFragment injectStoriesFragment(StoriesFragment instance) {
    StoriesFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * A failure while building the Retrofit chain, or a null module result, propagates out of inject
   * as an exception; nothing in this class catches it.
   */
  private FirebaseMessagingService injectFirebaseMessagingService(
      FirebaseMessagingService instance) {
    FirebaseMessagingService_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private RedeemHistoryFragment injectRedeemHistoryFragment(RedeemHistoryFragment instance) {
    RedeemHistoryFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private ShopFragment injectShopFragment(ShopFragment instance) {
    ShopFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private RedeemNowFragment injectRedeemNowFragment(RedeemNowFragment instance) {
    RedeemNowFragment_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private RedeemActivity injectRedeemActivity(RedeemActivity instance) {
    RedeemActivity_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Each helper performs exactly one Retrofit lookup and one module call. A screen injected twice,
   * for example after being recreated, gets a freshly requested API object on each pass while
   * sharing the same Retrofit.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private NewLanguageActivity injectNewLanguageActivity(NewLanguageActivity instance) {
    NewLanguageActivity_MembersInjector.injectRewardAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideRWRDApiInterface(provideRetrofit$app_productionReleaseProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Collects the two modules before construction. Each setter rejects null at once and returns the
   * builder for chaining, and calling a setter twice keeps the later module.
   */
  public static final class Builder {
    private AppModule appModule;

    private RetrofitModule retrofitModule;

    private Builder() {}

    /**
     * Checks retrofitModule first. With neither module set, the IllegalStateException names
     * RetrofitModule; with only RetrofitModule set, it names AppModule. Each call creates a new
     * component with its own provider caches, so two build() calls on one builder give two
     * independent graphs.
     */
    public ApplicationComponent build() {
      if (retrofitModule == null) {
        throw new IllegalStateException(
            RetrofitModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * checkNotNull throws a NullPointerException for a null module, so the null check in build()
     * only catches a setter that was never called.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * The module stored here is passed to all four factories created in initialize.
     */
    public Builder retrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }
  }
}
