/*
 * Wraps RetrofitModule's interceptor method as a Dagger Factory of OkHttp Interceptor: each get
 * calls the module method again and keeps no copy of the result.
 */
package com.velrilio.rewardapp.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class RetrofitModule_ProvideInterceptor$app_productionReleaseFactory implements Factory<Interceptor> {
  private final RetrofitModule module;

  public RetrofitModule_ProvideInterceptor$app_productionReleaseFactory(RetrofitModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    // Dagger's Preconditions.checkNotNull throws NullPointerException with this text if the module
    // returns null.
    return Preconditions.checkNotNull(module.provideInterceptor$app_productionRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Interceptor> create(RetrofitModule module) {
    return new RetrofitModule_ProvideInterceptor$app_productionReleaseFactory(module);
  }
}
