/*
 * Four nullable strings; status and statusCode are held as text, not numbers.
 */
package com.velrilio.rewardapp.model

data class PaytmData (
    val status: String?,
    val statusCode: String?,
    val statusMessage: String?,
    val orderId: String?
)
