/*
 * One operator entry: a nullable integer id plus nullable operator and code strings.
 */
package com.velrilio.rewardapp.model

data class OperatorList (
    val operator_id : Int?,
    val operator : String?,
    val code : String?

)
