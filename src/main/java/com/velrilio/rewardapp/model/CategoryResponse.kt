package com.velrilio.rewardapp.model

/**
 * data is a val, so a null check on it holds for the reads that follow.
 */
data class CategoryResponse(
    val status: Int?,
    val message: String?,
    val data: List<CategoryList>?
)
