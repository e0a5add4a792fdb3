/*
 * Wraps one nullable OfferDetailList together with a nullable status code and message.
 */
package com.velrilio.rewardapp.model

data class OfferDetailResponse(
    val status: Int?,
    val message: String?,
    val data: OfferDetailList?
)
