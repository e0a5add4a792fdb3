package com.velrilio.rewardapp.model

/**
 * Reply to the e-mail code check; message is shown as sent.
 */
data class EmailVerification(
    val status: Int?,
    val message: String?
)
