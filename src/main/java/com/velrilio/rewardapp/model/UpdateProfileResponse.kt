/*
 * Carries a nullable Int status and message; either may be absent after parsing.
 */
package com.velrilio.rewardapp.model

data class UpdateProfileResponse(val status :Int?,val message: String?)
