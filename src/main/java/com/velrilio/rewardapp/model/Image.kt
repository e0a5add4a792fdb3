package com.velrilio.rewardapp.model

/**
 * One picked picture of the help form; path is its content Uri as text.
 */
data class Image(
    val name: String,
    val path: String,
    val selected: Boolean
)
