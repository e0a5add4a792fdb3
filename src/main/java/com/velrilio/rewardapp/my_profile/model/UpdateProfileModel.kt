/*
 * Response envelope for a profile update: the profile, message and status code.
 */
package com.velrilio.rewardapp.my_profile.model

data class UpdateProfileModel(
    val `data`: ProfileData,
    val message: String,
    val status: Int,
)
