/*
 * One category with a numeric cat_id and a cat_name, both nullable.
 */
package com.velrilio.rewardapp.model

data class CategoryList(
    val cat_id: Int?,
    val cat_name: String?,

)
