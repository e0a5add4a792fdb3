/*
 * Read-only status and message whose initializers fix them at 0 and null.
 */
package com.velrilio.rewardapp.model

class OutputResponse{
    val status: Int? = 0
        get() = field

    val message: String? = null
        get() = field
}
