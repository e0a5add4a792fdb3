/*
 * Version reply: status and Message may be null, but Version, title and url are non-null.
 */
package com.velrilio.rewardapp.model

data class AppVerstionResponse(
    val status: Int?,
    val Message: String?,
    val Version: String,
    val title: String,
    val url: String
)
