package com.velrilio.rewardapp.model

/**
 * isSelected defaults to false and can be omitted. The var fields are part of equals and hashCode,
 * so changing them alters a stored instance's hash.
 */
data class ShareAppCheckOffer(
    val appName: String,               // Name of the app
    var appPoints: String,              // Points awarded for the offer
    val appImg: String,                // Image for the app's icon
    val offerType: String,             // Type of offer
    val packageName: String,
    val app_id: String?,
    val offer_id: String?,
    val type: String?,
    var storeLink: String?,
    var short_description: String?,
    var isSelected: Boolean = false
)
