/*
 * Writes a RewardAPI into RedeemActivity.rewardAPI, the field that redeem passes to the view
 * model. injectMembers draws the value from the stored provider, and injectRewardAPI does the
 * plain field store.
 */
package com.velrilio.rewardapp.earnings;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RedeemActivity_MembersInjector implements MembersInjector<RedeemActivity> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public RedeemActivity_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<RedeemActivity> create(Provider<RewardAPI> rewardAPIProvider) {
    return new RedeemActivity_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(RedeemActivity instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  // Overwrites any value the activity already holds.
  public static void injectRewardAPI(RedeemActivity instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
