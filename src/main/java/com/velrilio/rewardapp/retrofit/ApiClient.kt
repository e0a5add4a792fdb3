/*
 * Keeps a single Retrofit for the affiliate API, built on the first getClient call and reused
 * afterwards.
 */
package com.velrilio.rewardapp.retrofit

import android.content.Context

import com.velrilio.rewardapp.R

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for the affiliate network's API, apart from the Dagger one: its calls carry their own
 * headers and no JWT of the app's server.
 */
object ApiClient {
    private var retrofit: Retrofit? = null

    fun getClient(context: Context): Retrofit {
        if (retrofit == null) {
            // The base URL is read from the first caller's context only. No client() is set, so
            // the calls use Retrofit's default OkHttpClient, and RetrofitModule's token
            // interceptor never touches them.
            retrofit = Retrofit.Builder()
                .baseUrl(context.getString(R.string.affiliate_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit!!
    }
}
