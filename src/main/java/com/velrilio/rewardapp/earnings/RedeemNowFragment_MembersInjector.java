/*
 * Supplies RedeemNowFragment, the recharge screen that MainActivity pushes from the wallet row,
 * with its rewardAPI field. injectMembers reads the provider and passes the value to
 * injectRewardAPI, which stores it on the instance.
 */
package com.velrilio.rewardapp.earnings;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RedeemNowFragment_MembersInjector implements MembersInjector<RedeemNowFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public RedeemNowFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  // Same result as calling the constructor with this provider.
  public static MembersInjector<RedeemNowFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new RedeemNowFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(RedeemNowFragment instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(RedeemNowFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
