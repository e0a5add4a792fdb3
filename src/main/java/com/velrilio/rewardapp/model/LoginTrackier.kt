/*
 * Pairs a nullable success flag with an optional Data1 payload.
 */
package com.velrilio.rewardapp.model

data class LoginTrackier(val success: Boolean?, val data: Data1?)
