/*
 * Fills in the rewardAPI field of a MonthlyLederboardFragment: create and the constructor store
 * the Provider, and each injectMembers call resolves it and passes the result through the static
 * injectRewardAPI.
 */
package com.velrilio.rewardapp.leader_board;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MonthlyLederboardFragment_MembersInjector implements MembersInjector<MonthlyLederboardFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public MonthlyLederboardFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  /**
   * This static factory does the same as the constructor and leaves the provider unresolved until
   * injection time.
   */
  public static MembersInjector<MonthlyLederboardFragment> create(
      Provider<RewardAPI> rewardAPIProvider) {
    return new MonthlyLederboardFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(MonthlyLederboardFragment instance) {
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(MonthlyLederboardFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
