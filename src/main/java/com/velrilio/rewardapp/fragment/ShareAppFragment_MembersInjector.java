/*
 * Assigns ShareAppFragment.rewardAPI on behalf of a Dagger component. The Provider given to create
 * supplies the value each time injectMembers runs, through injectRewardAPI.
 */
package com.velrilio.rewardapp.fragment;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShareAppFragment_MembersInjector implements MembersInjector<ShareAppFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public ShareAppFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<ShareAppFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new ShareAppFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(ShareAppFragment instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  // Writes the Kotlin property's backing field directly. This requires the property on
  // ShareAppFragment to stay non-private.
  public static void injectRewardAPI(ShareAppFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
