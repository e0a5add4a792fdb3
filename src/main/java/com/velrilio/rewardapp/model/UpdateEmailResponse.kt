package com.velrilio.rewardapp.model

/**
 * message is shown after decryption, whatever the status.
 */
data class UpdateEmailResponse(
    val status: Int?,
    val message: String?
)
