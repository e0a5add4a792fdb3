/*
 * Holds one Locale per Indian language the app offers, each paired with the country code IN.
 */
package com.velrilio.rewardapp.utils

import java.util.Locale

/**
 * The locales of the languages the app offers, by the names the language screens use. The locale
 * helper library's own Locales has none of these lower-case names.
 */
object Locales {
    /**
     * The Locale constructor does not check that a language is supported; whatever translated
     * resources the app ships decide what text appears.
     */
    val hindi = Locale("hi", "IN")
    val marathi = Locale("mr", "IN")
    val tamil = Locale("ta", "IN")
    val kannada = Locale("kn", "IN")
    val telugu = Locale("te", "IN")
    val malayalam = Locale("ml", "IN")
    val gujarati = Locale("gu", "IN")
    val bengali = Locale("bn", "IN")
}
