/*
 * Holds one offer: nullable string fields plus a non-null browser; short_description and browser
 * can be reassigned.
 */
package com.velrilio.rewardapp.model

data class Offerlist(

    val id: String?,

    val url: String?,
    val name: String?,
    val points: String?,
    val image: String?,
    val offer_id: String?,
    val offer_type: String?,
    val original_track_link: String?,
    val type: String?,
    var short_description: String?,
    var browser : String

)
