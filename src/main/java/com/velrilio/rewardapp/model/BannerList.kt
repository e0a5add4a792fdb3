/*
 * One banner entry with its id, image URL and name, each nullable.
 */
package com.velrilio.rewardapp.model

data class BannerList(
    val banner_id: String?,
    val image_url: String?,
    val name: String?,


)
