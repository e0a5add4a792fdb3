/*
 * Puts a RewardAPI into an EarningHistoryFragment's rewardAPI field. The constructor or create
 * stores the provider, and injectMembers takes one value from it per call and passes it to the
 * static injectRewardAPI, which assigns the public field directly.
 */
package com.velrilio.rewardapp.earning_history;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EarningHistoryFragment_MembersInjector implements MembersInjector<EarningHistoryFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public EarningHistoryFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<EarningHistoryFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new EarningHistoryFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(EarningHistoryFragment instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  // Can be called on its own with any RewardAPI, without going through the provider.
  public static void injectRewardAPI(EarningHistoryFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
