/*
 * Carries a response's status code, message and optional list of HotAppList entries; all three
 * fields are nullable.
 */
package com.velrilio.rewardapp.model

data class HotAppsResponse(
    val status: Int?,
    val message: String?,
    val data: List<HotAppList>?
)
