package com.velrilio.rewardapp.model

/**
 * Same fields as ShareOfferResponse, but data-class equality never matches across the two types.
 */
data class ShareResponse(
    val status: Int?,                  // Status of the response
    val message: String?               // Message describing the result
)
