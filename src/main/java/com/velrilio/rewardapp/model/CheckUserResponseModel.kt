package com.velrilio.rewardapp.model

/**
 * data is the encrypted answer whether the number is registered: "1" when it is.
 */
data class CheckUserResponseModel(
    val status: Int?,
    val message: String?,
    val data: String?
)
