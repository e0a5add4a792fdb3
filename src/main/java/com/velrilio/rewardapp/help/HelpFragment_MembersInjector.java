/*
 * Sets a HelpFragment's rewardAPI field through Dagger's MembersInjector: create wraps a Provider,
 * and injectMembers takes one value from it and hands it to the static setter.
 */
package com.velrilio.rewardapp.help;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpFragment_MembersInjector implements MembersInjector<HelpFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public HelpFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<HelpFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new HelpFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(HelpFragment instance) {
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(HelpFragment instance, RewardAPI rewardAPI) {
    // This is a plain assignment with no null check, so passing null leaves the fragment without
    // an API.
    instance.rewardAPI = rewardAPI;
  }
}
