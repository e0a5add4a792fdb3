/*
 * Stand-in for the three servers the app talks to and that can't be had here:
 *  - the app's own API: every RewardAPI call at /api/<methodName> (RewardApi.kt);
 *  - the affiliate network's publisher API: /affiliate/publishers and /affiliate/publishers/login;
 *  - the YouTube Data API v3: /youtube/v3/videos and /youtube/v3/channels;
 *  - the pictures the data names (offers, banners, video thumbnails, channels): /images/<name>.
 * One HttpServer on 127.0.0.1:18080, the port that server_url, affiliate_url and youtube_url name.
 * State lives in memory; offers, banners, recharge operators, videos and the app's texts come from
 * the JSON files in stubs/server-data/, and the pictures from stubs/server-data/images/, read
 * relative to the project folder.
 */
package com.velrilio.rewardapp.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.velrilio.rewardapp.utils.UtilsDefault
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Tests start and stop it in-process; `main` runs it alone. The public lists and functions below
 * are the test hooks: they read what the app sent and set up users, tokens and credits.
 */
object RewardServer {
    const val PORT = 18080

    class User(val id: Int, val mobile: String, val deviceId: String, val referralCode: String) {
        var firstname = ""
        var email = ""
        var dob = ""
        var gender = ""
        var profilePic = ""
        var emailVerified = false
        var emailCode = ""
        var language = ""
        var fcmKey = ""
        var invitedBy = 0
    }

    data class Message(val to: String, val text: String)
    data class Credit(val userId: Int, val amount: Double, val date: LocalDate, val kind: String, val appId: String)
    data class Redeem(val userId: Int, val amount: Double, val row: Map<String, String>)
    data class OfferEvent(val userId: Int, val appId: String, val clickId: String)
    data class Ticket(val userId: Int, val name: String, val email: String, val subject: String, val message: String, val uploads: String)
    data class NotificationEntry(val userId: Int, val type: String, val notification: String, val device: String)
    data class Publisher(val id: String, val name: String, val email: String, val password: String, val phone: String)

    /** SMS and e-mail the server "sent", oldest first. */
    val outbox = CopyOnWriteArrayList<Message>()
    val users = CopyOnWriteArrayList<User>()
    val credits = CopyOnWriteArrayList<Credit>()
    val redeems = CopyOnWriteArrayList<Redeem>()
    val clicks = CopyOnWriteArrayList<OfferEvent>()
    val postbacks = CopyOnWriteArrayList<OfferEvent>()
    val retentions = CopyOnWriteArrayList<OfferEvent>()
    val tickets = CopyOnWriteArrayList<Ticket>()
    val notificationLogs = CopyOnWriteArrayList<NotificationEntry>()
    val publishers = CopyOnWriteArrayList<Publisher>()

    /** token -> (user id, expiry in ms); a token lives 30 days. */
    private val sessions = HashMap<String, Pair<Int, Long>>()
    internal val otps = HashMap<String, String>()
    /** Mobiles whose code was verified and that have not signed up since. */
    internal val verified = HashSet<String>()
    private val random = Random()
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    internal lateinit var app: JsonObject
    internal lateinit var offers: List<JsonObject>
    internal lateinit var banners: List<JsonObject>
    internal lateinit var categories: List<JsonObject>
    private lateinit var youtube: JsonObject
    private var server: HttpServer? = null
    private val answering = AtomicInteger()
    @Volatile
    private var lastAnswer = 0L

    @Synchronized
    fun start() {
        if (server != null) return
        app = load("app.json").asJsonObject
        offers = load("offers.json").asJsonArray.map { it.asJsonObject }
        banners = load("banners.json").asJsonArray.map { it.asJsonObject }
        categories = load("recharge.json").asJsonArray.map { it.asJsonObject }
        youtube = load("youtube.json").asJsonObject
        server = HttpServer.create(InetSocketAddress("127.0.0.1", PORT), 0).apply {
            createContext("/api/") { counted { serve(it) { body -> api(it, body) } } }
            createContext("/affiliate/") { counted { serve(it) { body -> affiliate(it, body) } } }
            createContext("/youtube/v3/") { counted { serve(it) { _ -> youtube(it) } } }
            createContext("/images/") { counted { image(it) } }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start()
        println("RewardServer listening on http://127.0.0.1:$PORT/ (api/, affiliate/, youtube/v3/, images/)")
    }

    /** Creates the user when new (as sign-up would) and returns a fresh token for Authorization. */
    @Synchronized
    fun signIn(mobile: String): String = issue(byMobile(mobile) ?: newUser(mobile, ""))

    fun user(mobile: String): User? = byMobile(mobile)

    /** Credits [amount] to the user of [mobile] on [date]; leaderboards rank by these dates. */
    fun credit(mobile: String, amount: Double, date: LocalDate = LocalDate.now()) {
        credits += Credit(byMobile(mobile)!!.id, amount, date, "bonus", "")
    }

    /** Makes [token] expired, so the next call with it answers STATUS_TOKENEXPIRE. */
    @Synchronized
    fun expire(token: String) {
        sessions[token]?.let { sessions[token] = it.first to 0L }
    }

    /** Milliseconds since the last answer went out; 0 while one is being answered. */
    fun quietFor(): Long = if (answering.get() > 0) 0 else System.currentTimeMillis() - lastAnswer

    fun lastMessageTo(to: String): String? = outbox.lastOrNull { it.to == to }?.text

    /** Forgets every user, token, credit and record, as a fresh server would. */
    @Synchronized
    fun reset() {
        listOf(outbox, users, credits, redeems, clicks, postbacks, retentions, tickets, notificationLogs, publishers)
            .forEach { it.clear() }
        sessions.clear()
        otps.clear()
        verified.clear()
    }

    internal fun byMobile(mobile: String) = users.find { it.mobile == mobile }

    internal fun newUser(mobile: String, deviceId: String): User {
        var code: String
        do code = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")
        while (users.any { it.referralCode == code })
        return User((users.maxOfOrNull { it.id } ?: 0) + 1, mobile, deviceId, code).also { users += it }
    }

    internal fun issue(user: User): String {
        val token = (1..32).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")
        sessions[token] = user.id to System.currentTimeMillis() + 30L * 24 * 3600 * 1000
        return token
    }

    internal fun code4() = "%04d".format(random.nextInt(10000))

    private fun load(name: String): JsonElement =
        File("stubs/server-data", name).reader().use { JsonParser.parseReader(it) }

    /** Answers every request with JSON and HTTP 200 (404 for an unknown path), one at a time. */
    private fun serve(ex: HttpExchange, handle: (JsonObject) -> Any?) {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        val out = try {
            synchronized(this) { handle(body) }
        } catch (e: Exception) {
            e.printStackTrace()
            mapOf("status" to 500, "message" to e.toString())
        }
        val bytes = gson.toJson(out ?: mapOf("message" to "Not found")).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(if (out == null) 404 else 200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun counted(handle: () -> Unit) {
        answering.incrementAndGet()
        try {
            handle()
        } finally {
            lastAnswer = System.currentTimeMillis()
            answering.decrementAndGet()
        }
    }

    /** A picture from stubs/server-data/images/ by its file name; 404 when there is none. */
    private fun image(ex: HttpExchange) {
        val file = File("stubs/server-data/images", ex.requestURI.path.substringAfterLast('/'))
        val bytes = if (file.isFile) file.readBytes() else ByteArray(0)
        ex.responseHeaders.add("Content-Type", if (file.extension == "png") "image/png" else "image/jpeg")
        ex.sendResponseHeaders(if (file.isFile) 200 else 404, if (file.isFile) bytes.size.toLong() else -1)
        ex.responseBody.use { it.write(bytes) }
    }

    /**
     * Calls before sign-in need no token; the rest answer TOKEN_NOT_PROVIDED for a missing or
     * unknown token and STATUS_TOKENEXPIRE for an expired one, and echo a good one back.
     */
    private fun api(ex: HttpExchange, body: JsonObject): Any? {
        val name = ex.requestURI.path.removePrefix("/api/")
        val handler = apiHandlers[name] ?: return null
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim() ?: ""
        val session = sessions[token]
        val user = session?.let { s -> users.find { it.id == s.first } }
        val live = user != null && session!!.second > System.currentTimeMillis()
        if (name !in openCalls) {
            if (user == null) return mapOf("status" to UtilsDefault.TOKEN_NOT_PROVIDED, "message" to "Token not provided", "Message" to "Token not provided")
            if (!live) return mapOf("status" to UtilsDefault.STATUS_TOKENEXPIRE, "message" to "Token expired", "Message" to "Token expired")
        }
        val req = Req(body, if (live) user else null, if (live) token else null)
        val out = handler(req)
        req.token?.let { ex.responseHeaders.add("Authorization", it) }
        return out
    }

    private fun affiliate(ex: HttpExchange, body: JsonObject): Any? {
        fun str(key: String) = body.get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
        return when (ex.requestURI.path.removePrefix("/affiliate/")) {
            "publishers" -> when {
                ex.requestHeaders.getFirst("X-Api-Key") != UtilsDefault.XAPIKEY ->
                    mapOf("success" to false, "message" to "Invalid API key")
                publishers.any { it.email == str("email") } ->
                    mapOf("success" to false, "message" to "A publisher with this email already exists")
                else -> Publisher("${1001 + publishers.size}", str("name"), str("email"), str("password"), str("phone")).let {
                    publishers += it
                    mapOf("success" to true, "data" to mapOf("publisher" to mapOf("id" to it.id, "name" to it.name, "email" to it.email, "status" to str("status"))))
                }
            }
            "publishers/login" -> publishers.find { it.email == str("email") && it.password == str("password") }
                ?.let { mapOf("success" to true, "data" to mapOf("user" to mapOf("id" to it.id, "email" to it.email))) }
                ?: mapOf("success" to false, "message" to "Invalid email or password")
            else -> null
        }
    }

    /** The two YouTube calls the app makes; like the real API, maxResults defaults to 5. */
    private fun youtube(ex: HttpExchange): Any? {
        val query = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        fun items(key: String) = youtube.getAsJsonArray(key).map { it.asJsonObject }
        // Videos come back only for chart=mostPopular, while the YouTube API also looks them up by
        // id. The key and part parameters are not checked, and maxResults has no cap of 50. A
        // missing parameter still gets HTTP 200 with no items, where YouTube answers with an
        // error.
        return when (ex.requestURI.path.removePrefix("/youtube/v3/")) {
            "videos" -> mapOf("kind" to "youtube#videoListResponse", "items" to items("videos")
                .filter { query["chart"] == "mostPopular" }
                .filter { v -> query["videoCategoryId"]?.let { v["snippet"].asJsonObject["categoryId"].asString == it } ?: true }
                .take(query["maxResults"]?.toIntOrNull() ?: 5))
            "channels" -> (query["id"] ?: "").split(",").let { ids ->
                mapOf("kind" to "youtube#channelListResponse", "items" to items("channels").filter { it["id"].asString in ids })
            }
            else -> null
        }
    }
}
