/*
 * Gives a Dagger component the means to fill FormFragment.rewardAPI. The component calls
 * injectMembers, which pulls a RewardAPI from the provider passed to create.
 */
package com.velrilio.rewardapp.fragment;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FormFragment_MembersInjector implements MembersInjector<FormFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public FormFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<FormFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new FormFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(FormFragment instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  // Assigns the Kotlin property's field directly. This works only while the lateinit property is
  // not private.
  public static void injectRewardAPI(FormFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
