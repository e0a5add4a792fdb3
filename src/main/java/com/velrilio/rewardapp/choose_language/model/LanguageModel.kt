/*
 * Holds the server's reply to a language change: a message and a status code.
 */
package com.velrilio.rewardapp.choose_language.model

data class LanguageModel(
    val message: String,
    val status: Int
)
