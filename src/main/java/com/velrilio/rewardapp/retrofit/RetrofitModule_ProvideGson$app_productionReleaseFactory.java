/*
 * Supplies Gson from RetrofitModule as a Dagger Factory: get calls the module's provide method
 * every time, caches nothing, and rejects a null result.
 */
package com.velrilio.rewardapp.retrofit;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitModule_ProvideGson$app_productionReleaseFactory implements Factory<Gson> {
  private final RetrofitModule module;

  public RetrofitModule_ProvideGson$app_productionReleaseFactory(RetrofitModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // If the module returns null, this throws NullPointerException with this message instead of
    // passing null on to dependents.
    return Preconditions.checkNotNull(module.provideGson$app_productionRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(RetrofitModule module) {
    return new RetrofitModule_ProvideGson$app_productionReleaseFactory(module);
  }
}
