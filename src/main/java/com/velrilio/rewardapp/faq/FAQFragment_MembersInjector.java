/*
 * Gives a FAQFragment its rewardAPI. The provider passed in at construction is read on each
 * injectMembers call, and injectRewardAPI puts the result into the fragment's field.
 */
package com.velrilio.rewardapp.faq;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FAQFragment_MembersInjector implements MembersInjector<FAQFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public FAQFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<FAQFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new FAQFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(FAQFragment instance) {
    // Asks the provider on every call; this class keeps no instance.
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  // Assigns without any check, replacing whatever the field held before.
  public static void injectRewardAPI(FAQFragment instance, RewardAPI rewardAPI) {
    instance.rewardAPI = rewardAPI;
  }
}
