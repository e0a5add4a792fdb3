/*
 * Builds RewardAPI values by passing a Retrofit from its provider to the module's
 * provideRWRDApiInterface, and rejects a null result.
 */
package com.velrilio.rewardapp.dagger;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideRWRDApiInterfaceFactory implements Factory<RewardAPI> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideRWRDApiInterfaceFactory(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RewardAPI get() {
    // Each get() requests a Retrofit and runs the module method again. A null return throws
    // NullPointerException with this message instead of being injected.
    return Preconditions.checkNotNull(module.provideRWRDApiInterface(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RewardAPI> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideRWRDApiInterfaceFactory(module, retrofitProvider);
  }
}
