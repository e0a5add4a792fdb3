/*
 * Gives a LoginFragment its RewardAPI through Dagger's MembersInjector: injectMembers gets a value
 * from the stored Provider and passes it to injectRewardAPI, which sets the field.
 */
package com.velrilio.rewardapp.login;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public LoginFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new LoginFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // Calling this again queries the provider again and overwrites the field with the new result.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(LoginFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
