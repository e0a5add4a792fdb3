/*
 * Pairs an integer status with a text status code and message, all of them nullable.
 */
package com.velrilio.rewardapp.model

data class PaytmVerifyOrder(
    val status:Int?,
    val statusCode: String?,
    val message: String?
)
