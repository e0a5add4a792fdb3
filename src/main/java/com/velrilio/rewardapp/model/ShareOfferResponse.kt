package com.velrilio.rewardapp.model

/**
 * Both fields are nullable, so callers must handle a null status and message.
 */
data class ShareOfferResponse(
    val status: Int?,                  // Status code as an integer
    val message: String?               // Message as a string
)
