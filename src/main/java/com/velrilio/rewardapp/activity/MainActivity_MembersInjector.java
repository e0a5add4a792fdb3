/*
 * Gives a MainActivity its RewardAPI. injectMembers takes one value from the stored provider and
 * hands it to the static injectRewardAPI, which assigns the activity's rewardAPI field.
 */
package com.velrilio.rewardapp.activity;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public MainActivity_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<RewardAPI> rewardAPIProvider) {
    return new MainActivity_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each call asks the provider again; sharing of the instance is decided by the provider's
    // binding, not here.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(MainActivity instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
