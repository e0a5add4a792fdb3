/*
 * Pairs status and message with Totalpoint, Totalamount, message_link and a nullable list of
 * OfferlistShare entries.
 */
package com.velrilio.rewardapp.model

data class OfferShareListResponse(
    val status: Int?,
    val message: String?,
    val Totalpoint : String?,
    val Totalamount : String?,
    val message_link : String?,
    val data: List<OfferlistShare>?
)
