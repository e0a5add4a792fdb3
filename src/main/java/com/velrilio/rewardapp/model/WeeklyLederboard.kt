/*
 * Envelope with an Int status, a message and a nullable list of Weekly rows.
 */
package com.velrilio.rewardapp.model

data class WeeklyLederboard(val status: Int?, val Message: String? , val Data: List<Weekly>?)
