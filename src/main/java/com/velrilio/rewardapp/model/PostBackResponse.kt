/*
 * Carries a status typed as Number, so any numeric kind fits, plus an optional message.
 */
package com.velrilio.rewardapp.model

data class PostBackResponse(
        val status: Number?,
        val message: String?
)
