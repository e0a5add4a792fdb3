/*
 * Injects the RewardAPI dependency into an InviteFragment: injectMembers reads the Provider held
 * since construction and passes the actual write to injectRewardAPI, which can also be called
 * directly.
 */
package com.velrilio.rewardapp.invite_to_earn;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteFragment_MembersInjector implements MembersInjector<InviteFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public InviteFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<InviteFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new InviteFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(InviteFragment instance) {
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(InviteFragment instance, RewardAPI rewardAPI) {
    // This writes the field directly, so rewardAPI must be visible from this package rather than
    // private.
    instance.rewardAPI = rewardAPI;
  }
}
