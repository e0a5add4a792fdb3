/*
 * Gives a SplashActivity its RewardAPI. injectMembers fetches a value from the provider and
 * injectRewardAPI stores it in the activity's rewardAPI field, which must be visible to this
 * package.
 */
package com.velrilio.rewardapp.activity;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public SplashActivity_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<RewardAPI> rewardAPIProvider) {
    return new SplashActivity_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The provider is queried per injection, so reusing this injector does not by itself reuse one
    // RewardAPI.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(SplashActivity instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
