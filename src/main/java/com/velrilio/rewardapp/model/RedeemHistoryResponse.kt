/*
 * Wraps status and message around a nullable list of history rows, where null differs from empty.
 */
package com.velrilio.rewardapp.model

data class RedeemHistoryResponse(
    val status:Int?,
    val message: String?,
    val data:List<RedeemHistoryList>?
)
