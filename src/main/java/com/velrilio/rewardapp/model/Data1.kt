package com.velrilio.rewardapp.model

/**
 * The affiliate login's data: the publisher whose id becomes the app's affiliate id.
 */
data class Data1(val user: User?)
