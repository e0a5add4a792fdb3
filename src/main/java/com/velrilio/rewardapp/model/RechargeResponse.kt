/*
 * Holds status, message and a point total that is kept as text rather than a number.
 */
package com.velrilio.rewardapp.model

data class RechargeResponse(

        val status :Int?,
        val message: String?,
        val Totalpoint:String?
)
