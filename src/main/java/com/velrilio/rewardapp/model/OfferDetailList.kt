/*
 * Holds one offer's details as plain values, with equality, hashing and copy generated from all
 * twenty-three constructor properties.
 */
package com.velrilio.rewardapp.model

/**
 * Every property is nullable except description, which must be a non-null list, and points is the
 * only var, so only it can change after construction.
 */
data class OfferDetailList(
    val url: String?,
    val name: String?,
    var points: String?,
    val note: String?,
    val image: String?,
    val offer_id :String?,
    val original_track_link :String?,
    val type :String?,
    val date :String?,
    val steps_to_earn :String?,
    val description: ArrayList<String>,
    val  offer_image_type : String?,
    val offer_short_description : String?,
    val  offer_online_offline: String?,
    val ch_id : String?,
    val package_name: String?,
    val install_button_text: String?,
    val open_button_text: String?,
    val videoUrl: String?,
    val video_title: String?,
    val video_description: String?,
    val video_button: String?,
    val trackable_parameter: String?
    )
