/*
 * The app's own API inside RewardServer (stand-in for the app's server): one handler per RewardAPI
 * method. Bodies are InputParams JSON; values the app encrypts are read through
 * UtilsDefault.decrypt, values the app decrypts are sent through UtilsDefault.encrypt, and answers
 * use the JSON names of the app's models (capitalised where the model is: Data, Message, Version,
 * Totalpoint, Totalamount).
 */
package com.velrilio.rewardapp.server

import com.google.gson.JsonObject
import com.velrilio.rewardapp.server.RewardServer.Credit
import com.velrilio.rewardapp.server.RewardServer.Message
import com.velrilio.rewardapp.server.RewardServer.OfferEvent
import com.velrilio.rewardapp.server.RewardServer.Redeem
import com.velrilio.rewardapp.server.RewardServer.User
import com.velrilio.rewardapp.server.RewardServer.app
import com.velrilio.rewardapp.server.RewardServer.credits
import com.velrilio.rewardapp.server.RewardServer.offers
import com.velrilio.rewardapp.server.RewardServer.outbox
import com.velrilio.rewardapp.server.RewardServer.postbacks
import com.velrilio.rewardapp.server.RewardServer.redeems
import com.velrilio.rewardapp.server.RewardServer.users
import com.velrilio.rewardapp.utils.UtilsDefault
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** One call: its body, the signed-in user (null before sign-in) and the token to send back. */
internal class Req(private val body: JsonObject, val user: User?, var token: String?) {
    fun raw(key: String): String = body.get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
    fun plain(key: String): String = raw(key).let { if (it.isEmpty()) it else UtilsDefault.decrypt(it) }
    val me: User get() = user!!
}

/** A refused request (wrong code, low balance); the app only tells it apart from success. */
private const val REFUSED = 400

internal val openCalls = setOf("checkuser", "login", "sendotp", "verifyotp", "signup", "getAppVersion")

internal val apiHandlers: Map<String, (Req) -> Map<String, Any?>> = mapOf(
    "checkuser" to { r -> ok("", "data" to enc(if (RewardServer.byMobile(r.plain("mobile")) != null) "1" else "0")) },
    "login" to ::login,
    "signup" to ::signup,
    "sendotp" to { r ->
        val mobile = r.plain("mobile")
        val code = RewardServer.code4()
        RewardServer.otps[mobile] = code
        val hash = r.raw("packageID")
        outbox += Message(mobile, "<#> Your OTP for Download and Earn app is : $code" + if (hash.isEmpty()) "" else "\n$hash")
        ok("OTP sent to $mobile")
    },
    "verifyotp" to { r ->
        val mobile = r.plain("mobile")
        if (RewardServer.otps[mobile] == r.plain("token")) {
            RewardServer.otps.remove(mobile)
            // The session starts only with a verified code: a known user gets the token here, a
            // new one at sign-up.
            RewardServer.verified += mobile
            RewardServer.byMobile(mobile)?.let { r.token = RewardServer.issue(it) }
            ok("OTP verified")
        } else fail(REFUSED, "Invalid OTP")
    },
    "getAppVersion" to { _ ->
        mapOf("status" to UtilsDefault.STATUS_SUCCESS, "Message" to "", "Version" to app.str("Version"), "title" to app.str("title"), "url" to app.str("url"))
    },
    "getAppList" to { r ->
        val done = postbacks.filter { it.userId == r.me.id }.map { it.appId }
        val list = offers.filter { (it.str("id") in done) == (r.plain("type") == "1") }.map { offerRow(it) + ("browser" to it.str("browser")) }
        ok(if (list.isEmpty()) "No offers found" else "", "totalamount" to enc(money(available(r.me))), "data" to list)
    },
    "shareApplist" to { r ->
        ok("", "Totalpoint" to enc(money(total(r.me))), "Totalamount" to enc(money(available(r.me))),
            "message_link" to app.str("message_link"), "data" to offers.map { offerRow(it) })
    },
    "getAppDetails" to { r ->
        offer(r.plain("app_id"))?.let { o ->
            val asIs = setOf("url", "date", "trackable_parameter", "ch_id", "description")
            ok("", "data" to o.entrySet().filter { it.key != "share_points" }.associate { (k, v) -> k to if (k in asIs) v else enc(v.asString) } +
                ("offer_short_description" to enc(o.str("short_description"))))
        } ?: fail(UtilsDefault.NORESULT, "Offer not found")
    },
    "shareApplication" to { r -> offerEvent(r, RewardServer.clicks, "Click recorded") },
    "addUserRetention" to { r -> offerEvent(r, RewardServer.retentions, "Retention recorded") },
    "callPostBack" to { r ->
        val o = offer(r.plain("app_id"))
        when {
            o == null -> fail(UtilsDefault.NORESULT, "Offer not found")
            postbacks.any { it.userId == r.me.id && it.appId == o.str("id") } -> fail(REFUSED, "This offer was already credited")
            else -> {
                postbacks += OfferEvent(r.me.id, o.str("id"), r.plain("click_id"))
                credits += Credit(r.me.id, o.str("points").toDouble(), LocalDate.now(), "offer", o.str("id"))
                ok("You earned ₹${o.str("points")} for ${o.str("name")}")
            }
        }
    },
    "Shareoffer" to { r ->
        val shared = r.plain("app_id").split(",").mapNotNull { offer(it.trim()) }
        val fresh = shared.filter { o -> credits.none { it.userId == r.me.id && it.kind == "share" && it.appId == o.str("id") } }
        fresh.forEach { credits += Credit(r.me.id, it.str("share_points").toDouble(), LocalDate.now(), "share", it.str("id")) }
        if (shared.isEmpty()) fail(UtilsDefault.NORESULT, "Offer not found") else ok(if (fresh.isEmpty()) "Already shared" else "Thanks for sharing")
    },
    "forceLogout" to { _ -> ok("Session is active") },
    "getBannerList" to { _ ->
        mapOf("status" to UtilsDefault.STATUS_SUCCESS, "Message" to "", "Data" to RewardServer.banners.map {
            mapOf("banner_id" to it.str("banner_id"), "name" to enc(it.str("name")), "image_url" to enc(it.str("image_url")))
        })
    },
    "earning" to { r ->
        ok("", "data" to mapOf("total" to enc(money(total(r.me))), "available" to enc(money(available(r.me))),
            "redeemAmount" to enc(money(redeemed(r.me))), "totalpoints" to enc(money(sum(r.me) { it.kind == "offer" }))))
    },
    "redeemhistory" to { r ->
        val rows = redeems.filter { it.userId == r.me.id }.reversed().map { it.row }
        ok(if (rows.isEmpty()) "No redemptions yet" else "", "data" to rows)
    },
    "category" to { _ ->
        ok("", "data" to RewardServer.categories.map { mapOf("cat_id" to it["cat_id"].asInt, "cat_name" to it.str("cat_name")) })
    },
    "rechargetype" to { r ->
        category(r.raw("category_id"))?.let {
            ok("", "Data" to mapOf("operator_list" to it["operators"], "fields" to listOf(mapOf("field_name" to it.str("field_name")))))
        } ?: fail(UtilsDefault.NORESULT, "No operators for this category")
    },
    "recharge" to ::recharge,
    "getpaytmorder" to { r ->
        val amount = r.plain("amount").toDoubleOrNull()
        refusal(r.me, amount)?.let { fail(REFUSED, it) } ?: run {
            val order = redeem(r.me, amount!!, "Paytm", r.plain("beneficiaryPhoneNo"), "Paytm number")
            ok("₹${money(amount)} is on its way to your wallet",
                "data" to mapOf("status" to "SUCCESS", "statusCode" to "200", "statusMessage" to "Order accepted", "orderId" to order))
        }
    },
    "leadership" to { r ->
        val monthly = r.raw("type") == "monthly"
        val from = LocalDate.now().minusDays(if (monthly) 29 else 6)
        val rows = credits.filter { !it.date.isBefore(from) && !it.date.isAfter(LocalDate.now()) }
            .groupBy { it.userId }.mapValues { (_, c) -> c.sumOf { it.amount } }.entries.sortedByDescending { it.value }
            .mapIndexed { i, (id, amount) ->
                val u = users.find { it.id == id }
                mapOf("id" to "$id", "firstname" to (u?.firstname?.ifEmpty { null } ?: "User $id"), "rank" to "${i + 1}", "total_amount" to money(amount))
            }
        mapOf("status" to UtilsDefault.STATUS_SUCCESS, "Message" to if (rows.isEmpty()) "No earnings in this period yet" else "", "Data" to rows)
    },
    "getuserdata" to { r ->
        val u = r.me
        ok("", "data" to profile(u) + mapOf(
            "profile_pic" to if (u.profilePic.isEmpty()) "" else enc(u.profilePic),
            "email_verified" to enc(if (u.emailVerified) "1" else "0"),
            "email_verification_message" to enc(when {
                u.emailVerified -> "Email verified"
                u.email.isEmpty() -> "Add your email address"
                else -> "Your email is not verified"
            })))
    },
    "updateprofile" to { r ->
        val u = r.me
        u.firstname = r.plain("firstname")
        r.plain("email").let { if (it != u.email) { u.email = it; u.emailVerified = false } }
        u.gender = r.raw("gender")
        u.dob = r.raw("dob")
        ok("Profile updated successfully", "data" to profile(u))
    },
    "updateprofileEmail" to { r ->
        val u = r.me
        if (u.email.isEmpty()) fail(REFUSED, "Add your email address first") else {
            u.emailCode = RewardServer.code4()
            outbox += Message(u.email, "Your e-mail verification code for Download and Earn app is : ${u.emailCode}")
            ok("A verification code was sent to ${u.email}")
        }
    },
    "email_verification" to { r ->
        val u = r.me
        if (u.emailCode.isNotEmpty() && r.plain("code") == u.emailCode) {
            u.emailVerified = true
            u.emailCode = ""
            ok("Email verified")
        } else fail(REFUSED, "Invalid verification code")
    },
    "profile_image" to { r ->
        r.me.profilePic = "data:image/png;base64," + r.raw("profile_pic").filterNot { it.isWhitespace() }
        ok("Profile picture updated")
    },
    "helpSubmit" to { r ->
        RewardServer.tickets += RewardServer.Ticket(r.me.id, r.raw("name"), r.raw("email"), r.raw("subject"), r.raw("message"), r.raw("uploads"))
        ok("Thanks, we received your request (ticket ${RewardServer.tickets.size})")
    },
    "aboutus" to { _ -> mapOf("status" to UtilsDefault.STATUS_SUCCESS, "Message" to "", "Data" to listOf(mapOf("contents" to app.str("about")))) },
    "changeLanguage" to { r ->
        r.me.language = r.raw("lang_code")
        ok("Language changed")
    },
    "notificationlog" to { r ->
        RewardServer.notificationLogs += RewardServer.NotificationEntry(r.me.id, r.raw("type"), r.raw("notification"), r.raw("device"))
        ok("Notification logged")
    },
)

private fun login(r: Req): Map<String, Any?> {
    val u = RewardServer.byMobile(r.plain("mobile")) ?: return fail(UtilsDefault.NORESULT, "No user found with this mobile number")
    u.fcmKey = r.raw("fcm_key")
    return ok("Login successful", "data" to userData(u))
}

/**
 * Only after a verified code. An existing number signs in again. A device already registered to another number is refused
 * with device_exist "1". A new user's invite code credits the inviting user.
 */
private fun signup(r: Req): Map<String, Any?> {
    val mobile = r.plain("mobile")
    val device = r.plain("device_id")
    if (!RewardServer.verified.remove(mobile)) return fail(REFUSED, "Verify the OTP first")
    RewardServer.byMobile(mobile)?.let {
        r.token = RewardServer.issue(it)
        return ok("Welcome back", "device_exist" to enc("0"), "data" to userData(it))
    }
    if (device.isNotEmpty() && users.any { it.deviceId == device }) {
        return ok("This device is already registered with another number", "device_exist" to enc("1"), "data" to mapOf("mobile" to enc(mobile)))
    }
    val u = RewardServer.newUser(mobile, device)
    u.fcmKey = r.raw("fcm_key")
    val invite = r.plain("invite_code")
    users.find { invite.isNotEmpty() && it.referralCode.equals(invite, ignoreCase = true) && it !== u }?.let {
        u.invitedBy = it.id
        credits += Credit(it.id, app.str("referral_bonus").toDouble(), LocalDate.now(), "referral", "")
    }
    r.token = RewardServer.issue(u)
    return ok("Registration successful", "device_exist" to enc("0"), "data" to userData(u))
}

/** data is encrypt("userId,categoryId,operatorCode,number,amount"); the token names the user. */
private fun recharge(r: Req): Map<String, Any?> {
    val parts = r.plain("data").split(",")
    val category = parts.getOrNull(1)?.let(::category)
    val operator = category?.getAsJsonArray("operators")?.map { it.asJsonObject }?.find { it.str("code") == parts.getOrNull(2) }
    val amount = parts.getOrNull(4)?.toDoubleOrNull()
    val refusal = if (parts.size != 5 || operator == null) "Unknown operator" else refusal(r.me, amount)
    if (refusal == null) {
        redeem(r.me, amount!!, operator!!.str("operator"), parts[3], category!!.str("field_name"))
    }
    return (if (refusal == null) ok("Recharge of ₹${money(amount!!)} for ${parts[3]} successful") else fail(REFUSED, refusal)) +
        ("Totalpoint" to enc(money(available(r.me))))
}

private fun refusal(u: User, amount: Double?) = when {
    amount == null || amount <= 0 -> "Enter a valid amount"
    amount > available(u) -> "Insufficient balance"
    else -> null
}

/** Debits the wallet and files the redeem-history row; returns the order id. */
private fun redeem(u: User, amount: Double, operator: String, number: String, numberLabel: String): String {
    val n = redeems.size + 1
    val order = "ORD${100000 + n}"
    redeems += Redeem(u.id, amount, mapOf(
        "rdm_txnid" to "TXN${100000 + n}", "rdm_orderid" to order, "rdm_phone" to number, "rdm_operator" to operator,
        "rdm_txnamount" to money(amount), "rdm_status_message" to "Success",
        "created_at" to LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
        "images" to "", "wallet_text" to "Paid from wallet", "mobile_text" to numberLabel))
    return order
}

private fun offerEvent(r: Req, list: MutableList<OfferEvent>, message: String): Map<String, Any?> {
    val o = offer(r.plain("app_id")) ?: return fail(UtilsDefault.NORESULT, "Offer not found")
    list += OfferEvent(r.me.id, o.str("id"), r.plain("click_id"))
    return ok(message)
}

private fun offerRow(o: JsonObject): Map<String, String> =
    listOf("id", "name", "points", "image", "offer_id", "offer_type", "type", "original_track_link", "short_description")
        .associateWith { enc(o.str(it)) } + ("url" to o.str("url"))

private fun userData(u: User) = mapOf("user_id" to enc("${u.id}"), "email" to enc(u.email), "mobile" to enc(u.mobile),
    "fcm_key" to u.fcmKey, "referral_code" to enc(u.referralCode))

private fun profile(u: User) = mapOf("firstname" to enc(u.firstname), "email" to enc(u.email), "mobile" to enc(u.mobile),
    "dob" to enc(u.dob), "gender" to enc(u.gender))

private fun offer(id: String) = offers.find { it.str("id") == id }
private fun category(id: String) = RewardServer.categories.find { it.str("cat_id") == id }
private fun sum(u: User, which: (Credit) -> Boolean) = credits.filter { it.userId == u.id && which(it) }.sumOf { it.amount }
private fun total(u: User) = sum(u) { true }
private fun redeemed(u: User) = redeems.filter { it.userId == u.id }.sumOf { it.amount }
private fun available(u: User) = total(u) - redeemed(u)

private fun ok(message: String, vararg fields: Pair<String, Any?>) =
    mapOf("status" to UtilsDefault.STATUS_SUCCESS, "message" to message) + fields

private fun fail(status: Int, message: String) = mapOf("status" to status, "message" to message)
private fun enc(value: String): String = UtilsDefault.encrypt(value)
private fun money(value: Double): String = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
internal fun JsonObject.str(key: String): String = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
