/*
 * Holds one redeem history row; every field, amount and date included, is nullable text left
 * unparsed.
 */
package com.velrilio.rewardapp.model

data class RedeemHistoryList(

    val rdm_txnid:String?,
    val rdm_orderid:String?,
    val rdm_phone:String?,
    val rdm_operator:String?,
    val rdm_txnamount:String?,
    val rdm_status_message:String?,
    val created_at: String?,
    val images :String?,
    val wallet_text:String?,
    val mobile_text:String?)
