/*
 * One ranked row: id, first name, rank and total amount, all kept as nullable strings.
 */
package com.velrilio.rewardapp.model

data class Weekly(val id: String?, val firstname: String?,  val rank: String?, val total_amount: String?)
