/*
 * Wraps status, message and the nested Data; every Data figure is a nullable String that is null
 * when absent.
 */
package com.velrilio.rewardapp.model

/**
 * The wallet figures in data arrive encrypted, as text of numbers.
 */
data class EarningResponse(
    val status: Int?,
    val message: String?,
    val data: Data?
) {
    data class Data(
        val total: String?,
        val available: String?,
        val redeemAmount: String?,
        val totalpoints: String?
    )
}
