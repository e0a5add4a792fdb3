/*
 * Fills InstallAppFragment.rewardAPI for a Dagger component. The component builds this through
 * create with a RewardAPI Provider, then calls injectMembers, which fetches an instance and calls
 * injectRewardAPI.
 */
package com.velrilio.rewardapp.fragment;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InstallAppFragment_MembersInjector implements MembersInjector<InstallAppFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public InstallAppFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<InstallAppFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new InstallAppFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(InstallAppFragment instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  // Sets the lateinit property's backing field from Java. That field is visible here only while
  // the property stays non-private.
  public static void injectRewardAPI(InstallAppFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
