/*
 * Gives a NewLanguageActivity its RewardAPI. injectMembers takes one value from the stored
 * provider and passes it to the static injectRewardAPI, which assigns it straight to the
 * activity's rewardAPI field.
 */
package com.velrilio.rewardapp.choose_language;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NewLanguageActivity_MembersInjector implements MembersInjector<NewLanguageActivity> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public NewLanguageActivity_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<NewLanguageActivity> create(
      Provider<RewardAPI> rewardAPIProvider) {
    return new NewLanguageActivity_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(NewLanguageActivity instance) {
    // The provider is asked on every injection, so separate activities get the same RewardAPI only
    // if the provider returns one.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(NewLanguageActivity instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
