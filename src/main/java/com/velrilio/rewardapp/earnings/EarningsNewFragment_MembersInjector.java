/*
 * Injects rewardAPI into an EarningsNewFragment. The provider given to the constructor or to
 * create is kept for the injector's life, and each injectMembers call draws a RewardAPI from it
 * that injectRewardAPI stores in the fragment's field.
 */
package com.velrilio.rewardapp.earnings;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EarningsNewFragment_MembersInjector implements MembersInjector<EarningsNewFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public EarningsNewFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<EarningsNewFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new EarningsNewFragment_MembersInjector(rewardAPIProvider);
  }

  // A null instance fails at the field assignment in injectRewardAPI.
  @Override
  public void injectMembers(EarningsNewFragment instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(EarningsNewFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
