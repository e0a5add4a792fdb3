/*
 * Declares the app server's endpoints, and Retrofit turns each method into an HTTP call. Each POST
 * serialises the InputParams it is given into a JSON body through the Gson converter, which by
 * default leaves null fields out. The JSON reply is parsed into the model named in the return
 * type. Requests made through RetrofitModule's Retrofit pick up the stored token as a header on
 * the way out. The two methods at the end carry their headers as explicit maps instead.
 */
package com.velrilio.rewardapp.retrofit

import com.velrilio.rewardapp.choose_language.model.LanguageModel
import com.velrilio.rewardapp.model.AboutusResponse
import com.velrilio.rewardapp.model.AddUserRetention
import com.velrilio.rewardapp.model.AppVerstionResponse
import com.velrilio.rewardapp.model.BannerListResponse
import com.velrilio.rewardapp.model.CategoryResponse
import com.velrilio.rewardapp.model.CheckUserResponseModel
import com.velrilio.rewardapp.model.EarningResponse
import com.velrilio.rewardapp.model.EmailVerification
import com.velrilio.rewardapp.model.ForceLogoutResponse
import com.velrilio.rewardapp.model.GetUserDataResponse
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.LoginRequestModel
import com.velrilio.rewardapp.model.LoginResponse
import com.velrilio.rewardapp.model.LoginTrackier
import com.velrilio.rewardapp.model.NotificationLog
import com.velrilio.rewardapp.model.OfferDetailResponse
import com.velrilio.rewardapp.model.OfferListResponse
import com.velrilio.rewardapp.model.OfferShareListResponse
import com.velrilio.rewardapp.model.OperatorResponse
import com.velrilio.rewardapp.model.OtpResponse
import com.velrilio.rewardapp.model.OtpVerifiyResponse
import com.velrilio.rewardapp.model.OutputResponse
import com.velrilio.rewardapp.model.PaytmOrderResponse
import com.velrilio.rewardapp.model.PostBackResponse
import com.velrilio.rewardapp.model.ProfileImageResponse
import com.velrilio.rewardapp.model.RechargeResponse
import com.velrilio.rewardapp.model.RedeemHistoryResponse
import com.velrilio.rewardapp.model.ShareOfferResponse
import com.velrilio.rewardapp.model.ShareResponse
import com.velrilio.rewardapp.model.SignUpResponseModel
import com.velrilio.rewardapp.model.SignUpTrackier
import com.velrilio.rewardapp.model.UpdateEmailResponse
import com.velrilio.rewardapp.model.UserModel
import com.velrilio.rewardapp.model.WeeklyLederboard
import com.velrilio.rewardapp.my_profile.model.UpdateProfileModel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The app server's calls: each posts one InputParams body to the path of its own name, except the
 * three reads without parameters. publishers and LoginTrackier belong to the affiliate API and are
 * made only on ApiClient's Retrofit.
 */
interface RewardAPI {
    /**
     * Nothing is sent until the caller runs execute() or enqueue() on the returned Call. A Call
     * runs once, and clone() gives a fresh one to retry. Paths have no leading slash, so Retrofit
     * resolves them against the whole base URL, including its path; a leading slash would resolve
     * from the host root instead.
     */
    @POST("aboutus")
    fun aboutus(@Body params: InputParams): Call<AboutusResponse>

    @POST("category")
    fun category(@Body params: InputParams): Call<CategoryResponse>

    @POST("changeLanguage")
    fun changeLanguage(@Body params: InputParams): Call<LanguageModel>

    @POST("checkuser")
    fun checkuser(@Body params: InputParams): Call<CheckUserResponseModel>

    /**
     * The GET reads send no body, so apart from the URL the only thing identifying the caller is
     * the token header the interceptor adds.
     */
    @GET("earning")
    fun earning(): Call<EarningResponse>

    @POST("email_verification")
    fun email_verification(@Body params: InputParams): Call<EmailVerification>

    /**
     * OfferRepository.getAppList fills this body; a repeat request for the same list is a new
     * Call.
     */
    @POST("getAppList")
    fun getAppList(@Body params: InputParams): Call<OfferListResponse>

    @GET("getAppVersion")
    fun getAppVersion(): Call<AppVerstionResponse>

    @GET("getBannerList")
    fun getBannerList(): Call<BannerListResponse>

    @POST("getpaytmorder")
    fun getpaytmorder(@Body params: InputParams): Call<PaytmOrderResponse>

    @POST("getuserdata")
    fun getuserdata(@Body params: InputParams): Call<GetUserDataResponse>

    @POST("helpSubmit")
    fun helpSubmit(@Body params: InputParams): Call<OutputResponse>

    @POST("leadership")
    fun leadership(@Body params: InputParams): Call<WeeklyLederboard>

    @POST("login")
    fun login(@Body params: InputParams): Call<LoginResponse>

    @POST("notificationlog")
    fun notificationlog(@Body params: InputParams): Call<NotificationLog>

    /**
     * Like every POST here, profile_image sends a JSON InputParams body rather than a multipart
     * upload, so any picture must travel as text inside a field.
     */
    @POST("profile_image")
    fun profile_image(@Body params: InputParams): Call<ProfileImageResponse>

    @POST("recharge")
    fun recharge(@Body params: InputParams): Call<RechargeResponse>

    @POST("rechargetype")
    fun rechargetype(@Body params: InputParams): Call<OperatorResponse>

    @POST("redeemhistory")
    fun redeemhistory(@Body params: InputParams): Call<RedeemHistoryResponse>

    @POST("sendotp")
    fun sendotp(@Body params: InputParams): Call<OtpResponse>

    @POST("shareApplist")
    fun shareApplist(@Body params: InputParams): Call<OfferShareListResponse>

    /**
     * Paths are sent exactly as written and are case-sensitive, so this one keeps its capital S.
     */
    @POST("Shareoffer")
    fun Shareoffer(@Body params: InputParams): Call<ShareOfferResponse>

    @POST("signup")
    fun signup(@Body params: InputParams): Call<SignUpResponseModel>

    @POST("updateprofile")
    fun updateprofile(@Body params: InputParams): Call<UpdateProfileModel>

    @POST("updateprofileEmail")
    fun updateprofileEmail(@Body params: InputParams): Call<UpdateEmailResponse>

    @POST("verifyotp")
    fun verifyotp(@Body params: InputParams): Call<OtpVerifiyResponse>

    @POST("getAppDetails")
    fun getAppDetails(@Body params: InputParams): Call<OfferDetailResponse>

    @POST("callPostBack")
    fun callPostBack(@Body params: InputParams): Call<PostBackResponse>

    @POST("shareApplication")
    fun shareApplication(@Body params: InputParams): Call<ShareResponse>

    @POST("addUserRetention")
    fun addUserRetention(@Body params: InputParams): Call<AddUserRetention>

    /**
     * OfferRepository.forceLogout posts only the stored user_id.
     */
    @POST("forceLogout")
    fun forceLogout(@Body params: InputParams): Call<ForceLogoutResponse>

    @POST("publishers")
    fun publishers(
        @HeaderMap contentType: Map<String, String>,
        @HeaderMap apiKey: Map<String, String>,
        @Body loginRequest: LoginRequestModel
    ): Call<SignUpTrackier>?

    @POST("publishers/login")
    fun LoginTrackier(
        @HeaderMap contentType: Map<String, String>,
        @Body userModel: UserModel
    ): Call<LoginTrackier>?
}
