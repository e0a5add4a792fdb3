/*
 * Describes one app offer: name, image, type and package are fixed, while points, link,
 * description and browser can change.
 */
package com.velrilio.rewardapp.model

data class ModelAppCheckOffer(
    val appName: String,
    var appPoints: String,
    val appImg: String,
    val offerType: String,
    val packageName: String,
    val app_id: String?,
    val offer_id: String?,
    val type: String?,
    var storeLink: String?,
    var short_description:String?,
    var browser:String?
)
