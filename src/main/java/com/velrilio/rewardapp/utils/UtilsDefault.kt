/*
 * Stateless helpers over process-wide objects. Preferences and system services are reached through
 * RewardApplication.instance unless a Context is passed, so most calls work from any class but
 * only once the application exists. encrypt and decrypt wrap values for the wire as Base64 text.
 * Each preference getter falls back to a fixed default (null, 0, 0f, "" or "English") for a key
 * that was never written.
 */
package com.velrilio.rewardapp.utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.util.Patterns
import android.view.inputmethod.InputMethodManager

import com.velrilio.rewardapp.application.RewardApplication

import android.util.Base64
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Shared helpers: the server's status codes, the wire cipher, preferences, connectivity and
 * formatting. Preferences live in two files: "session" holds what belongs to the signed-in user
 * and clearSession() empties it; "device" holds the push key and the language, which outlive a
 * logout (the push service hands out its key only once, and login sends it again).
 */
object UtilsDefault {
    const val STATUS_SUCCESS = 200
    const val STATUS_TOKENEXPIRE = 401
    const val TOKEN_NOT_PROVIDED = 403
    const val NORESULT = 404

    /** X-Api-Key header value of the affiliate API. */
    const val XAPIKEY = "affiliate-publisher-key"

    /** networkUrl sent with the affiliate login: the network the publisher signs in to. */
    const val GIGSNATIVEURL = "http://127.0.0.1:18080/affiliate/"

    // AES-128 key of the wire cipher; the server stand-in uses these same functions.
    private const val CIPHER_KEY = "rW4rd-App-K3y-16"
    /**
     * The server must use the same mode and padding to read these values. PKCS5Padding fills each
     * value up to the next 16-byte block, so a 5-byte value encrypts to 16 bytes and a 16-byte one
     * to 32.
     */
    private const val CIPHER = "AES/ECB/PKCS5Padding"

    /**
     * The two file names. Renaming one leaves everything written under the old name unread.
     */
    private const val SESSION_PREFS = "session"
    private const val DEVICE_PREFS = "device"
    /**
     * LANGUAGE is kept in the device file, while STATE, CITY and IDAFFILIATE are kept in the
     * session file, so of these only the language survives clearSession.
     */
    private const val LANGUAGE = "language"
    private const val STATE = "state"
    private const val CITY = "city"
    private const val IDAFFILIATE = "id_affiliate"

    /**
     * The property twin of isOnline(); its JVM getter is renamed, as the function takes the name.
     */
    val isOnline: Boolean
        /**
         * Each read asks ConnectivityManager again; nothing is cached.
         */
        @JvmName("isOnlineNow") get() = isOnline()

    fun isOnline(): Boolean {
        val manager = RewardApplication.instance
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, and the == true comparison turns that null into false,
        // meaning offline.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun encrypt(value: String): String {
        // Takes the UTF-8 bytes and returns Base64 with NO_WRAP, so no line breaks end up inside a
        // JSON value. Each call gets a fresh Cipher because a Cipher keeps state between calls.
        // Encryption errors are not caught here.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * Server messages come both encrypted and plain, so text that does not decrypt is returned
     * as it is.
     */
    fun decrypt(value: String): String {
        return try {
            // Malformed Base64, a wrong length or bad padding all land in the catch.
            // decrypt(encrypt(x)) gives x back.
            String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            value
        }
    }

    private fun cipher(mode: Int): Cipher {
        val cipher = Cipher.getInstance(CIPHER)
        // The key is the constant's UTF-8 bytes used as they are. AES accepts only 16, 24 or 32
        // bytes, so a constant of any other length makes init throw.
        cipher.init(mode, SecretKeySpec(CIPHER_KEY.toByteArray(Charsets.UTF_8), "AES"))
        return cipher
    }

    /**
     * Without a Context the application's is used; getSharedPreferences returns the same object
     * for a given name in the process.
     */
    private fun session(context: Context = RewardApplication.instance): SharedPreferences {
        return context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE)
    }

    private fun device(context: Context = RewardApplication.instance): SharedPreferences {
        return context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE)
    }

    fun getSharedPreferenceString(key: String): String? {
        // Gives null when unset, and the token interceptor then sends the request without a token.
        return session().getString(key, null)
    }

    fun updateSharedPreferenceString(key: String, value: String) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after already sees the new value.
        session().edit().putString(key, value).apply()
    }

    fun getSharedPreferenceInt(key: String): Int {
        // Gives 0 when unset, so a stored 0 and a missing value cannot be told apart.
        return session().getInt(key, 0)
    }

    fun updateSharedPreferenceInt(key: String, value: Int) {
        session().edit().putInt(key, value).apply()
    }

    fun getSharedPreferenceFloat(key: String): Float {
        return session().getFloat(key, 0f)
    }

    fun updateSharedPreferenceFloat(key: String, value: Float) {
        session().edit().putFloat(key, value).apply()
    }

    fun getSharedPreferenceValuefcm(key: String): String? {
        // Reads the device file, not the session file, so the value outlives clearSession.
        return device().getString(key, null)
    }

    fun updateSharedPreferenceFCM(key: String, value: String) {
        device().edit().putString(key, value).apply()
    }

    fun clearSession() {
        // The device file is not touched. Afterwards every session getter returns its default; for
        // example getSharedPreferenceInt(Constants.USERID) gives 0.
        session().edit().clear().apply()
    }

    /**
     * The language's name as the language screens store it ("English", "Hindi", ...); it is sent
     * as lang_code.
     */
    fun getLanguage(context: Context): String? {
        // Before any language has been chosen, this reads "English".
        return device(context).getString(LANGUAGE, "English")
    }

    fun setLanguage(context: Context, language: String) {
        device(context).edit().putString(LANGUAGE, language).apply()
    }

    fun getState(context: Context): String? {
        // An unset state reads as an empty string, never null; getCity below does the same.
        return session(context).getString(STATE, "")
    }

    fun getCity(context: Context): String? {
        return session(context).getString(CITY, "")
    }

    fun getIDAFFILIATE(context: Context): String? {
        // Gives null until setIDAFFILIATE has run, and again after clearSession.
        return session(context).getString(IDAFFILIATE, null)
    }

    fun setIDAFFILIATE(context: Context, idAffiliate: String) {
        session(context).edit().putString(IDAFFILIATE, idAffiliate).apply()
    }

    fun getPlaystoreurl(context: Context): String {
        // Built from the running package name, so a build with a different application id points
        // at that id's listing.
        return "https://play.google.com/store/apps/details?id=" + context.packageName
    }

    /**
     * Money as shown after the rupee sign, with two decimals: 12.5 gives "12.50".
     */
    fun floatconvert(value: Float): String {
        // Locale.US keeps the decimal separator a dot whatever language the device uses, so 12.5
        // never shows as "12,50".
        return String.format(Locale.US, "%.2f", value)
    }

    /**
     * A YouTube ISO-8601 duration as a clock: "PT4M13S" gives "4:13", "PT1H2M3S" gives "1:02:03".
     */
    fun convertDuration(duration: String): String {
        // Only the PT form with optional hours, minutes and seconds matches. A day part such as
        // "P1DT2H" or fractional seconds fails matchEntire, and the text comes back unchanged.
        val match = Regex("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?").matchEntire(duration) ?: return duration
        // A missing part is an empty group and counts as 0. For example, "PT45S" gives hours 0,
        // minutes 0 and seconds 45.
        val (hours, minutes, seconds) = match.destructured.toList().map { if (it.isEmpty()) 0 else it.toInt() }
        // The hour field appears only when the duration has an H part. So "PT45S" prints "0:45",
        // "PT1H" prints "1:00:00", and a bare "PT" prints "0:00".
        return if (match.groupValues[1].isEmpty()) {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        }
    }

    fun isEmailValid(email: String): Boolean {
        // Android's address pattern requires a dot in the domain, so "a@b" fails; the help-form
        // test relies on this.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun hideKeyboardForFocusedView(activity: Activity) {
        // With no focused view there is no window token to hide from, so the call does nothing.
        val view = activity.currentFocus ?: return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hide the keyboard however it was opened, even if it was shown explicitly.
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
