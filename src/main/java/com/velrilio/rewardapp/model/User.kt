/*
 * Wraps a single nullable id, so data-class equality compares only that id.
 */
package com.velrilio.rewardapp.model

data class User (val id: String?)
