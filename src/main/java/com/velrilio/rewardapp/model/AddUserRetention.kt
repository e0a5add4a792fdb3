/*
 * Result that carries only a nullable status code and message.
 */
package com.velrilio.rewardapp.model

data class AddUserRetention(
    val status: Int?,
    val message: String?
)
