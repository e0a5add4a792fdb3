package com.velrilio.rewardapp.model

/**
 * success is a nullable Boolean, so null is a third state beside true and false.
 */
data class SignUpTrackier(
    val success: Boolean?,            // Status of the response (boolean)

)
