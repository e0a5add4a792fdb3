/*
 * Holds only an injected RewardAPI, which stays unset until a component injects it; the class adds
 * nothing else to BaseFragment.
 */
package com.velrilio.rewardapp.login

import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.retrofit.RewardAPI

import javax.inject.Inject

/**
 * Only a Dagger inject target so far: no screen opens it.
 */
class SignUpFragment : BaseFragment() {

    @Inject
    lateinit var rewardAPI: RewardAPI
}
