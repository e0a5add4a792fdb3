/*
 * Fills the rewardAPI field of a RedeemHistoryFragment. The injector keeps only the provider it
 * was built with, and injectMembers pulls a RewardAPI from it and hands it to the static
 * injectRewardAPI for the assignment.
 */
package com.velrilio.rewardapp.earnings;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RedeemHistoryFragment_MembersInjector implements MembersInjector<RedeemHistoryFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public RedeemHistoryFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<RedeemHistoryFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new RedeemHistoryFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(RedeemHistoryFragment instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  // Usable apart from the provider, for example to set a chosen RewardAPI directly.
  public static void injectRewardAPI(RedeemHistoryFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
