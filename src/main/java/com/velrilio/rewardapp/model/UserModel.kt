/*
 * Bundles an email, password and network URL into one mutable object for JSON serialization.
 */
package com.velrilio.rewardapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes the JSON keys apart from the property names; Expose matters only when Gson
 * skips unexposed fields.
 */
class UserModel(@SerializedName("email")@Expose var userEmail:String,
                                                     @SerializedName("password")@Expose var userPassword:String,
                                                     @SerializedName("networkUrl")@Expose var  userNetworkUrl:String
) {


}
