/*
 * Pairs a title with a description; both are mutable and non-null.
 */
package com.velrilio.rewardapp.model

data class modelFAQ(var title: String, var description: String)
