/*
 * One history row with non-null fields; image is an Int, while amount and date are strings.
 */
package com.velrilio.rewardapp.model

data class modelEarningHistory(
    val name: String,
    val image : Int,
    val description : String,
    val amount : String,
    val date : String
)
