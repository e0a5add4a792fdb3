/*
 * Used by a Dagger component to assign PendingFragment.rewardAPI. create captures a Provider;
 * injectMembers reads it and forwards the value to injectRewardAPI.
 */
package com.velrilio.rewardapp.fragment;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PendingFragment_MembersInjector implements MembersInjector<PendingFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public PendingFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<PendingFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new PendingFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(PendingFragment instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  // Direct assignment to the lateinit property's field, which carries the setter's visibility. A
  // private property would make this fail to compile.
  public static void injectRewardAPI(PendingFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
