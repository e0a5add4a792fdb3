/*
 * Hands an OfferFragment its RewardAPI: injectMembers resolves the Provider kept since create and
 * passes the field write to injectRewardAPI.
 */
package com.velrilio.rewardapp.offers;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfferFragment_MembersInjector implements MembersInjector<OfferFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public OfferFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<OfferFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new OfferFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(OfferFragment instance) {
    // The provider is resolved on each call and never cached by this injector.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(OfferFragment instance, RewardAPI rewardAPI) {
    // Overwrites any earlier value without checks, including with null.
    instance.rewardAPI = rewardAPI;
  }
}
