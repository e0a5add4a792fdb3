/*
 * Keeps preference key names in one place, so the code that writes a value and the code that reads
 * it use the same string.
 */
package com.velrilio.rewardapp.utils

/**
 * Preference keys, read and written through UtilsDefault, and the ad placement the video screens
 * share.
 */
object Constants {
    const val JWT_TOKEN = "jwt_token"
    // Holds the same server token as JWT_TOKEN; it is not the affiliate key UtilsDefault.XAPIKEY.
    const val XAPIKEY = "x_api_key"
    /**
     * Stored as an Int. Read it with getSharedPreferenceInt, which gives 0 when unset, as
     * OfferRepository does.
     */
    const val USERID = "user_id"
    const val MY_EARNED_AMOUNT = "my_earned_amount"
    const val MOBILE_NO = "mobile_no"
    const val MYREFFERAL_CODE = "my_refferal_code"
    /**
     * The push key belongs in the device preferences, read and written with
     * getSharedPreferenceValuefcm and updateSharedPreferenceFCM; getSharedPreferenceString would
     * look in the session file instead.
     */
    const val FCM_KEY = "fcm_key"

    /**
     * A var: the video screen sets the placement it got ready, and the trending screen shows that
     * one.
     */
    var placementId = "interstitial"
}
