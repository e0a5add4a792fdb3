/*
 * Gives a WebviewActivity its RewardAPI. injectMembers obtains one value from the provider, and
 * the static injectRewardAPI then assigns it to the activity's rewardAPI field, which other
 * callers can also use directly.
 */
package com.velrilio.rewardapp.activity;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WebviewActivity_MembersInjector implements MembersInjector<WebviewActivity> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public WebviewActivity_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<WebviewActivity> create(Provider<RewardAPI> rewardAPIProvider) {
    return new WebviewActivity_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(WebviewActivity instance) {
    // A new get() is made on every injection; whether it returns the same object depends on the
    // provider.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(WebviewActivity instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
