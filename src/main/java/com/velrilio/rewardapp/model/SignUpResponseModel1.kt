package com.velrilio.rewardapp.model

/**
 * Here success is a nullable String, unlike the Boolean in SignUpTrackier.
 */
data class SignUpResponseModel1(
    val success: String?,            // Status of the response

)
