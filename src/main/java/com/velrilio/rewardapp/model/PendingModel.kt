/*
 * Holds mutable app name, description and image text, plus points, which alone may be null.
 */
package com.velrilio.rewardapp.model

data class PendingModel(
    var appname: String,
    var appdes: String,
    var appimg: String,
    var points: Int?
)
