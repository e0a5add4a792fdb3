/*
 * A nullable integer status and message plus an optional nested PaytmData payload.
 */
package com.velrilio.rewardapp.model

data class PaytmOrderResponse(
    val status: Int?,
    val message: String?,
    val data: PaytmData?
)
