/*
 * Wraps a single nullable success string.
 */
package com.velrilio.rewardapp.model

data class LoginResponseModel1(val success: String?)
