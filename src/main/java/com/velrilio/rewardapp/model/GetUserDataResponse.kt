/*
 * Carries status, message and the profile in Data. Every Data field except profile_pic is
 * nullable, so only profile_pic can be read without a null check.
 */
package com.velrilio.rewardapp.model

/**
 * The profile fields in data arrive encrypted; profile_pic is the picture's URL and always sent.
 */
data class GetUserDataResponse(
    val status: Int?,
    val message: String?,
    val data: Data?
) {
    data class Data(
        val firstname: String?,
        val email: String?,
        val mobile: String?,
        val dob: String?,
        val gender: String?,
        val profile_pic: String,
        val email_verified: String?,
        val email_verification_message: String?
    )
}
