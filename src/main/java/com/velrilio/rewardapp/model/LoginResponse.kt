/*
 * Holds a login reply: a status, a message and a nested Data block with the user's details.
 */
package com.velrilio.rewardapp.model

class LoginResponse {
    /**
     * status is read-only and starts at 0 rather than null.
     */
    val status: Int? = 0
    var message: String? = null
        private set
    var data: Data? = null
        private set

    /**
     * Every property here has a private setter, so code outside the class can read them but not
     * assign them.
     */
    class Data {
        var user_id: String? = null
            private set
        var email: String? = null
            private set
        var mobile: String? = null
            private set
        var fcm_key: String?=null
            private set
        var referral_code: String?=null
            private set
    }
}
