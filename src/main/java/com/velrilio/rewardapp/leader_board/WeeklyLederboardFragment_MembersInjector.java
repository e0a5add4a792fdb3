/*
 * Supplies a WeeklyLederboardFragment with its RewardAPI: the Provider passed to create is held
 * unresolved, and injectMembers resolves it once per call before injectRewardAPI assigns the
 * field.
 */
package com.velrilio.rewardapp.leader_board;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeeklyLederboardFragment_MembersInjector implements MembersInjector<WeeklyLederboardFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public WeeklyLederboardFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<WeeklyLederboardFragment> create(
      Provider<RewardAPI> rewardAPIProvider) {
    return new WeeklyLederboardFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(WeeklyLederboardFragment instance) {
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(WeeklyLederboardFragment instance, RewardAPI rewardAPI) {
    // The argument is not checked, so a null RewardAPI is stored as given and replaces any earlier
    // value.
    instance.rewardAPI = rewardAPI;
  }
}
