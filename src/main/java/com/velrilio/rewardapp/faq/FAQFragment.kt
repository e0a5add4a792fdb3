/*
 * Declares one injected RewardAPI field, set by FAQFragment_MembersInjector, and nothing more.
 */
package com.velrilio.rewardapp.faq

import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.retrofit.RewardAPI

import javax.inject.Inject

/**
 * Only a Dagger inject target so far: no screen opens it.
 */
class FAQFragment : BaseFragment() {

    @Inject
    lateinit var rewardAPI: RewardAPI
}
