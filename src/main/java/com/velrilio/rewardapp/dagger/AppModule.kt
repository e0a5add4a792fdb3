/*
 * Provides the application as the singleton Context and builds the RewardAPI service from the
 * Retrofit instance that RetrofitModule supplies.
 */
package com.velrilio.rewardapp.dagger

import android.content.Context

import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.retrofit.RewardAPI

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
class AppModule(private val app: RewardApplication) {

    @Provides
    @Singleton
    fun provideContext(): Context {
        return app
    }

    /**
     * This binding is unscoped, so each injection creates a new service from the same Retrofit.
     */
    @Provides
    fun provideRWRDApiInterface(retrofit: Retrofit): RewardAPI {
        return retrofit.create(RewardAPI::class.java)
    }

}
