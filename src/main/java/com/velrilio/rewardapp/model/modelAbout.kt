/*
 * Wraps one nullable contents string, so callers must handle its absence.
 */
package com.velrilio.rewardapp.model

data class modelAbout(val contents: String?)
