/*
 * Sets an OtpFragment's rewardAPI field from a stored Provider: injectMembers resolves the
 * provider, and the static injectRewardAPI does the assignment.
 */
package com.velrilio.rewardapp.login;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OtpFragment_MembersInjector implements MembersInjector<OtpFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public OtpFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<OtpFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new OtpFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(OtpFragment instance) {
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  /**
   * This can be called without an injector instance when a RewardAPI is already at hand, and a
   * null instance throws NullPointerException at the field write.
   */
  public static void injectRewardAPI(OtpFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
