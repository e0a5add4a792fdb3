/*
 * Injects a SignUpFragment's RewardAPI: create stores a Provider, injectMembers resolves it on
 * each call, and injectRewardAPI writes the result to the fragment's field.
 */
package com.velrilio.rewardapp.login;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpFragment_MembersInjector implements MembersInjector<SignUpFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public SignUpFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<SignUpFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new SignUpFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(SignUpFragment instance) {
    // The provider is resolved here rather than in the constructor, so it is not consulted until a
    // fragment actually needs injecting.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(SignUpFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
