/*
 * Wraps one mutable, non-null description string; equality compares only that text.
 */
package com.velrilio.rewardapp.model

data class modelStep(var description: String)
