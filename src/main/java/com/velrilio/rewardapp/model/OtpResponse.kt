/*
 * Carries only a nullable integer status and a nullable message.
 */
package com.velrilio.rewardapp.model

data class OtpResponse(
    val status : Int?,
    val message : String?
)
