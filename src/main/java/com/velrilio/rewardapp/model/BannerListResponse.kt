/*
 * Banner reply with a status, a Message and a nullable BannerList list.
 */
package com.velrilio.rewardapp.model

data class BannerListResponse(
    val status: Int?,
    val Message: String?,
    val Data: List<BannerList>?

)
