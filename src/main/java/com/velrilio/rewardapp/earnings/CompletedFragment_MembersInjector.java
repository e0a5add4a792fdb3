/*
 * Holds a Provider of RewardAPI and copies one value from it into a CompletedFragment's rewardAPI
 * field each time injectMembers runs. The static injectRewardAPI does the assignment and accepts
 * any value.
 */
package com.velrilio.rewardapp.earnings;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CompletedFragment_MembersInjector implements MembersInjector<CompletedFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public CompletedFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<CompletedFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new CompletedFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(CompletedFragment instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  // The direct field store works because a Kotlin lateinit property exposes its field with the
  // property's public visibility.
  public static void injectRewardAPI(CompletedFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
