/*
 * Dagger's Factory for the app server's Retrofit. Each get() takes a Gson and then an OkHttpClient
 * from their providers and passes both to RetrofitModule.provideRetrofit.
 */
package com.velrilio.rewardapp.retrofit;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitModule_ProvideRetrofit$app_productionReleaseFactory implements Factory<Retrofit> {
  private final RetrofitModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RetrofitModule_ProvideRetrofit$app_productionReleaseFactory(RetrofitModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The providers are asked here and not in the constructor, so creating the factory builds
    // neither dependency. A null from the module method throws a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(module.provideRetrofit$app_productionRelease(gsonProvider.get(), okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(RetrofitModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // Wraps the module and both providers unchanged; nothing is resolved until get().
    return new RetrofitModule_ProvideRetrofit$app_productionReleaseFactory(module, gsonProvider, okHttpClientProvider);
  }
}
