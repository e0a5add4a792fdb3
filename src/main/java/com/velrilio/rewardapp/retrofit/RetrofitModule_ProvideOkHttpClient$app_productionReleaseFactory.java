/*
 * Dagger's Factory for the app server's OkHttpClient. get() takes the Interceptor its provider
 * yields and passes it to RetrofitModule.provideOkHttpClient.
 */
package com.velrilio.rewardapp.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class RetrofitModule_ProvideOkHttpClient$app_productionReleaseFactory implements Factory<OkHttpClient> {
  private final RetrofitModule module;

  private final Provider<Interceptor> interceptorProvider;

  public RetrofitModule_ProvideOkHttpClient$app_productionReleaseFactory(RetrofitModule module,
      Provider<Interceptor> interceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each get() calls the module again and builds a new client, so keeping a single one is up to
    // whatever holds this factory. If the module returns null, checkNotNull throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideOkHttpClient$app_productionRelease(interceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps its arguments; no provider is asked for anything until get().
   */
  public static Factory<OkHttpClient> create(RetrofitModule module,
      Provider<Interceptor> interceptorProvider) {
    return new RetrofitModule_ProvideOkHttpClient$app_productionReleaseFactory(module, interceptorProvider);
  }
}
