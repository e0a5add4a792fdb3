/*
 * Builds the login request body whose Kotlin property names differ from the JSON keys written out.
 */
package com.velrilio.rewardapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginRequestModel( //these fields are annotated with @Expose annotations
    @field:Expose @field:SerializedName("name") var userName: String,
    @field:Expose @field:SerializedName("email") var emailName: String,
    @field:Expose @field:SerializedName("password") var userpassword: String,
    @field:Expose @field:SerializedName("phone") var userphone: String,
    @field:Expose @field:SerializedName("status") var userStatus: String
)
