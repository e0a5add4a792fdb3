package com.velrilio.rewardapp.model

/**
 * Only status is read: it decides whether the session goes on or ends.
 */
data class ForceLogoutResponse(
    val status: Int?,
    val message: String?
)
