/*
 * Supplies a HomeFragment with its RewardAPI: injectMembers queries the Provider captured by
 * create, and the static injectRewardAPI stores that result on the instance.
 */
package com.velrilio.rewardapp.home;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public HomeFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<HomeFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new HomeFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // The provider is asked again on each call, so whether repeated injections share one RewardAPI
    // depends on that provider's scope.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(HomeFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
