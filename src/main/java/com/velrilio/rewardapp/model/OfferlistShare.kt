/*
 * Holds the same offer fields as Offerlist but has no browser; only short_description can be
 * reassigned.
 */
package com.velrilio.rewardapp.model

data class OfferlistShare(

    val id: String?,

    val url: String?,
    val name: String?,
    val points: String?,
    val image: String?,
    val offer_id: String?,
    val offer_type: String?,
    val original_track_link: String?,

    val type: String?,


    var short_description: String?

)
