/*
 * Profile fields carried as the payload of an update-profile response.
 */
package com.velrilio.rewardapp.my_profile.model

data class ProfileData(
    val dob: String,
    val email: String,
    val firstname: String,
    val gender: String,
    val mobile: String,
)
