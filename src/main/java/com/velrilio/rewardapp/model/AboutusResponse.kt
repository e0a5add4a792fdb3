/*
 * Response body with a status, a Message and a nullable modelAbout list.
 */
package com.velrilio.rewardapp.model

data class AboutusResponse(
    val status: Int?,
    val Message: String?,
    val Data: List<modelAbout>?

)
