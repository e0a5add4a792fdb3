/*
 * Immutable row holding a name, an Int image and a description, none nullable.
 */
package com.velrilio.rewardapp.model

data class modelOfferList(
    val name: String,
    val image : Int,
    val description : String
)
