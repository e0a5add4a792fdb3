/*
 * Gives an AboutFragment its RewardAPI. injectMembers takes one value from the provider and passes
 * it to injectRewardAPI, which writes the fragment's rewardAPI field directly.
 */
package com.velrilio.rewardapp.about_us;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AboutFragment_MembersInjector implements MembersInjector<AboutFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public AboutFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<AboutFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new AboutFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(AboutFragment instance) {
    // The provider is queried on every call, so whether fragments share one RewardAPI depends only
    // on how that provider is bound.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(AboutFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
