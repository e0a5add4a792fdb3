/*
 * Provides the app server's Gson, token interceptor, OkHttpClient and Retrofit as singletons, each
 * built into the next. The interceptor goes into the OkHttpClient, and that client goes with the
 * Gson into a Retrofit aimed at the base URL the module was constructed with. The
 * RewardApplication passed in supplies the token header's name from resources.
 */
package com.velrilio.rewardapp.retrofit

import com.google.gson.Gson
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app server's network stack. The functions are internal because the committed Dagger factories
 * call them by the JVM names Kotlin gives internal functions in module app_productionRelease.
 */
@Module
class RetrofitModule(private val app: RewardApplication, private val baseUrl: String) {

    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        return Gson()
    }

    /**
     * Reads the token on every request, so the one a repository stored from the last response is
     * the one sent next. Before sign-in nothing is stored and the request goes out without it.
     */
    @Provides
    @Singleton
    internal fun provideInterceptor(): Interceptor {
        // Runs on every call made through this client. The header's name is the string resource
        // R.string.token, not a literal.
        return Interceptor { chain ->
            val token = UtilsDefault.getSharedPreferenceString(Constants.JWT_TOKEN)
            if (token.isNullOrEmpty()) {
                chain.proceed(chain.request())
            } else {
                // header() replaces any header of the same name already on the request instead of
                // adding a second one.
                chain.proceed(chain.request().newBuilder().header(app.getString(R.string.token), token).build())
            }
        }
    }

    @Provides
    @Singleton
    internal fun provideOkHttpClient(interceptor: Interceptor): OkHttpClient {
        // Only the token interceptor is added; timeouts and every other setting keep OkHttp's
        // defaults.
        return OkHttpClient.Builder().addInterceptor(interceptor).build()
    }

    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit {
        // The converter uses the singleton Gson, so anything configured in provideGson applies to
        // every request and response body.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()
    }
}
