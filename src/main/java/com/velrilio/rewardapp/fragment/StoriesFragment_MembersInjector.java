/*
 * Lets a Dagger component fill StoriesFragment.rewardAPI. The Provider passed to create is read on
 * each injectMembers call, and the value goes through injectRewardAPI.
 */
package com.velrilio.rewardapp.fragment;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StoriesFragment_MembersInjector implements MembersInjector<StoriesFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public StoriesFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<StoriesFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new StoriesFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(StoriesFragment instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  // Assigns the field behind the lateinit property. It relies on that property keeping a
  // non-private setter.
  public static void injectRewardAPI(StoriesFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
