package com.velrilio.rewardapp.model

import com.velrilio.rewardapp.model.LoginResponse.Data

/**
 * device_exist is a nullable String, not a Boolean, and data may be null.
 */
data class SignUpResponseModel(
    val status: Int? ,            // Status code of the response
    val device_exist: String?,       // Indicates if the device already exists
    val message: String?, // Message of the response
    val data: Data?                  // User data object
)
