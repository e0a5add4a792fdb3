/*
 * Carries a status code and a message, either of which may be null.
 */
package com.velrilio.rewardapp.model

data class NotificationLog(
    val status: Int?,
    val message: String?
)
