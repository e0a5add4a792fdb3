/*
 * Sets FirebaseMessagingService.rewardAPI for a Dagger component. create wraps a Provider;
 * injectMembers takes a RewardAPI from that provider and hands it to injectRewardAPI, which does
 * the assignment.
 */
package com.velrilio.rewardapp.firebase;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirebaseMessagingService_MembersInjector implements MembersInjector<FirebaseMessagingService> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public FirebaseMessagingService_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<FirebaseMessagingService> create(Provider<RewardAPI> rewardAPIProvider) {
    return new FirebaseMessagingService_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(FirebaseMessagingService instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  // This writes the Kotlin property's backing field directly. lateinit gives that field the
  // setter's visibility, so making the property private would break this line.
  public static void injectRewardAPI(FirebaseMessagingService instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
