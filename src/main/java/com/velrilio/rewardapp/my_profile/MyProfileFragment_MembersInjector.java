/*
 * Gives a MyProfileFragment its RewardAPI: injectMembers resolves the Provider kept from
 * construction, and the static injectRewardAPI assigns the value.
 */
package com.velrilio.rewardapp.my_profile;

import com.velrilio.rewardapp.retrofit.RewardAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyProfileFragment_MembersInjector implements MembersInjector<MyProfileFragment> {
  private final Provider<RewardAPI> rewardAPIProvider;

  public MyProfileFragment_MembersInjector(Provider<RewardAPI> rewardAPIProvider) {
    this.rewardAPIProvider = rewardAPIProvider;
  }

  public static MembersInjector<MyProfileFragment> create(Provider<RewardAPI> rewardAPIProvider) {
    return new MyProfileFragment_MembersInjector(rewardAPIProvider);
  }

  @Override
  public void injectMembers(MyProfileFragment instance) {
    injectRewardAPI(instance, rewardAPIProvider.get());
  }

  public static void injectRewardAPI(MyProfileFragment instance, RewardAPI rewardAPI) {
    // This writes the field directly, so rewardAPI on MyProfileFragment must not be private, and
    // the value is stored as given, null included.
    instance.rewardAPI = rewardAPI;
  }
}
