/*
 * Sets the rewardAPI field of an OfferDetailActivity: injectMembers resolves the Provider stored
 * by create, and the static injectRewardAPI assigns its value.
 */
package com.velrilio.rewardapp.offers;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfferDetailActivity_MembersInjector implements MembersInjector<OfferDetailActivity> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public OfferDetailActivity_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<OfferDetailActivity> create(
      Provider<RewardAPI> rewardAPIProvider) {
    return new OfferDetailActivity_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(OfferDetailActivity instance) {
    // Each call queries the provider again, so a second injection can replace the activity's
    // RewardAPI with another instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(OfferDetailActivity instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
