/*
 * Lets a Dagger component set HotAppsFragment.rewardAPI. create stores the Provider, and each
 * injectMembers call fetches from it and delegates to injectRewardAPI.
 */
package com.velrilio.rewardapp.fragment;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HotAppsFragment_MembersInjector implements MembersInjector<HotAppsFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public HotAppsFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<HotAppsFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new HotAppsFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(HotAppsFragment instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  // Writes the field behind the lateinit property. Java can reach that field only because the
  // property keeps a non-private setter.
  public static void injectRewardAPI(HotAppsFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
