/*
 * Holds only a nullable integer status and a nullable message for a profile image result.
 */
package com.velrilio.rewardapp.model

data class ProfileImageResponse(
    val status:Int?,
    val message: String?
)
