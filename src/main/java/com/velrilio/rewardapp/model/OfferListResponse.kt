package com.velrilio.rewardapp.model

/**
 * totalamount is the encrypted wallet balance sent along with the offers.
 */
data class OfferListResponse(
    val status: Int?,
    val message: String?,
    val totalamount: String?,
    val data: List<Offerlist>?
)
