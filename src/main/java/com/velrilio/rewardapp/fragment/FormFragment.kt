/*
 * Declares only an injected RewardAPI; reading it before injection throws
 * UninitializedPropertyAccessException.
 */
package com.velrilio.rewardapp.fragment

import com.velrilio.rewardapp.retrofit.RewardAPI

import javax.inject.Inject

/**
 * Only a Dagger inject target so far: no screen opens it.
 */
class FormFragment : BaseFragment() {

    @Inject
    lateinit var rewardAPI: RewardAPI
}
