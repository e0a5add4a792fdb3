/*
 * Has the same two nullable fields as OtpResponse: an integer status and a string message.
 */
package com.velrilio.rewardapp.model

data class OtpVerifiyResponse (
    val status: Int?,
    val message: String?
)
