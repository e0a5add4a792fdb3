/*
 * Gives a Dagger component a way to set ShopFragment.rewardAPI. create keeps the Provider;
 * injectMembers pulls from it and calls injectRewardAPI.
 */
package com.velrilio.rewardapp.fragment;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShopFragment_MembersInjector implements MembersInjector<ShopFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public ShopFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<ShopFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new ShopFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(ShopFragment instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  // Sets the lateinit property's field from Java, so the property must not be private.
  public static void injectRewardAPI(ShopFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
