/*
 * Holds a status, status code and status message; any of the three may be null.
 */
package com.velrilio.rewardapp.model

data class PaytmResponse(
    val status: String?,
    val statusCode: String?,
    val statusMessage: String?
)
