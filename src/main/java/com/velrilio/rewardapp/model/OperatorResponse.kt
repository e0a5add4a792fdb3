/*
 * Pairs a nullable status and message with a DataList payload that cannot be null.
 */
package com.velrilio.rewardapp.model

data class OperatorResponse(
    val status : Int?,
    val message : String?,
    val Data: DataList
)
