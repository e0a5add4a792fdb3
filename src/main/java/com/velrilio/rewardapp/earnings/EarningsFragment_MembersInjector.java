/*
 * Sets EarningsFragment.rewardAPI from a Provider: injectMembers fetches a RewardAPI and hands it
 * to injectRewardAPI, which assigns the field, and a second call replaces the value already there.
 */
package com.velrilio.rewardapp.earnings;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EarningsFragment_MembersInjector implements MembersInjector<EarningsFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public EarningsFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  // Static factory that returns a new injector over the given provider, doing the same as the
  // constructor.
  public static MembersInjector<EarningsFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new EarningsFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(EarningsFragment instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(EarningsFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
