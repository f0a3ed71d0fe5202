/*
 * PhotoCloudServer: a stand-in for the photo-cloud server behind the Retrofit interfaces of
 * de.obberix.myphotos.client, for the tests and the start command only (it is in the test sources,
 * never in the app). It runs in-process on a free port of localhost with the JDK's HttpServer,
 * keeps all state in memory and computes each answer from the requests it got: users register and
 * log in, sessions come and go, photos are listed, changed, trashed and served as bytes.
 *
 * It serves, under /api/2.0/api/: account/session (create with login and password, second factor
 * and accepted terms, or with a refresh token; secure; delete), account (session information),
 * account/user (register, read, update, delete, storages and stats, properties, profile photo),
 * account/cmpLocales, textResources (formatted texts, user config texts), orders (the user's orders; a new order
 * returns the shop page that continues it), system/passwordPolicy, and photos (list, by ids, get, update, delete, download, videoStream,
 * photosOfTheDay, tags), albums and events as far as the trash bin and sharing show them (trashbin: list,
 * delete, restore; sharing: share as a link, change, unshare, all shared elements), geo/nominatim/reverse
 * (places the tests name), and outside that prefix /nominatim/reverse (local events: the same places as
 * GeoJSON, for the app's Ktor reverse geocoder), faces (tag boxes of a photo, clusters: list, get, rename, hide/show, merge, a person's photos and cover photo), tags
 * (the tags of the user's photos, one tag, a tag's photos), projects and orderedProducts (list, read, a project's
 * photos and previews, lock hint, delete to the trash or for good; a reorder of an ordered product, tradingPartners; sharing/projects and sharing/orderedProducts),
 * the dashboard's tiles and the news. Payloads have the
 * shapes of the client's response classes.
 *
 * Start and seed it, then point the app at it:
 *
 *     val server = PhotoCloudServer().start()
 *     server.addUser("anna@mail.example", "secret-password")
 *     server.addPhoto("anna@mail.example", File("a.jpg"))
 *     System.setProperty("myphotos.apiBaseUrl", server.baseUrl)
 */
package photocloud

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

class PhotoCloudServer(
    /** The terms and privacy versions a user must have accepted to get a session. */
    val termsVersion: Int = 1,
    val privacyVersion: Int = 1,
    /** What system/passwordPolicy reports and what register and password changes must meet. */
    val minimumPasswordLength: Int = 8,
    val minimumPointsForYellow: Int = 4,
    val minimumPointsForGreen: Int = 8,
    /** How long a session lives when the request names no lifetime. */
    val sessionLifetimeMillis: Long = TimeUnit.HOURS.toMillis(1),
    private val clock: () -> Long = increasingMillis(),
) : Closeable {

    /** One request as the server got it, for tests to look at. */
    data class Call(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>, val remoteIp: String?) {
        fun header(name: String): String? = headers[name.lowercase()]
    }

    private class ApiError(val status: Int, val code: Int, message: String, val additional: String? = null) : Exception(message)

    private class User(
        val userId: String,
        var login: String,
        var password: String,
        var secondFactor: String?,
        var nickname: String?,
        var salutation: String,
        var firstname: String,
        var lastname: String,
        var locale: String,
        val tradingPartnerId: Long?,
        val smallCustomerId: Long,
        var acceptedTerms: Int?,
        var acceptedPrivacy: Int?,
        var acceptNewsletter: Boolean?,
        var autoUploadType: String?,
        var aboutMe: String?,
        val createdAt: Long,
        var tsChanged: Long,
    ) {
        var advertisingLock: Boolean? = false
        var acceptClassification = false
        var acceptFaceRecognition = false
        var acceptPlaces = false
        var acceptSurvey = false
        var profilePhoto: ByteArray? = null
        var failedLogins = 0
        var lockedUntil = 0L
        val properties = LinkedHashMap<String, Pair<JsonElement, Boolean>>()
        val storages = ArrayList<Storage>()
        val orders = ArrayList<Order>()
    }

    /** A finished order; [bonus] is the discount it earns in the advantage program, in cents. */
    private class Order(val id: String, val timestamp: Long, val billSum: Long, val currency: String, val bonus: Long?)

    private class Storage(
        val id: String, val type: String, val description: String, val amountInMegaBytes: Int,
        val startDate: Long, val endDate: Long, val purchasePrice: Int, val purchasePriceCurrency: String,
    )

    private class RefreshToken(val id: String, var login: String, val deviceName: String, val clientVersion: String?, val createdAt: Long, val validUntil: Long)

    private class Session(
        val cldId: String, var login: String, val deviceName: String, val remoteIp: String?,
        var validUntil: Long, val secure: Boolean, val refreshTokenId: String?, val clientVersion: String?,
    )

    private class Photo(
        val id: String, var owner: String, var name: String, val bytes: ByteArray, val mimeType: String,
        var timestamp: Long, val tsUploaded: Long, val width: Int, val height: Int, val duration: Int?,
    ) {
        val md5Hash: String = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
        val avgHexColor: String? = averageColor(bytes)
        var tsChanged = tsUploaded
        var rotation: Int? = null
        var rating: Int? = null
        var userComment: String? = null
        var lat: Double? = null
        var lon: Double? = null
        var trashTs: Long? = null
        val isVideo get() = mimeType.startsWith("video/")
    }

    private val lock = Any()
    private val users = LinkedHashMap<String, User>()
    private val sessions = LinkedHashMap<String, Session>()
    private val refreshTokens = LinkedHashMap<String, RefreshToken>()
    private val photos = LinkedHashMap<String, Photo>()
    private class Country(val locale: String, val name: String, val requiredAge: Int)
    private class TextResource(val type: String, val locale: String, val configKey: String, val text: String)
    private val countries = ArrayList<Country>()
    private val textResources = ArrayList<TextResource>()
    private var nextId = 1000L

    private val gson: Gson = GsonBuilder().create()
    private var server: HttpServer? = null

    /** Every request in the order it came. */
    val calls: MutableList<Call> = CopyOnWriteArrayList()

    /** The API base URL to give the app, e.g. http://localhost:41234/api/2.0/api/. */
    val baseUrl: String
        get() = "http://localhost:${checkNotNull(server) { "not started" }.address.port}$PREFIX"

    /** Starts on [port] of localhost, a free one when 0. */
    fun start(port: Int = 0): PhotoCloudServer = apply {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.executor = Executors.newCachedThreadPool { Thread(it, "photo-cloud-stand-in").apply { isDaemon = true } }
        http.createContext("/") { exchange -> serve(exchange) }
        http.start()
        server = http
    }

    override fun close() {
        server?.stop(0)
        server = null
    }

    // region Seeding and test control

    /**
     * Adds a user who may log in at once; the terms are taken as accepted unless told otherwise.
     * Every text field has a value by default, as Robolectric's AccountManager, where the app keeps
     * the session's user, takes no empty user data.
     */
    fun addUser(
        login: String, password: String, firstname: String = "Test", lastname: String = "User",
        secondFactor: String? = null, acceptedTerms: Int? = termsVersion, acceptedPrivacy: Int? = privacyVersion,
        locale: String = "en_GB", nickname: String? = firstname, salutation: String = "none", autoUploadType: String? = "none",
        tradingPartnerId: Long? = null,
    ): String = synchronized(lock) {
        createUser(login, password, nickname, salutation, firstname, lastname, locale, tradingPartnerId, null, autoUploadType, null).also {
            it.secondFactor = secondFactor
            it.acceptedTerms = acceptedTerms
            it.acceptedPrivacy = acceptedPrivacy
        }.userId
    }

    /** Adds storage to a user's account; returns its id. */
    fun addStorage(login: String, amountInMegaBytes: Int, startDate: Long = clock(), endDate: Long = startDate + YEAR_MILLIS,
                   type: String = "PURCHASED", purchasePrice: Int = 0): String = synchronized(lock) {
        val user = users[login] ?: error("no user $login")
        val storage = Storage(newId("s"), type, "$amountInMegaBytes MB", amountInMegaBytes, startDate, endDate, purchasePrice, "EUR")
        user.storages += storage
        storage.id
    }

    /** Adds a finished order (sums in cents) to a user's order history; returns its id. */
    fun addOrder(login: String, billSum: Long, bonus: Long? = null, timestamp: Long = clock()): String = synchronized(lock) {
        val user = users[login] ?: error("no user $login")
        val order = Order(newId("o"), timestamp, billSum, "EUR", bonus)
        user.orders += order
        order.id
    }

    /** A user property's value as the server keeps it (JSON text), null when unset. */
    fun userProperty(login: String, key: String): String? = synchronized(lock) { users[login]?.properties?.get(key)?.first?.toString() }

    /** Sets a user property, as POST account/user/properties/{key} does. */
    fun setUserProperty(login: String, key: String, value: String) = synchronized(lock) {
        (users[login] ?: error("no user $login")).properties[key] = JsonParser.parseString(gson.toJson(value)) to false
    }

    /** Adds a photo or video (by its file name's extension) to a user's cloud; returns its id. */
    fun addPhoto(login: String, file: File, timestamp: Long = file.lastModified()): String =
        addPhoto(login, file.name, file.readBytes(), mimeTypeOf(file.name), timestamp)

    fun addPhoto(
        login: String, name: String, bytes: ByteArray, mimeType: String = mimeTypeOf(name), timestamp: Long = clock(),
        width: Int? = null, height: Int? = null, duration: Int? = null,
    ): String = synchronized(lock) {
        check(login in users) { "no user $login" }
        val image = if (mimeType.startsWith("image/")) readImage(bytes) else null
        val photo = Photo(newId(""), login, name, bytes, mimeType, timestamp, clock(),
            width ?: image?.width ?: 0, height ?: image?.height ?: 0, duration)
        photos[photo.id] = photo
        photo.id
    }

    /** Adds a country users can register in (account/cmpLocales), by its language tag, e.g. de-DE. */
    fun addLocale(locale: String, name: String, requiredAge: Int = 16) = synchronized(lock) {
        countries += Country(normalLocale(locale), name, requiredAge)
    }

    /**
     * Adds a text of [type] (e.g. termsAndConditions, privacyPolicy, salutation) in [locale]; a type
     * with several entries per locale (salutations) tells them apart by [configKey].
     */
    fun addTextResource(type: String, locale: String, text: String, configKey: String = type) = synchronized(lock) {
        textResources += TextResource(type, normalLocale(locale), configKey, text)
    }

    /** The account of [login] as account/user reports it; null when there is none. */
    fun account(login: String): Map<String, Any?>? = synchronized(lock) { users[login]?.let(::userJson) }

    /** A photo as the server describes it (rating, trashTs, ...), or null when it is gone. */
    fun photo(id: String): Map<String, Any?>? = synchronized(lock) { photos[id]?.let { detailJson(it, it.owner) } }

    /** Lets every session of [login] run out, as if its lifetime had passed. */
    fun expireSessions(login: String) = synchronized(lock) {
        sessions.values.filter { it.login == login }.forEach { it.validUntil = clock() - 1 }
    }

    /** The ids of the sessions the server holds for [login]. */
    fun sessionIds(login: String): List<String> = synchronized(lock) { sessions.values.filter { it.login == login }.map { it.cldId } }

    /** API paths (e.g. sharing/all) answered with 503, as a server that is down answers them, until removed. */
    val unavailablePaths: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    // endregion

    private fun serve(exchange: HttpExchange) {
        val requestId = UUID.randomUUID().toString()
        try {
            val path = exchange.requestURI.rawPath
            val query = parseQuery(exchange.requestURI.rawQuery)
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val body = exchange.requestBody.readBytes()
            // Local events: the reverse geocoder (NominatimService) asks outside the API prefix.
            if (path == "/nominatim/reverse") return synchronized(lock) { nominatimReverse(query) }.send(exchange, null)
            if (!path.startsWith(PREFIX)) throw ApiError(404, 404, "no such resource: $path")
            val call = Call(exchange.requestMethod, path.removePrefix(PREFIX), query, headers, exchange.remoteAddress?.address?.hostAddress)
            calls += call
            val reply = synchronized(lock) { route(call, body) }
            exchange.responseHeaders.add("cmp-request-id", requestId)
            exchange.responseHeaders.add("cmp-server-id", SERVER_ID)
            reply.send(exchange, call.header("range"))
        } catch (e: ApiError) {
            val error = JsonObject().apply {
                addProperty("code", e.code)
                addProperty("message", e.message)
                e.additional?.let { addProperty("additional", it) }
                addProperty("supportToken", requestId)
            }
            exchange.responseHeaders.add("cmp-request-id", requestId)
            exchange.responseHeaders.add("cmp-server-id", SERVER_ID)
            Reply(e.status, gson.toJson(error).toByteArray(), JSON).send(exchange, null)
        } catch (e: Exception) {
            Reply(500, gson.toJson(mapOf("code" to 500, "message" to e.toString())).toByteArray(), JSON).send(exchange, null)
        } finally {
            exchange.close()
        }
    }

    private fun route(call: Call, body: ByteArray): Reply {
        val parts = call.path.trim('/').split('/')
        val binary = call.method == "GET" && (parts.firstOrNull() == "photos" && (parts.size == 3 && parts[2] == "videoStream" ||
            parts.size == 2 && '.' in parts[1]) || parts.lastOrNull()?.endsWith(".png") == true ||
            parts.size >= 4 && parts[2] == "previews")
        // Every API call names its client; image and video loads come from image loaders that
        // carry only the session id.
        if (!binary && call.header("apiAccessKey") == null) throw ApiError(403, 403, "the apiAccessKey header is missing")
        if (call.path in unavailablePaths) throw ApiError(503, 503, "the service is unavailable")
        return when {
            call.method == "POST" && call.path == "account/session" -> createSession(call, json(body))
            call.method == "POST" && call.path == "account/user" -> register(json(body))
            call.method == "GET" && call.path == "system/passwordPolicy" -> passwordPolicy()
            call.method == "POST" && call.path == "account/user/resetPassword" -> resetPassword(json(body))
            call.method == "GET" && call.path == "account/cmpLocales" -> ok(mapOf("cmpLocales" to countries.map {
                mapOf("locale" to it.locale, "name" to it.name, "requiredAge" to it.requiredAge.toString())
            }))
            call.method == "GET" && call.path == "textResources/formattedTextsDownload" -> formattedText(call.query)
            call.method == "GET" && parts.size == 3 && call.path.startsWith("textResources/userConfigTextResources/") ->
                userConfigTexts(decode(parts[2]), call.query["locale"])
            // Shared album: a guest opens a share by its token, then reads that album or event.
            call.method == "POST" && call.path == "sharing/session" -> openSharingSession(json(body))
            call.method == "GET" && (parts[0] == "photoAlbums" || parts[0] == "photoEvents") &&
                (call.header("cldId") ?: call.query["cldId"]) in sharingSessions -> sharedContainer(call, parts)
            else -> authorized(call, parts, body, session(call))
        }
    }

    private fun authorized(call: Call, parts: List<String>, body: ByteArray, session: Session): Reply {
        val user = users.getValue(session.login)
        val method = call.method
        return when {
            call.path == "account/session/secure" && method == "POST" -> secureSession(session, user, json(body))
            call.path == "account/session" && method == "DELETE" -> deleteSession(session, call.query["invalidateRefreshToken"] != "false")
            call.path == "account" && method == "GET" -> ok(sessionJson(session, withTradingPartner = true))
            call.path == "account/user" && method == "PUT" -> updateUser(session, user, json(body))
            call.path == "account/user" && method == "DELETE" -> deleteUser(user, call.query["password"], call.query["secondFactor"])
            call.path == "account/user/storages" && method == "GET" -> storages(user, call.query["includeExpired"] != "false")
            call.path == "account/user/storages/stats" && method == "GET" -> ok(storageStats(user))
            parts.size == 4 && call.path.startsWith("account/user/properties/") -> property(user, method, parts[3], body)
            call.path == "account/user/profilePhoto" && method == "POST" -> uploadProfilePhoto(user, call, body)
            call.path == "account/user/profilePhoto" && method == "DELETE" -> deleteProfilePhoto(user)
            call.path == "account/user/profilePhoto.png" && method == "GET" -> profilePhoto(user)
            parts.size == 4 && parts[3] == "profilePhoto.png" && method == "GET" ->
                profilePhoto(users.values.firstOrNull { it.userId == decode(parts[2]) } ?: throw ApiError(404, 404, "no such user"))
            call.path == "orders" && method == "GET" -> orders(user)
            call.path == "orders" && method == "POST" -> createOrder(call, user, json(body))
            parts[0] == "photos" -> photos(call, parts, body, user)
            parts[0] == "trashbin" -> trashBin(call, parts, body, user)
            parts[0] == "sharing" -> sharing(call, parts, body, user)
            // Upload: background uploads announced, sent in parts and finished into a photo.
            parts[0] == "backgroundUpload" && parts.getOrNull(1) == "photo" -> backgroundUpload(call, parts, body, user)
            // The dashboard's tiles.
            call.path == "dashboard" && method == "GET" -> dashboard(user)
            call.path == "news" && method == "GET" -> news(user)
            // Cover pickers: a person's cover photo, and a person's photos as the faces cover picker reads them.
            parts.size == 4 && parts[0] == "faces" && parts[3] == "coverPhoto" && method == "PUT" ||
                parts.size == 3 && parts[0] == "photoAlbums" && parts[2] == "allPhotos" && decode(parts[1]) in clusters -> covers(call, parts, body, user)
            // Faces overview: persons' visibility and merging (the rest of faces/ as the lightbox's part serves it).
            parts[0] == "faces" && parts.getOrNull(1) == "clusters" -> faces(call, parts, body, user) ?: lightbox(call, parts, body, user)
            // Tags: the user's tags, one tag and its photos.
            parts[0] == "tags" && method == "GET" -> tags(call, parts, user)
            // Places: the user's photo places as a cluster tree (reverse geocoding as the lightbox's part serves it).
            call.path == "geo/clusterTree" && method == "GET" -> clusterTree(user)
            // Lightbox: tags, place names and faces of a photo.
            parts[0] == "geo" || parts[0] == "faces" -> lightbox(call, parts, body, user)
            // Albums: list, create, read, rename and cover, delete, photos in and out.
            parts[0] == "photoAlbums" -> albums(call, parts, body, user)
            // Events: the user's photo events and their photos.
            parts[0] == "photoEvents" -> events(call, parts, body, user)
            // Projects and ordered products: list, read, photos, previews, lock and delete.
            parts[0] == "projects" || parts[0] == "orderedProducts" -> projects(call, parts, body, user)
            // Reorder: a trading partner's resources (its logo lies under them).
            parts[0] == "tradingPartners" && parts.size == 2 && method == "GET" -> {
                val id = decode(parts[1])
                if (users.values.none { it.tradingPartnerId?.toString() == id }) throw ApiError(404, 404, "no such trading partner: $id")
                ok(mapOf("resourceBaseUrl" to "http://${call.header("host") ?: "localhost"}/partners/$id"))
            }
            else -> throw ApiError(404, 404, "no such resource: ${call.method} ${call.path}")
        }
    }

    // region Sessions

    /** The session named by the cldId header or query parameter; a 401 when it is unknown or over. */
    private fun session(call: Call): Session {
        val cldId = call.header("cldId") ?: call.query["cldId"] ?: throw ApiError(401, 102, "no session id")
        val session = sessions[cldId] ?: throw ApiError(401, 102, "unknown session")
        if (session.validUntil <= clock()) throw ApiError(401, 102, "the session has expired")
        return session
    }

    private fun createSession(call: Call, request: JsonObject): Reply {
        val login = request.string("login") ?: throw ApiError(400, 101, "login is missing")
        val deviceName = request.string("deviceName") ?: "unknown device"
        val refreshTokenId = request.string("refreshToken")
        val user = users[login]
        val now = clock()
        if (refreshTokenId != null) {
            val token = refreshTokens[refreshTokenId]
            if (token == null || token.login != login || token.validUntil <= now || user == null) {
                throw ApiError(400, 102, "the refresh token is not valid")
            }
            return ok(sessionJson(newSession(call, user, deviceName, request.long("lifetime"), secure = false, token.id)))
        }
        if (user == null) throw ApiError(400, 101, "login or password is not correct")
        if (user.lockedUntil > now) {
            throw ApiError(400, 103, "too many failed logins", ((user.lockedUntil - now + 999) / 1000).toString())
        }
        if (request.string("password") != user.password) {
            user.failedLogins++
            if (user.failedLogins >= MAX_FAILED_LOGINS) {
                user.failedLogins = 0
                user.lockedUntil = now + LOGIN_LOCK_MILLIS
            }
            throw ApiError(400, 101, "login or password is not correct")
        }
        user.failedLogins = 0
        user.secondFactor?.let { expected ->
            val given = request.string("secondFactor") ?: throw ApiError(400, 125, "a second factor is needed")
            if (given != expected) throw ApiError(400, 126, "the second factor is not correct")
        }
        request.int("acceptsMyphotosTermsVersion")?.let { if (it >= termsVersion) user.acceptedTerms = it }
        request.int("acceptsMyphotosPrivacyVersion")?.let { if (it >= privacyVersion) user.acceptedPrivacy = it }
        if ((user.acceptedTerms ?: 0) < termsVersion) {
            throw ApiError(400, 119, "the terms are not accepted", gson.toJson(mapOf("locale" to user.locale, "version" to termsVersion)))
        }
        if ((user.acceptedPrivacy ?: 0) < privacyVersion) {
            throw ApiError(400, 120, "the privacy policy is not accepted", gson.toJson(mapOf("locale" to user.locale, "version" to privacyVersion)))
        }
        val tokenId = if (request.boolean("createRefreshToken") == true) {
            RefreshToken(newId("rt-"), login, deviceName, call.header("clientVersion"), now, now + YEAR_MILLIS)
                .also { refreshTokens[it.id] = it }.id
        } else {
            null
        }
        return ok(sessionJson(newSession(call, user, deviceName, request.long("lifetime"), secure = false, tokenId)))
    }

    private fun newSession(call: Call, user: User, deviceName: String, lifetimeSeconds: Long?, secure: Boolean, refreshTokenId: String?): Session {
        val lifetime = lifetimeSeconds?.let { TimeUnit.SECONDS.toMillis(it) } ?: sessionLifetimeMillis
        val session = Session(UUID.randomUUID().toString(), user.login, deviceName, call.remoteIp,
            clock() + lifetime, secure, refreshTokenId, call.header("clientVersion"))
        sessions[session.cldId] = session
        return session
    }

    private fun secureSession(session: Session, user: User, request: JsonObject): Reply {
        if (request.string("password") != user.password) throw ApiError(403, 101, "the password is not correct")
        if (request.boolean("keepOldSession") != true) sessions.remove(session.cldId)
        val secure = Session(UUID.randomUUID().toString(), user.login, session.deviceName, session.remoteIp,
            clock() + sessionLifetimeMillis, true, session.refreshTokenId, session.clientVersion)
        sessions[secure.cldId] = secure
        return ok(sessionJson(secure))
    }

    private fun deleteSession(session: Session, invalidateRefreshToken: Boolean): Reply {
        sessions.remove(session.cldId)
        if (invalidateRefreshToken && session.refreshTokenId != null) {
            refreshTokens.remove(session.refreshTokenId)
            sessions.values.removeAll { it.refreshTokenId == session.refreshTokenId }
        }
        return Reply(204, ByteArray(0), null)
    }

    private fun sessionJson(session: Session, withTradingPartner: Boolean = false): Map<String, Any?> {
        val user = users.getValue(session.login)
        val token = session.refreshTokenId?.let { refreshTokens[it] }
        return linkedMapOf<String, Any?>(
            "session" to linkedMapOf(
                "cldId" to session.cldId, "deviceName" to session.deviceName, "remoteIp" to session.remoteIp,
                "validUntil" to session.validUntil, "secure" to session.secure, "restricted" to false,
            ),
            "client" to mapOf("id" to 1, "name" to "MyPhotos", "version" to session.clientVersion),
            "user" to userJson(user),
            "refreshToken" to token?.let {
                linkedMapOf(
                    "id" to it.id, "clientId" to 1, "clientVersion" to it.clientVersion, "deviceName" to it.deviceName,
                    "createdAt" to it.createdAt, "validUntil" to it.validUntil,
                )
            },
        ).apply { if (withTradingPartner) put("tradingPartnerId", user.tradingPartnerId) }
    }

    // endregion

    // region Account

    /** Logins a password reset mail went to; an unknown login gets the same answer and no mail. */
    val passwordResetMails: MutableList<String> = CopyOnWriteArrayList()

    private fun resetPassword(request: JsonObject): Reply {
        val login = request.string("login") ?: throw ApiError(400, 101, "login is missing")
        if (users.containsKey(login)) passwordResetMails += login
        return Reply(204, ByteArray(0), null)
    }

    private fun passwordPolicy(): Reply = ok(
        mapOf(
            "minimumPasswordLength" to minimumPasswordLength,
            "minimumPointsForYellow" to minimumPointsForYellow,
            "minimumPointsForGreen" to minimumPointsForGreen,
        )
    )

    private fun register(request: JsonObject): Reply {
        val login = request.string("login").orEmpty()
        checkLogin(login)
        checkPassword(request.string("password").orEmpty())
        createUser(
            login, request.string("password").orEmpty(), request.string("nickname"), request.string("salutation").orEmpty(),
            request.string("firstname").orEmpty(), request.string("lastname").orEmpty(), request.string("locale").orEmpty().replace('-', '_'),
            request.long("tradingPartnerId"), request.boolean("acceptNewsletter"), request.string("autoUploadType"),
            request.string("aboutMe"),
        )
        return Reply(201, ByteArray(0), null)
    }

    /** The text of a type as a JSON string; without a locale, the first one of that type. */
    private fun formattedText(query: Map<String, String>): Reply {
        val type = query["type"] ?: throw ApiError(400, 400, "type is missing")
        val locale = query["locale"]?.let(::normalLocale)
        val text = textResources.firstOrNull { it.type == type && (locale == null || it.locale == locale) }
            ?: throw ApiError(404, 404, "no text $type for locale $locale")
        return ok(text.text)
    }

    private fun userConfigTexts(type: String, locale: String?): Reply {
        val wanted = locale?.let(::normalLocale)
        val list = textResources.filter { it.type == type && it.locale == wanted }
            .map { mapOf("configKey" to it.configKey, "textResource" to it.text) }
        return ok(mapOf("textResources" to list))
    }

    /** Language tags come as de-DE or de_DE; both name the same locale. */
    private fun normalLocale(locale: String): String = locale.replace('_', '-')

    private fun checkLogin(login: String) {
        if (!EMAIL.matches(login)) throw ApiError(400, 112, "the e-mail address is not valid")
        if (login in users) throw ApiError(400, 108, "the e-mail address is already registered")
    }

    private fun checkPassword(password: String) {
        if (password.length < minimumPasswordLength) {
            throw ApiError(400, 104, "the password is too weak", minimumPasswordLength.toString())
        }
    }

    private fun createUser(
        login: String, password: String, nickname: String?, salutation: String, firstname: String, lastname: String,
        locale: String, tradingPartnerId: Long?, acceptNewsletter: Boolean?, autoUploadType: String?, aboutMe: String?,
    ): User {
        val now = clock()
        val user = User(newId("u"), login, password, null, nickname, salutation, firstname, lastname, locale, tradingPartnerId,
            nextId++, null, null, acceptNewsletter, autoUploadType, aboutMe, now, now)
        user.storages += Storage(newId("s"), "FREE", "Free storage", FREE_STORAGE_MB, now, now + 100 * YEAR_MILLIS, 0, "EUR")
        users[login] = user
        return user
    }

    private fun updateUser(session: Session, user: User, request: JsonObject): Reply {
        val newLogin = request.string("newLogin")
        val newPassword = request.string("newPassword")
        if ((newLogin != null || newPassword != null) && !session.secure) {
            throw ApiError(403, 105, "changing login or password needs a secure session")
        }
        newLogin?.takeIf { it != user.login }?.let {
            checkLogin(it)
            users.remove(user.login)
            sessions.values.filter { s -> s.login == user.login }.forEach { s -> s.login = it }
            refreshTokens.values.filter { t -> t.login == user.login }.forEach { t -> t.login = it }
            photos.values.filter { p -> p.owner == user.login }.forEach { p -> p.owner = it }
            user.login = it
            users[it] = user
        }
        newPassword?.let {
            checkPassword(it)
            user.password = it
        }
        request.string("nickname")?.let { user.nickname = it }
        request.string("salutation")?.let { user.salutation = it }
        request.string("firstname")?.let { user.firstname = it }
        request.string("lastname")?.let { user.lastname = it }
        request.string("autoUploadType")?.let { user.autoUploadType = it }
        request.boolean("advertisingLock")?.let { user.advertisingLock = it }
        request.boolean("acceptNewsletter")?.let { user.acceptNewsletter = it }
        request.boolean("acceptClassification")?.let { user.acceptClassification = it }
        request.boolean("acceptPlaces")?.let { user.acceptPlaces = it }
        request.boolean("acceptSurvey")?.let { user.acceptSurvey = it }
        request.boolean("acceptFaceRecognition")?.let { user.acceptFaceRecognition = it }
        user.tsChanged = clock()
        return ok(userJson(user))
    }

    /** Deletes the account with its sessions and photos, once the password (and second factor) match. */
    private fun deleteUser(user: User, password: String?, secondFactor: String?): Reply {
        if (password != user.password) throw ApiError(400, 101, "the password is not correct")
        user.secondFactor?.let { expected ->
            if (secondFactor.isNullOrEmpty()) throw ApiError(400, 125, "a second factor is needed")
            if (secondFactor != expected) throw ApiError(400, 126, "the second factor is not correct")
        }
        users.remove(user.login)
        sessions.values.removeAll { it.login == user.login }
        refreshTokens.values.removeAll { it.login == user.login }
        photos.values.removeAll { it.owner == user.login }
        return Reply(204, ByteArray(0), null)
    }

    private fun userJson(user: User): Map<String, Any?> = linkedMapOf(
        "login" to user.login, "nickname" to user.nickname, "salutation" to user.salutation,
        "firstname" to user.firstname, "lastname" to user.lastname,
        "language" to user.locale.substringBefore('_').ifEmpty { null },
        "autoUploadType" to user.autoUploadType,
        "acceptedCeweMyPhotosTermsAndConditionsVersion" to user.acceptedTerms,
        "acceptedCeweMyPhotosPrivacyPolicyVersion" to user.acceptedPrivacy,
        "tradingPartnerId" to user.tradingPartnerId, "smallCustomerId" to user.smallCustomerId,
        "hasProfilePhoto" to (user.profilePhoto != null), "advertisingLock" to user.advertisingLock,
        "acceptNewsletter" to user.acceptNewsletter, "acceptClassification" to user.acceptClassification,
        "acceptFaceRecognition" to user.acceptFaceRecognition, "acceptPlaces" to user.acceptPlaces,
        "country" to user.locale.substringAfter('_', "").ifEmpty { null }, "aboutMe" to user.aboutMe,
        "tsChanged" to user.tsChanged,
    )

    private fun storages(user: User, includeExpired: Boolean): Reply {
        val now = clock()
        val list = user.storages.filter { includeExpired || it.endDate > now }.map {
            linkedMapOf(
                "id" to it.id, "type" to it.type, "description" to it.description,
                "purchasePriceCurrency" to it.purchasePriceCurrency, "amountInMegaBytes" to it.amountInMegaBytes,
                "startDate" to it.startDate, "endDate" to it.endDate, "purchasePrice" to it.purchasePrice,
            )
        }
        return ok(mapOf("storages" to list))
    }

    /** Sizes in megabytes, rounded up, from the user's photos, videos and trash. */
    private fun storageStats(user: User): Map<String, Any?> {
        val now = clock()
        val own = photos.values.filter { it.owner == user.login }
        val (trash, kept) = own.partition { it.trashTs != null }
        val (videos, images) = kept.partition { it.isVideo }
        fun mb(list: List<Photo>) = megaBytes(list.sumOf { it.bytes.size.toLong() })
        val total = user.storages.filter { it.startDate <= now && it.endDate > now }.sumOf { it.amountInMegaBytes.toLong() }
        val used = megaBytes(own.sumOf { it.bytes.size.toLong() })
        val available = max(0, total - used)
        val photoSize = if (images.isEmpty()) DEFAULT_PHOTO_MB else max(1, mb(images) / images.size)
        val videoSize = if (videos.isEmpty()) DEFAULT_VIDEO_MB else max(1, mb(videos) / videos.size)
        return linkedMapOf(
            "storageUsedInMegaBytes" to used, "storageAvailableInMegaBytes" to available,
            "photoCount" to images.size, "estimatedFreePhotoCount" to available / photoSize,
            "nextOrderingDate" to 0, "photoStorageUsedInMegaBytes" to mb(images),
            "videoStorageUsedInMegaBytes" to mb(videos), "videoCount" to videos.size,
            "estimatedFreeVideoCount" to available / videoSize,
            "projectStorageUsedInMegaBytes" to 0, "projectCount" to 0, "estimatedFreeProjectCount" to 0,
            "reorderStorageUsedInMegaBytes" to 0, "reorderCount" to 0, "estimatedFreeReorderCount" to 0,
            "trashStorageUsedInMegaBytes" to mb(trash), "trashElementCount" to trash.size,
        )
    }

    private fun property(user: User, method: String, key: String, body: ByteArray): Reply {
        val name = decode(key)
        if (method == "POST") {
            val request = json(body)
            val value = request.get("value") ?: throw ApiError(400, 400, "value is missing")
            user.properties[name] = value to (request.boolean("clientProperty") ?: false)
        } else if (method != "GET") {
            throw ApiError(405, 405, "$method is not allowed here")
        }
        val stored = user.properties[name]
        val answer = JsonObject().apply {
            addProperty("key", name)
            stored?.let { add("value", it.first) }
            addProperty("clientConfig", stored?.second ?: false)
        }
        return Reply(200, gson.toJson(answer).toByteArray(), JSON)
    }

    private fun uploadProfilePhoto(user: User, call: Call, body: ByteArray): Reply {
        val boundary = call.header("content-type")?.substringAfter("boundary=", "")?.trim('"')
        val image = if (boundary.isNullOrEmpty()) body else firstPart(body, boundary)
        if (image.isEmpty()) throw ApiError(400, 400, "the request carries no image")
        user.profilePhoto = image
        user.tsChanged = clock()
        return Reply(204, ByteArray(0), null)
    }

    private fun deleteProfilePhoto(user: User): Reply {
        if (user.profilePhoto == null) throw ApiError(404, 404, "there is no profile photo")
        user.profilePhoto = null
        user.tsChanged = clock()
        return Reply(204, ByteArray(0), null)
    }

    private fun profilePhoto(user: User): Reply {
        val bytes = user.profilePhoto ?: throw ApiError(404, 404, "there is no profile photo")
        val image = readImage(bytes) ?: return Reply(200, bytes, "application/octet-stream")
        return Reply(200, encode(image, "png"), "image/png")
    }

    // endregion

    // region Orders

    private fun money(cents: Long, currency: String) = String.format(Locale.GERMANY, "%d,%02d %s", cents / 100, cents % 100, currency)

    /** The user's orders; the advantage program's discount is the sum of the orders' bonuses. */
    private fun orders(user: User): Reply {
        val list = user.orders.map {
            linkedMapOf(
                "timestamp" to it.timestamp, "orderId" to it.id, "opsOrderId" to it.id.removePrefix("o").toLong(),
                "login" to user.login, "billSum" to it.billSum, "billSumFormatted" to money(it.billSum, it.currency),
                "billSumCurrency" to it.currency, "orderPositions" to emptyList<Any>(),
                "chargeableInformation" to it.bonus?.let { bonus ->
                    mapOf("amount" to bonus, "currency" to it.currency, "amountFormatted" to money(bonus, it.currency), "timestamp" to it.timestamp)
                },
            )
        }
        val bonuses = user.orders.mapNotNull { it.bonus }
        val discount = if (bonuses.isEmpty()) null else bonuses.sum().let {
            mapOf("amount" to it, "currency" to "EUR", "amountFormatted" to money(it, "EUR"), "timestamp" to null)
        }
        return ok(mapOf("orders" to list, "chargeableInformation" to discount))
    }

    /** Starts an order of a product (or a reorder of an order); the answer is the shop page that continues it. */
    private fun createOrder(call: Call, user: User, request: JsonObject): Reply {
        val what = request.string("product")?.let { "product=$it" }
            ?: request.string("orderId")?.let { id ->
                // An order of the history, or one of the user's ordered products.
                (user.orders.firstOrNull { it.id == id }?.id ?: orderedProducts[id]?.takeIf { it.owner == user.login }?.id)
                    ?.let { "reorder=$id" } ?: throw ApiError(404, 404, "no such order")
            }
            ?: throw ApiError(400, 400, "the order names no product")
        val host = call.header("host") ?: "localhost"
        return ok(mapOf("url" to "http://$host/shop/checkout/${newId("c")}?$what&customer=${user.userId}"))
    }

    // endregion

    // region Photos

    private fun photos(call: Call, parts: List<String>, body: ByteArray, user: User): Reply {
        val method = call.method
        val query = call.query
        return when {
            parts.size == 1 && method == "DELETE" -> deletePhotos(user, ids(query["ids"]), query["force"] == "true")
            parts.size == 2 && parts[1] == "all" && method == "GET" -> listPhotos(user, query["ids"], query["orderDirection"])
            parts.size == 2 && parts[1] == "photosOfTheDay" && method == "GET" -> photosOfTheDay(user, query)
            parts.size == 2 && '.' in parts[1] && method == "GET" -> download(user, parts[1], query)
            parts.size == 2 && method == "GET" -> ok(detailJson(photo(user, parts[1], trashed = true), user.login))
            parts.size == 2 && method == "PUT" -> updatePhoto(photo(user, parts[1], trashed = false), json(body))
            parts.size == 3 && parts[2] == "videoStream" && method == "GET" -> videoStream(user, parts[1])
            // Timelines: the filter sheet's options and search.
            call.path == "photos/search/filter" && method == "GET" -> filterOptions(user, query["contextType"], query["contextId"])
            call.path == "photos/search/filter" && method == "POST" -> searchFilter(user, json(body))
            parts.size == 3 && parts[2] == "tags" && method == "GET" -> photoTags(photo(user, parts[1], trashed = false))
            // Search: full text and suggestions while typing.
            call.path == "photos/search/fulltext" && method == "GET" -> searchFulltext(user, query)
            call.path == "photos/search/suggest" && method == "GET" -> searchSuggest(user, query)
            parts.size == 2 && parts[0] == "locations" && method == "GET" -> location(decode(parts[1]))
            else -> throw ApiError(404, 404, "no such resource: $method ${call.path}")
        }
    }

    private fun photo(user: User, id: String, trashed: Boolean): Photo {
        val photo = photos[decode(id)]
        if (photo == null || photo.owner != user.login || (!trashed && photo.trashTs != null)) {
            throw ApiError(404, 404, "photo $id not found")
        }
        return photo
    }

    private fun listPhotos(user: User, ids: String?, orderDirection: String?): Reply {
        val own = photos.values.filter { it.owner == user.login && it.trashTs == null }
        val chosen = if (ids == null) own else ids(ids).let { wanted -> own.filter { it.id in wanted } }
        val sorted = chosen.sortedBy { it.timestamp }.let { if (orderDirection.equals("asc", true)) it else it.reversed() }
        return ok(mapOf("photos" to sorted.map(::photoJson)))
    }

    private fun updatePhoto(photo: Photo, change: JsonObject): Reply {
        change.string("name")?.let { photo.name = it }
        change.long("timestamp")?.let { photo.timestamp = it }
        change.int("rotation")?.let { photo.rotation = ((it % 360) + 360) % 360 }
        change.int("rating")?.let {
            if (it !in 0..5) throw ApiError(400, 400, "a rating goes from 0 to 5")
            photo.rating = it
        }
        change.string("userComment")?.let { photo.userComment = it }
        change.double("lat")?.let { photo.lat = it }
        change.double("lon")?.let { photo.lon = it }
        if (change.boolean("removeGpsData") == true) {
            photo.lat = null
            photo.lon = null
        }
        photo.tsChanged = clock()
        return ok(detailJson(photo, photo.owner))
    }

    // Timelines: the filter options counted over the user's photos, and the search by them.
    private fun typeOf(photo: Photo): String = when {
        photo.isVideo -> "video"
        photo.mimeType in setOf("image/x-adobe-dng", "image/x-canon-cr2", "image/x-nikon-nef") -> "raw"
        else -> "image"
    }

    private fun yearOf(photo: Photo): Int = Calendar.getInstance().apply { timeInMillis = photo.timestamp }.get(Calendar.YEAR)

    private fun filterOptions(user: User, contextType: String?, contextId: String?): Reply {
        // A context (an album's or event's detail) counts only that container's photos.
        val context = contextId?.let { containers[it] }?.photoIds
        val own = photos.values.filter { it.owner == user.login && it.trashTs == null && (context == null || it.id in context) }
        fun ratingCount(rating: Int) = own.count { (it.rating ?: 0) == rating }
        return ok(linkedMapOf(
            "contextId" to contextId, "contextType" to contextType,
            "faces" to emptyList<Any>(), "locations" to emptyList<Any>(), "tags" to emptyList<Any>(),
            "types" to listOf("image", "raw", "video").associateWith { type -> own.count { typeOf(it) == type } },
            "ratings" to linkedMapOf("five" to ratingCount(5), "four" to ratingCount(4), "three" to ratingCount(3),
                "two" to ratingCount(2), "one" to ratingCount(1), "none" to ratingCount(0)),
            "years" to own.groupingBy(::yearOf).eachCount().toSortedMap(reverseOrder()).map { (year, count) -> mapOf("year" to year, "count" to count) },
            "models" to emptyList<Any>(),
        ))
    }

    /** The ids of the photos that match every criterion given; within one criterion any value matches. */
    private fun searchFilter(user: User, query: JsonObject): Reply {
        fun values(name: String): List<String>? = query.value(name)?.asJsonArray?.map { it.asString }
        val types = values("types")
        val ratings = values("ratings")?.map { it.toInt() }
        val years = values("years")?.map { it.toInt() }
        val unknown = listOf("models", "faces", "locations", "tags").filter { !values(it).isNullOrEmpty() }
        val found = photos.values.filter { it.owner == user.login && it.trashTs == null }
            .filter { types.isNullOrEmpty() || typeOf(it) in types }
            .filter { ratings.isNullOrEmpty() || (it.rating ?: 0) in ratings }
            .filter { years.isNullOrEmpty() || yearOf(it) in years }
            .filter { unknown.isEmpty() } // this server keeps no camera models, faces, places or tags
            .sortedByDescending { it.timestamp }
        return ok(linkedMapOf("total" to found.size, "query" to null, "photoIds" to found.map { it.id },
            "entities" to emptyList<Any>(), "corrections" to null, "serviceAvailable" to true))
    }

    /** Moves the photos to the trash, or removes them for good with force. */
    private fun deletePhotos(user: User, ids: Set<String>, force: Boolean): Reply {
        val now = clock()
        ids.mapNotNull { photos[it] }.filter { it.owner == user.login }.forEach {
            if (force) photos.remove(it.id) else it.trashTs = it.trashTs ?: now
        }
        return Reply(204, ByteArray(0), null)
    }

    /** photos/{id}.{extension}: the original with "org", else a JPEG scaled to the size asked for. */
    private fun download(user: User, file: String, query: Map<String, String>): Reply {
        val id = decode(file.substringBeforeLast('.'))
        val extension = file.substringAfterLast('.')
        val photo = photos[id]?.takeIf { it.owner == user.login }
        if (photo == null) {
            if (query["errorImage"] == "true") return Reply(200, encode(errorImage(), "jpg"), "image/jpeg")
            throw ApiError(404, 404, "photo $id not found")
        }
        if (extension == "org" || photo.isVideo) return Reply(200, photo.bytes, photo.mimeType)
        val image = readImage(photo.bytes) ?: return Reply(200, photo.bytes, photo.mimeType)
        return Reply(200, encode(scale(image, query["size"]), "jpg"), "image/jpeg")
    }

    private fun videoStream(user: User, id: String): Reply {
        val photo = photo(user, id, trashed = false)
        if (!photo.isVideo) throw ApiError(404, 404, "photo $id is no video")
        return Reply(200, photo.bytes, photo.mimeType)
    }

    /**
     * Pictures taken on this day of an earlier year come first, then the best rated and newest;
     * the orientation asked for (landscape, portrait, square) filters them.
     */
    private fun photosOfTheDay(user: User, query: Map<String, String>): Reply {
        val amount = query["amount"]?.toIntOrNull() ?: 1
        val today = Calendar.getInstance().apply { timeInMillis = clock() }
        val candidates = photos.values.filter { it.owner == user.login && it.trashTs == null && !it.isVideo }
            .filter {
                when (query["aspectRatio"]?.lowercase()) {
                    "landscape" -> it.width > it.height
                    "portrait" -> it.height > it.width
                    "square" -> it.width == it.height
                    else -> true
                }
            }
        fun yearsAgo(photo: Photo): Int? {
            val taken = Calendar.getInstance().apply { timeInMillis = photo.timestamp }
            val years = today.get(Calendar.YEAR) - taken.get(Calendar.YEAR)
            return years.takeIf {
                it > 0 && taken.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                    taken.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)
            }
        }
        val chosen = candidates.sortedWith(
            compareBy<Photo> { yearsAgo(it) == null }.thenByDescending { it.rating ?: 0 }.thenByDescending { it.timestamp }
        ).take(amount)
        return ok(mapOf("candidates" to chosen.map { photo ->
            linkedMapOf(
                "photo" to detailJson(photo, user.login),
                "title" to yearsAgo(photo)?.let { if (it == 1) "1 year ago" else "$it years ago" },
            )
        }))
    }

    private fun photoJson(photo: Photo): Map<String, Any?> = linkedMapOf(
        "id" to photo.id, "name" to photo.name, "md5Hash" to photo.md5Hash, "mimeType" to photo.mimeType,
        "originatorUserId" to users[photo.owner]?.userId, "timestamp" to photo.timestamp, "tsChanged" to photo.tsChanged,
        "tsUploaded" to photo.tsUploaded, "lastClassified" to 0, "width" to photo.width, "height" to photo.height,
        "rotation" to photo.rotation, "rating" to photo.rating, "duration" to photo.duration, "hidden" to false,
        "avgHexColor" to photo.avgHexColor, "videoResolutions" to videoResolutions(photo), "filesize" to photo.bytes.size,
        "hasSeries" to (photo.id in series), "favorite" to (photo.rating == 5), "trashTs" to photo.trashTs, "conversionFailed" to false,
    )

    /** The originator's profile comes only with a photo someone other than the [viewer] added. */
    private fun detailJson(photo: Photo, viewer: String): Map<String, Any?> {
        val owner = users[photo.owner]
        return linkedMapOf(
            "id" to photo.id, "name" to photo.name, "md5Hash" to photo.md5Hash, "mimeType" to photo.mimeType,
            "conversionFailed" to false, "originatorUserId" to owner?.userId,
            "originatorProfile" to owner?.takeIf { it.login != viewer }?.let {
                linkedMapOf(
                    "userId" to it.userId, "hasProfilePhoto" to (it.profilePhoto != null),
                    "initials" to "${it.firstname.take(1)}${it.lastname.take(1)}".uppercase(),
                    "firstname" to it.firstname, "lastname" to it.lastname, "isDeletedUser" to false,
                )
            },
            "timestamp" to photo.timestamp, "tsChanged" to photo.tsChanged, "lastClassified" to 0,
            "width" to photo.width, "height" to photo.height, "rotation" to photo.rotation, "rating" to photo.rating,
            "duration" to photo.duration, "albumIds" to emptyList<String>(), "hidden" to false,
            "videoResolutions" to videoResolutions(photo), "avgHexColor" to photo.avgHexColor,
            "filesize" to photo.bytes.size, "exifUserComment" to photo.userComment,
            "gpsLongitudeInDegreesEast" to photo.lon, "gpsLatitudeInDegreesNorth" to photo.lat, "trashTs" to photo.trashTs,
        )
    }

    private fun videoResolutions(photo: Photo): List<String>? = if (!photo.isVideo) null else
        listOf("SD" to 480, "HD" to 720, "FHD" to 1080).filter { (_, lines) -> minOf(photo.width, photo.height) >= lines || photo.height == 0 }
            .map { it.first } + "original"

    // endregion

    // region Background upload

    private class Upload(
        val id: String, val owner: String, val filename: String, val size: Long, val chunkSize: Int,
        val dateHint: Long?, val albumId: String?, val eventId: String?, val seriesId: String? = null,
    ) {
        val parts = HashMap<Int, ByteArray>()
        val partCount get() = maxOf(1, ((size + chunkSize - 1) / chunkSize).toInt())
    }

    private val uploads = HashMap<String, Upload>()

    /** Favourite series: a photo's id -> the id of its series' first photo. */
    private val series = HashMap<String, String>()

    /** The series a photo was uploaded into, or null. */
    fun seriesOf(photoId: String): String? = synchronized(lock) { series[photoId] }

    /** The ids of a user's photos outside the trash bin, oldest first. */
    fun photoIds(login: String): List<String> = synchronized(lock) {
        photos.values.filter { it.owner == login && it.trashTs == null }.sortedBy { it.timestamp }.map { it.id }
    }

    /** The ids of a container's photos, in the order they were added. */
    fun containerPhotoIds(id: String): List<String> = synchronized(lock) { containers[id]?.photoIds?.toList().orEmpty() }

    private fun backgroundUpload(call: Call, parts: List<String>, body: ByteArray, user: User): Reply = when {
        parts.size == 2 && call.method == "POST" -> announceUpload(user, json(body))
        parts.size == 3 && call.method == "PUT" -> uploadPart(ownUpload(user, parts[2]), call.header("x-cewe-chunk-part"), body)
        parts.size == 3 && call.method == "DELETE" -> { uploads.remove(ownUpload(user, parts[2]).id); Reply(200, ByteArray(0), null) }
        else -> throw ApiError(404, 404, "no such resource: ${call.method} ${call.path}")
    }

    private fun ownUpload(user: User, id: String): Upload =
        uploads[decode(id)]?.takeIf { it.owner == user.login } ?: throw ApiError(404, 404, "upload $id not found")

    /** A file whose MD5 the user's cloud already holds is reported as a duplicate of those photos. */
    private fun announceUpload(user: User, request: JsonObject): Reply {
        val size = request.long("expectedFileSizeInBytes") ?: throw ApiError(400, 400, "expectedFileSizeInBytes is missing")
        val chunkSize = request.int("chunkSizeInBytes") ?: throw ApiError(400, 400, "chunkSizeInBytes is missing")
        val filename = request.string("filename") ?: throw ApiError(400, 400, "filename is missing")
        val upload = Upload(newId("upload-"), user.login, filename, size, chunkSize, request.long("dateHint"),
            request.string("photoAlbumId"), request.string("photoEventId"), request.string("favoriteSeriesId"))
        uploads[upload.id] = upload
        val same = photos.values.filter { it.owner == user.login && it.trashTs == null && it.md5Hash == request.string("md5Hash") }
        return ok(mapOf(
            "id" to upload.id, "uploadUrl" to "backgroundUpload/photo/${upload.id}", "expectedFileSizeInBytes" to size,
            "chunkSizeInBytes" to chunkSize, "expectedSidecarFileSizeInBytes" to null, "remainingParts" to upload.partCount,
            "duplicates" to mapOf("status" to if (same.isEmpty()) "new" else "duplicate", "photos" to same.map(::photoJson)),
        ))
    }

    /** Stores a part; once every part is there, the joined bytes become a photo in the upload's album and event. */
    private fun uploadPart(upload: Upload, part: String?, body: ByteArray): Reply {
        val index = part?.toIntOrNull()?.takeIf { it in 0 until upload.partCount }
            ?: throw ApiError(400, 400, "part $part is not one of ${upload.partCount}")
        upload.parts[index] = body
        if (upload.parts.size < upload.partCount) return ok(mapOf("finished" to false, "photo" to null))
        val bytes = (0 until upload.partCount).fold(ByteArray(0)) { all, i -> all + upload.parts.getValue(i) }
        uploads.remove(upload.id)
        if (bytes.size.toLong() != upload.size) throw ApiError(400, 400, "got ${bytes.size} bytes, ${upload.size} announced")
        val id = addPhoto(upload.owner, upload.filename, bytes, timestamp = upload.dateHint ?: clock())
        listOfNotNull(upload.albumId, upload.eventId).forEach { containers[it]?.photoIds?.add(id) }
        upload.seriesId?.let { series[id] = it; series[it] = it }
        return ok(mapOf("finished" to true, "photo" to photoJson(photos.getValue(id))))
    }

    // endregion

    // region The dashboard and the news

    /**
     * The tiles of the dashboard, computed from the user's cloud: the greeting with the storage
     * figures, the newest uploads (or the upload invitation while there are none), the photo of
     * the day when there are pictures, the newest album or event with photos as new memories, the
     * newest project and the newest ordered product; [dashboardTiles] adds tiles of other names, for tests.
     */
    private fun dashboard(user: User): Reply {
        val own = photos.values.filter { it.owner == user.login && it.trashTs == null }
        val tiles = ArrayList<Map<String, Any?>>()
        tiles += tile("greeting", "always", mapOf("firstname" to user.firstname, "lastname" to user.lastname, "stats" to storageStats(user)))
        if (own.isEmpty()) tiles += tile("uploadPhotos", "noUploads", emptyMap())
        else tiles += tile("lastUploaded", "recentUploads", mapOf("photoIds" to own.sortedByDescending { it.tsUploaded }.take(4).map { it.id }))
        if (own.any { !it.isVideo }) tiles += tile("photoOfTheDay", "hasPhotos", emptyMap())
        containers.values.filter { it.owner == user.login && it.trashTs == null && it.photoIds.isNotEmpty() }.sortedBy { it.tsCreated }.lastOrNull()?.let {
            tiles += tile("newMemories", "newContainer", mapOf("album" to mapOf("id" to it.id, "coverPhotoId" to (it.coverPhotoId ?: it.photoIds.first()),
                "name" to it.name, "type" to it.kind)))
        }
        projects.values.filter { it.owner == user.login && it.trashTs == null && it.previewTypes.isNotEmpty() }.sortedBy { it.tsCreated }.lastOrNull()
            ?.let { tiles += tile("lastProject", "recentProject", mapOf("project" to projectJson(it))) }
        orderedProducts.values.filter { it.owner == user.login && it.trashTs == null }.sortedBy { it.tsCreated }.lastOrNull()
            ?.let { tiles += tile("lastOrderedProduct", "recentOrder", mapOf("product" to orderedProductJson(it))) }
        tiles += dashboardTiles[user.login].orEmpty().map { (name, data) -> tile(name, "added", data) }
        // The server ranks the tiles; it hands them out in another order than their ranking.
        return ok(mapOf("tiles" to tiles.mapIndexed { index, tile -> tile + ("ranking" to index + 1) }.reversed()))
    }

    private fun tile(name: String, reason: String, data: Map<String, Any?>?): Map<String, Any?> =
        linkedMapOf("name" to name, "rankingReason" to reason, "data" to data)

    private val dashboardTiles = HashMap<String, MutableList<Pair<String, Map<String, Any?>?>>>()

    private class News(val id: String, val title: String, val text: String, val language: String, val country: String,
                       val tsCreated: Long, val published: Boolean, val tsPublished: Long?, val photoIds: List<String>)

    private val news = ArrayList<News>()

    /** Adds a news entry for the users of [language] and [country]; unpublished ones are not handed out. */
    fun addNews(title: String, text: String, language: String = "en", country: String = "GB", tsPublished: Long? = clock(),
                published: Boolean = true, photoIds: List<String> = emptyList()): String = synchronized(lock) {
        News(newId("n"), title, text, language, country, clock(), published, tsPublished, photoIds).also { news += it }.id
    }

    /** The published news of the user's language, newest first. */
    private fun news(user: User): Reply {
        val language = user.locale.substringBefore('_')
        val shown = news.filter { it.published && it.language == language }.sortedByDescending { it.tsPublished ?: 0 }
        return ok(mapOf("news" to shown.map {
            linkedMapOf("id" to it.id, "title" to it.title, "text" to it.text, "language" to it.language, "country" to it.country,
                "teaserText" to it.text.take(80), "clientId" to 1, "tsCreated" to it.tsCreated, "photoIds" to it.photoIds,
                "published" to it.published, "tsPublished" to it.tsPublished)
        }))
    }

    /** Adds a tile named [name] with [data] (null: none) to the dashboard of [login], ranked after the computed ones. */
    fun addDashboardTile(login: String, name: String, data: Map<String, Any?>?) = synchronized(lock) {
        dashboardTiles.getOrPut(login) { ArrayList() } += name to data
    }

    // endregion

    // region Trash bin and sharing: albums and events, trashed or shared

    private class Container(val id: String, val kind: String, val owner: String, var name: String, val tsCreated: Long) {
        val photoIds = ArrayList<String>()
        var trashTs: Long? = null
        var share: Share? = null
        var coverPhotoId: String? = null
        var tsChanged = tsCreated
    }

    private class Share(val token: String, val link: String) {
        var password: String? = null
        var until: Long? = null
        var guestsCanUpload: Boolean? = null
        var publishMetadata: Boolean? = null
    }

    private val containers = LinkedHashMap<String, Container>()

    /** Adds an album (kind "album") or event (kind "event") of [login] holding [photoIds]; returns its id. */
    fun addContainer(login: String, name: String, kind: String = "album", photoIds: List<String> = emptyList(), trashed: Boolean = false): String =
        synchronized(lock) {
            check(login in users) { "no user $login" }
            val container = Container(newId(kind.take(1)), kind, login, name, clock())
            container.photoIds += photoIds
            if (trashed) container.trashTs = clock()
            containers[container.id] = container
            container.id
        }

    /** Moves a photo to the trash, as DELETE photos without force does. */
    fun trashPhoto(id: String, at: Long = clock()) = synchronized(lock) { photos.getValue(id).trashTs = at }

    /** The ids of what [login] has in the trash bin: photos, then albums and events. */
    fun trashed(login: String): List<String> = synchronized(lock) {
        photos.values.filter { it.owner == login && it.trashTs != null }.map { it.id } +
            containers.values.filter { it.owner == login && it.trashTs != null }.map { it.id }
    }

    /** The password a shared album or event asks for; null when it asks for none or is not shared. */
    fun sharePassword(id: String): String? = synchronized(lock) { containers[id]?.share?.password }

    /** Whether the album or event is shared as a link. */
    fun isShared(id: String): Boolean = synchronized(lock) { containers[id]?.share != null }

    private fun trashBin(call: Call, parts: List<String>, body: ByteArray, user: User): Reply {
        val kind = parts.getOrNull(1)
        return when {
            parts.size == 1 && call.method == "GET" -> ok(trashBinJson(user))
            kind == "all" && call.method == "DELETE" -> {
                photos.values.removeIf { it.owner == user.login && it.trashTs != null }
                containers.values.removeIf { it.owner == user.login && it.trashTs != null }
                Reply(204, ByteArray(0), null)
            }
            parts.size == 2 && call.method == "DELETE" -> {
                trashedOfKind(user, kind!!, ids(call.query["ids"])).forEach { photos.remove(it); containers.remove(it) }
                Reply(204, ByteArray(0), null)
            }
            parts.size == 2 && call.method == "PUT" -> {
                val wanted = json(body).getAsJsonArray("ids")?.map { it.asString }?.toSet().orEmpty()
                trashedOfKind(user, kind!!, wanted).forEach { photos[it]?.trashTs = null; containers[it]?.trashTs = null }
                ok(trashBinJson(user))
            }
            else -> throw ApiError(404, 404, "no such resource: ${call.method} ${call.path}")
        }
    }

    /** The ids among [ids] that are in the user's trash under [kind] (photos, albums, events, projects, orderedProducts). */
    private fun trashedOfKind(user: User, kind: String, ids: Set<String>): List<String> = when (kind) {
        "photos" -> photos.values.filter { it.owner == user.login && it.trashTs != null && it.id in ids }.map { it.id }
        "albums", "events" -> containers.values.filter {
            it.owner == user.login && it.trashTs != null && it.id in ids && it.kind == kind.removeSuffix("s")
        }.map { it.id }
        "projects", "orderedProducts" -> emptyList()
        else -> throw ApiError(404, 404, "no such trash bin part: $kind")
    }

    private fun trashBinJson(user: User): Map<String, Any?> {
        val trashed = containers.values.filter { it.owner == user.login && it.trashTs != null }
        return linkedMapOf(
            "photos" to photos.values.filter { it.owner == user.login && it.trashTs != null }.map(::photoJson),
            "events" to trashed.filter { it.kind == "event" }.map(::containerJson),
            "albums" to trashed.filter { it.kind == "album" }.map(::containerJson),
            "projects" to emptyList<Any>(), "orderedProducts" to emptyList<Any>(),
        )
    }

    private fun containerJson(container: Container): Map<String, Any?> {
        val own = container.photoIds.mapNotNull { photos[it] }
        return linkedMapOf(
            "id" to container.id, "name" to container.name, "type" to container.kind, "photoIds" to container.photoIds,
            "coverPhotoId" to (container.coverPhotoId ?: container.photoIds.firstOrNull()), "photoCount" to own.count { !it.isVideo },
            "videoCount" to own.count { it.isVideo }, "tsCreated" to container.tsCreated, "tsChanged" to container.tsChanged,
            "linked" to false, "hidden" to false, "trashTs" to container.trashTs, "sharingConfiguration" to container.share?.let {
                linkedMapOf(
                    "shareToken" to it.token, "shareLink" to it.link, "shareUntil" to it.until,
                    "hasSharePassword" to (it.password != null), "guestsCanUpload" to it.guestsCanUpload,
                    "publishMetadata" to it.publishMetadata,
                )
            },
        )
    }

    private fun sharing(call: Call, parts: List<String>, body: ByteArray, user: User): Reply {
        if (call.path == "sharing/all" && call.method == "GET") {
            val shared = containers.values.filter { it.owner == user.login && it.share != null && it.trashTs == null }
            return ok(linkedMapOf(
                "albums" to shared.filter { it.kind == "album" }.map(::containerJson),
                "events" to shared.filter { it.kind == "event" }.map(::eventJson),
                "photos" to emptyList<Any>(),
                "orderedProducts" to orderedProducts.values.filter { it.owner == user.login && it.share != null && it.trashTs == null }.map(::orderedProductJson),
                // The user's projects shared as a link are shared elements too.
                "projects" to projects.values.filter { it.owner == user.login && it.share != null && it.trashTs == null }.map(::projectJson),
            ))
        }
        if (parts.getOrNull(1) == "projects" && parts.size == 3) return shareProject(call, body, user, decode(parts[2]))
        if (parts.getOrNull(1) == "orderedProducts" && parts.size == 3) return shareProduct(call, body, user, decode(parts[2]))
        val kind = when (parts.getOrNull(1)) { "photoAlbums" -> "album"; "photoEvents" -> "event"; else -> null }
        if (kind == null || parts.size != 3) throw ApiError(404, 404, "no such resource: ${call.method} ${call.path}")
        val container = containers[decode(parts[2])]?.takeIf { it.owner == user.login && it.kind == kind && it.trashTs == null }
            ?: throw ApiError(404, 404, "$kind ${parts[2]} not found")
        return when (call.method) {
            "POST" -> {
                if (container.share != null) throw ApiError(409, 409, "$kind ${container.id} is shared already")
                val param = json(body)
                val token = UUID.randomUUID().toString()
                container.share = Share(token, "http://${call.header("host") ?: "localhost"}/share/$token").apply {
                    password = param.string("password")?.takeIf { it.isNotEmpty() }
                    until = param.long("sharedUntil")
                    guestsCanUpload = param.boolean("guestsCanUpload")
                    publishMetadata = param.boolean("publishMetadata")
                }
                ok(sharedJson(container))
            }
            "PUT" -> {
                val share = container.share ?: throw ApiError(404, 404, "$kind ${container.id} is not shared")
                val change = json(body)
                if (change.boolean("removePassword") == true) share.password = null
                change.string("newPassword")?.takeIf { it.isNotEmpty() }?.let { share.password = it }
                if (change.boolean("removeShareUntil") == true) share.until = null
                change.long("newSharedUntil")?.let { share.until = it }
                change.boolean("guestsCanUpload")?.let { share.guestsCanUpload = it }
                change.boolean("publishMetadata")?.let { share.publishMetadata = it }
                ok(sharedJson(container))
            }
            "DELETE" -> {
                container.share ?: throw ApiError(404, 404, "$kind ${container.id} is not shared")
                container.share = null
                Reply(204, ByteArray(0), null)
            }
            else -> throw ApiError(404, 404, "no such resource: ${call.method} ${call.path}")
        }
    }

    // region shared album: sessions a link opens, with the share's password where it has one

    /** Sharing session id to the id of the album or event its link opened. */
    private val sharingSessions = HashMap<String, String>()

    /** sharing/session: the share whose token is given; a wrong or missing password is refused (code 105). */
    private fun openSharingSession(param: JsonObject): Reply {
        val token = param.string("shareToken") ?: throw ApiError(400, 400, "shareToken is missing")
        val container = containers.values.firstOrNull { it.share?.token == token && it.trashTs == null }
            ?.takeIf { c -> c.share!!.until.let { it == null || it > clock() } }
            ?: throw ApiError(404, 404, "no such share")
        val share = container.share!!
        if (share.password != null && param.string("password") != share.password) throw ApiError(403, 105, "the share password is not correct")
        val id = newId("ss-")
        sharingSessions[id] = container.id
        return ok(linkedMapOf("cldId" to id, "photoAlbumId" to container.id, "validUntil" to clock() + TimeUnit.DAYS.toMillis(1),
            "guestsCanUpload" to (share.guestsCanUpload ?: false)))
    }

    /** photoAlbums/{id} and photoEvents/{id}(/allPhotos) read with a sharing session: only the shared one, while shared. */
    private fun sharedContainer(call: Call, parts: List<String>): Reply {
        val containerId = sharingSessions.getValue(call.header("cldId") ?: call.query["cldId"]!!)
        val container = containers[containerId]?.takeIf { it.share != null && it.trashTs == null && decode(parts.getOrElse(1) { "" }) == it.id }
            ?: throw ApiError(403, 403, "the sharing session does not open ${call.path}")
        return when {
            parts.size == 2 -> ok(containerJson(container))
            parts.size == 3 && parts[2] == "allPhotos" ->
                ok(mapOf("photos" to container.photoIds.mapNotNull { photos[it] }.filter { it.trashTs == null }.map(::photoJson)))
            else -> throw ApiError(404, 404, "no such resource: ${call.method} ${call.path}")
        }
    }

    // endregion

    private fun sharedJson(container: Container): Map<String, Any?> = container.share!!.let {
        linkedMapOf(
            "id" to container.id, "shareToken" to it.token, "hasSharePassword" to (it.password != null),
            "shareUntil" to it.until, "shareLink" to it.link, "guestsCanUpload" to it.guestsCanUpload,
            "publishMetadata" to it.publishMetadata,
        )
    }

    // endregion

    // region Projects and ordered products: the user's photo projects and what they ordered

    private class Project(
        val id: String, val owner: String, var title: String, val productDescription: String, val articleId: Int,
        val articleGroupId: Int, val clientId: Int, val tsCreated: Long, val photoIds: List<String>, val previewTypes: List<String>,
    ) {
        var lockId: String? = null
        var lockHint: String? = null
        var lockTimestamp: Long? = null
        var trashTs: Long? = null
        var share: Share? = null
        var guestsCanCopy: Boolean? = null
    }

    private class OrderedProduct(
        val id: String, val owner: String, val title: String, val articleDescription: String, val articleGroupId: Int,
        val clientId: Int, val pages: Int, val tsCreated: Long,
    ) {
        var trashTs: Long? = null
        var share: Share? = null
        var guestsCanOrderProduct: Boolean? = null
    }

    private val projects = LinkedHashMap<String, Project>()
    private val orderedProducts = LinkedHashMap<String, OrderedProduct>()

    /**
     * Adds a project of [login] built from [photoIds]; its previews are one per [previewTypes] entry
     * (cover_front, single_page, cover_back or preview), in that order. Returns its id.
     */
    fun addProject(
        login: String, title: String, photoIds: List<String> = emptyList(), productDescription: String = "Photo book A4",
        articleId: Int = 1, articleGroupId: Int = 1, clientId: Int = 1, tsCreated: Long = clock(),
        previewTypes: List<String> = emptyList(),
    ): String = synchronized(lock) {
        check(login in users) { "no user $login" }
        val project = Project(newId("pr"), login, title, productDescription, articleId, articleGroupId, clientId, tsCreated, photoIds, previewTypes)
        projects[project.id] = project
        project.id
    }

    /** Adds an ordered product of [login]; returns its id. */
    fun addOrderedProduct(
        login: String, title: String, articleDescription: String = "Photo book A4", articleGroupId: Int = 1,
        clientId: Int = 1, pages: Int = 24, tsCreated: Long = clock(),
    ): String = synchronized(lock) {
        check(login in users) { "no user $login" }
        val product = OrderedProduct(newId("op"), login, title, articleDescription, articleGroupId, clientId, pages, tsCreated)
        orderedProducts[product.id] = product
        product.id
    }

    /** The titles of the projects and ordered products [login] has outside the trash. */
    fun projectTitles(login: String): List<String> = synchronized(lock) {
        projects.values.filter { it.owner == login && it.trashTs == null }.map { it.title }
    }

    fun orderedProductTitles(login: String): List<String> = synchronized(lock) {
        orderedProducts.values.filter { it.owner == login && it.trashTs == null }.map { it.title }
    }

    private fun projects(call: Call, parts: List<String>, body: ByteArray, user: User): Reply {
        val method = call.method
        if (parts[0] == "orderedProducts") {
            if (parts.size == 1 && method == "GET") {
                return ok(mapOf("orderedProducts" to orderedProducts.values.filter { it.owner == user.login && it.trashTs == null }.map(::orderedProductJson)))
            }
            val product = orderedProducts[decode(parts.getOrElse(1) { "" })]?.takeIf { it.owner == user.login && it.trashTs == null }
                ?: throw ApiError(404, 404, "ordered product ${parts.getOrNull(1)} not found")
            return when {
                parts.size == 2 && method == "GET" -> ok(orderedProductJson(product))
                // Page N of the product (0 up to its back cover) as a picture of the size asked for.
                parts.size == 4 && parts[2] == "previews" && method == "GET" -> {
                    val page = parts[3].removeSuffix(".jpg").toIntOrNull()?.takeIf { it in 0..product.pages }
                        ?: throw ApiError(404, 404, "no page ${parts[3]} of ${product.id}")
                    Reply(200, encode(scale(previewImage(page), call.query["size"]), "jpg"), "image/jpeg")
                }
                // Without force the product goes to the trash bin, with force it is gone.
                parts.size == 2 && method == "DELETE" -> {
                    if (call.query["force"] == "true") orderedProducts.remove(product.id) else product.trashTs = clock()
                    Reply(204, ByteArray(0), null)
                }
                else -> throw ApiError(404, 404, "no such resource: $method ${call.path}")
            }
        }
        if (parts.size == 1 && method == "GET") {
            return ok(mapOf("projects" to projects.values.filter { it.owner == user.login && it.trashTs == null }.map(::projectJson)))
        }
        val project = projects[decode(parts.getOrElse(1) { "" })]?.takeIf { it.owner == user.login && it.trashTs == null }
            ?: throw ApiError(404, 404, "project ${parts.getOrNull(1)} not found")
        return when {
            parts.size == 2 && method == "GET" -> ok(projectJson(project))
            parts.size == 3 && parts[2] == "photos" && method == "GET" ->
                ok(mapOf("photos" to project.photoIds.mapNotNull { photos[it] }.filter { it.trashTs == null }.map(::photoJson)))
            parts.size == 3 && parts[2] == "previews" && method == "GET" -> ok(mapOf("previews" to project.previewTypes.mapIndexed { index, type ->
                linkedMapOf("id" to "${project.id}-p$index", "type" to type, "mimeType" to "image/jpeg", "width" to 800, "height" to 600,
                    "orderIndex" to index)
            }))
            // One preview of the project (its id as the previews list names it) as a picture.
            parts.size == 5 && parts[2] == "previews" && parts[4] == "stream" && method == "GET" -> {
                val index = decode(parts[3]).removePrefix("${project.id}-p").toIntOrNull()?.takeIf { it in project.previewTypes.indices }
                    ?: throw ApiError(404, 404, "no preview ${parts[3]} of ${project.id}")
                Reply(200, encode(previewImage(index), "jpg"), "image/jpeg")
            }
            // A lock hint gives the project a new lock; deleting needs its id.
            parts.size == 3 && parts[2] == "lockHint" && method == "POST" -> {
                project.lockHint = json(body).string("lockHint") ?: throw ApiError(400, 400, "lockHint is missing")
                project.lockId = newId("lock")
                project.lockTimestamp = clock()
                ok(projectJson(project))
            }
            parts.size == 2 && method == "DELETE" -> {
                if (project.lockId == null || call.header("lockId") != project.lockId) {
                    throw ApiError(423, 423, "project ${project.id} is not locked with ${call.header("lockId")}")
                }
                if (call.query["force"] == "true") projects.remove(project.id) else project.trashTs = clock()
                Reply(204, ByteArray(0), null)
            }
            else -> throw ApiError(404, 404, "no such resource: $method ${call.path}")
        }
    }

    private fun projectJson(project: Project): Map<String, Any?> = linkedMapOf(
        "id" to project.id, "title" to project.title, "productDescription" to project.productDescription,
        "lockHint" to project.lockHint, "clientVersion" to "1.0", "orderTxtToken" to "token-${project.id}", "clientMetaInfo" to null,
        "lockId" to project.lockId, "previewId" to project.previewTypes.indices.firstOrNull()?.let { "${project.id}-p$it" },
        "originatorUserId" to users[project.owner]?.userId, "tradingPartnerId" to 0, "clientId" to project.clientId,
        "articleId" to project.articleId, "articleGroupId" to project.articleGroupId, "formatVersion" to 1,
        "tsCreated" to project.tsCreated, "tsContentChanged" to project.tsCreated,
        "storageUsedInBytes" to project.photoIds.mapNotNull { photos[it]?.bytes?.size?.toLong() }.sum(),
        "lockTimestamp" to project.lockTimestamp, "detailPreviewAvailable" to project.previewTypes.isNotEmpty(),
        "sharingConfiguration" to project.share?.let {
            linkedMapOf("shareToken" to it.token, "shareLink" to it.link, "shareUntil" to it.until, "hasSharePassword" to (it.password != null))
        },
        "trashTs" to project.trashTs,
    )

    /** Whether the project is shared as a link, and the password it asks for. */
    fun isProjectShared(id: String): Boolean = synchronized(lock) { projects[id]?.share != null }

    fun projectSharePassword(id: String): String? = synchronized(lock) { projects[id]?.share?.password }

    /** sharing/projects/{id}: share a project as a link (POST), change the share (PUT), unshare it (DELETE). */
    private fun shareProject(call: Call, body: ByteArray, user: User, id: String): Reply {
        val project = projects[id]?.takeIf { it.owner == user.login && it.trashTs == null } ?: throw ApiError(404, 404, "project $id not found")
        return linkShare(call, body, "project", id, { project.share }, { project.share = it },
            "guestsCanCopy", { project.guestsCanCopy }, { project.guestsCanCopy = it })
    }

    /**
     * A link share of a project or an ordered product ([what] [id]): POST shares it, PUT changes it, DELETE
     * unshares it. [flag] is the guests' right that the kind of share carries.
     */
    private fun linkShare(call: Call, body: ByteArray, what: String, id: String, share: () -> Share?, setShare: (Share?) -> Unit,
                          flag: String, getFlag: () -> Boolean?, setFlag: (Boolean?) -> Unit): Reply {
        fun shared() = share()!!.let {
            linkedMapOf("id" to id, "shareToken" to it.token, "hasSharePassword" to (it.password != null),
                "shareUntil" to it.until, "shareLink" to it.link, flag to getFlag())
        }
        return when (call.method) {
            "POST" -> {
                if (share() != null) throw ApiError(409, 409, "$what $id is shared already")
                val param = json(body)
                val token = UUID.randomUUID().toString()
                setShare(Share(token, "http://${call.header("host") ?: "localhost"}/share/$token").apply {
                    password = param.string("password")?.takeIf { it.isNotEmpty() }
                    until = param.long("sharedUntil")
                })
                setFlag(param.boolean(flag))
                ok(shared())
            }
            "PUT" -> {
                val current = share() ?: throw ApiError(404, 404, "$what $id is not shared")
                val change = json(body)
                if (change.boolean("removePassword") == true) current.password = null
                change.string("newPassword")?.takeIf { it.isNotEmpty() }?.let { current.password = it }
                if (change.boolean("removeShareUntil") == true) current.until = null
                change.long("newSharedUntil")?.let { current.until = it }
                change.boolean(flag)?.let(setFlag)
                ok(shared())
            }
            "DELETE" -> {
                share() ?: throw ApiError(404, 404, "$what $id is not shared")
                setShare(null)
                Reply(204, ByteArray(0), null)
            }
            else -> throw ApiError(404, 404, "no such resource: ${call.method} ${call.path}")
        }
    }

    /** Whether the ordered product is shared as a link, and the password it asks for. */
    fun isProductShared(id: String): Boolean = synchronized(lock) { orderedProducts[id]?.share != null }

    fun productSharePassword(id: String): String? = synchronized(lock) { orderedProducts[id]?.share?.password }

    /** sharing/orderedProducts/{id}: share an ordered product as a link (POST), change the share (PUT), unshare it (DELETE). */
    private fun shareProduct(call: Call, body: ByteArray, user: User, id: String): Reply {
        val product = orderedProducts[id]?.takeIf { it.owner == user.login && it.trashTs == null }
            ?: throw ApiError(404, 404, "ordered product $id not found")
        return linkShare(call, body, "ordered product", id, { product.share }, { product.share = it },
            "guestsCanOrderProduct", { product.guestsCanOrderProduct }, { product.guestsCanOrderProduct = it })
    }

    private fun orderedProductJson(product: OrderedProduct): Map<String, Any?> = linkedMapOf(
        "id" to product.id, "tsCreated" to product.tsCreated, "title" to product.title, "pages" to product.pages,
        "backCoverIndex" to product.pages.toLong(), "articleDescription" to product.articleDescription,
        "articleGroupId" to product.articleGroupId, "clientId" to product.clientId, "storageUsedInBytes" to 0L,
        "refinement" to false, "trashTs" to product.trashTs,
        "sharingConfiguration" to product.share?.let {
            linkedMapOf("shareToken" to it.token, "shareLink" to it.link, "shareUntil" to it.until, "hasSharePassword" to (it.password != null),
                "guestsCanOrderProduct" to product.guestsCanOrderProduct)
        },
        "previewConfiguration" to linkedMapOf("doubleSided" to true, "pageTurnDirection" to "left"),
    )

    // endregion

    // region Albums: the user's own albums, computed from the containers above

    /** The names of [login]'s albums that are not in the trash, in the order they were made. */
    fun albumNames(login: String): List<String> = synchronized(lock) {
        containers.values.filter { it.owner == login && it.kind == "album" && it.trashTs == null }.map { it.name }
    }

    /** The ids of the photos in album [id], in the order they were added. */
    fun albumPhotoIds(id: String): List<String> = synchronized(lock) { containers.getValue(id).photoIds.toList() }

    private fun albums(call: Call, parts: List<String>, body: ByteArray, user: User): Reply {
        val method = call.method
        return when {
            parts.size == 1 && method == "GET" -> {
                val count = call.query["representatives"]?.toIntOrNull()
                ok(mapOf("albums" to ownAlbums(user).map { album ->
                    containerJson(album).toMutableMap().also { json -> if (count != null) json["photoIds"] = album.photoIds.take(count) }
                }))
            }
            parts.size == 1 && method == "POST" -> createAlbum(user, json(body))
            parts.size == 1 && method == "DELETE" -> {
                val wanted = ids(call.query["ids"])
                val found = ownAlbums(user).filter { it.id in wanted }
                if (found.size != wanted.size) throw ApiError(404, 404, "album not found: ${wanted - found.map { it.id }.toSet()}")
                found.forEach { if (call.query["force"] == "true") containers.remove(it.id) else it.trashTs = clock() }
                Reply(204, ByteArray(0), null)
            }
            parts.size == 2 && method == "GET" -> ok(containerJson(ownAlbum(user, parts[1])))
            parts.size == 2 && method == "PUT" -> {
                val album = ownAlbum(user, parts[1])
                val change = json(body)
                change.string("name")?.let {
                    if (it.isBlank()) throw ApiError(400, 400, "an album needs a name")
                    album.name = it
                }
                change.string("coverPhotoId")?.let {
                    if (it !in album.photoIds) throw ApiError(400, 400, "photo $it is not in album ${album.id}")
                    album.coverPhotoId = it
                }
                album.tsChanged = clock()
                ok(containerJson(album))
            }
            parts.size == 3 && parts[2] == "allPhotos" && method == "GET" ->
                ok(mapOf("photos" to ownAlbum(user, parts[1]).photoIds.mapNotNull { photos[it] }.filter { it.trashTs == null }.map(::photoJson)))
            parts.size == 3 && parts[2] == "photos" && method == "POST" -> {
                val album = ownAlbum(user, parts[1])
                val wanted = json(body).getAsJsonArray("ids")?.map { it.asString }.orEmpty()
                wanted.forEach { id ->
                    photos[id]?.takeIf { it.owner == user.login } ?: throw ApiError(404, 404, "photo $id not found")
                    if (id !in album.photoIds) album.photoIds += id
                }
                album.tsChanged = clock()
                Reply(204, ByteArray(0), null)
            }
            parts.size == 3 && parts[2] == "photos" && method == "DELETE" -> {
                val album = ownAlbum(user, parts[1])
                val wanted = ids(call.query["ids"])
                album.photoIds.removeAll(wanted)
                if (album.coverPhotoId in wanted) album.coverPhotoId = null
                album.tsChanged = clock()
                Reply(204, ByteArray(0), null)
            }
            else -> throw ApiError(404, 404, "no such resource: ${call.method} ${call.path}")
        }
    }

    private fun ownAlbums(user: User): List<Container> =
        containers.values.filter { it.owner == user.login && it.kind == "album" && it.trashTs == null }

    private fun ownAlbum(user: User, id: String): Container =
        ownAlbums(user).firstOrNull { it.id == decode(id) } ?: throw ApiError(404, 404, "album $id not found")

    /**
     * A new empty album; a linked album (linkedPhotoAlbumId) copies the name and photos of the album it links,
     * and so does one made from a sharing session (sharingSession) of the album that session opened.
     */
    private fun createAlbum(user: User, param: JsonObject): Reply {
        val shared = param.string("sharingSession")?.let { sharingSessions[it] ?: throw ApiError(403, 403, "no such sharing session") }
        val linked = (param.string("linkedPhotoAlbumId") ?: shared)?.let { id ->
            containers[id]?.takeIf { it.kind == "album" && it.trashTs == null } ?: throw ApiError(404, 404, "album $id not found")
        }
        val name = param.string("name")?.takeIf { it.isNotBlank() } ?: linked?.name
            ?: throw ApiError(400, 400, "an album needs a name")
        val album = Container(newId("a"), "album", user.login, name, clock())
        param.getAsJsonArray("photoIds")?.forEach { album.photoIds += it.asString }
        linked?.let { album.photoIds += it.photoIds }
        containers[album.id] = album
        return ok(containerJson(album))
    }

    // endregion

    // region Events: the user's photo events, their date ranges and photos

    /** Each event's date range (start to end, milliseconds) as it was created or last changed. */
    private val eventRanges = HashMap<String, LongRange>()

    /** The date range of event [id] as the server keeps it, null when it has none or is gone. */
    fun eventRange(id: String): LongRange? = synchronized(lock) { containers[id]?.let(::rangeOf) }

    /** The ids of the photos event [id] holds, empty when it is gone. */
    fun eventPhotos(id: String): List<String> = synchronized(lock) { containers[id]?.photoIds?.toList().orEmpty() }

    /** The name of event [id] as the server keeps it, null when it is gone. */
    fun eventName(id: String): String? = synchronized(lock) { containers[id]?.name }

    /** An event without a range of its own spans its photos' capture times, or its creation time. */
    private fun rangeOf(event: Container): LongRange = eventRanges[event.id] ?: event.photoIds.mapNotNull { photos[it]?.timestamp }
        .let { times -> if (times.isEmpty()) event.tsCreated..event.tsCreated else times.min()..times.max() }

    private fun eventJson(event: Container): Map<String, Any?> = containerJson(event) + rangeOf(event).let {
        mapOf("startDate" to it.first, "endDate" to it.last)
    }

    private fun ownEvent(user: User, id: String): Container =
        containers[decode(id)]?.takeIf { it.owner == user.login && it.kind == "event" && it.trashTs == null }
            ?: throw ApiError(404, 404, "event $id not found")

    /** The user's photos among [ids] that are not in the trash; a 400 names the first that is none. */
    private fun ownPhotos(user: User, ids: Collection<String>): List<String> = ids.map { id ->
        photos[id]?.takeIf { it.owner == user.login && it.trashTs == null }?.id ?: throw ApiError(400, 400, "no photo $id")
    }

    private fun checkRange(start: Long?, end: Long?) {
        if (start == null || end == null) throw ApiError(400, 400, "an event needs a start and an end date")
        if (end < start) throw ApiError(400, 400, "the end date lies before the start date")
    }

    private fun events(call: Call, parts: List<String>, body: ByteArray, user: User): Reply {
        val method = call.method
        return when {
            parts.size == 1 && method == "GET" -> ok(mapOf("albums" to containers.values
                .filter { it.owner == user.login && it.kind == "event" && it.trashTs == null }.map(::eventJson)))
            parts.size == 1 && method == "POST" -> {
                val param = json(body)
                // A linked event may be another user's; its copy becomes the user's own.
                val linked = param.string("linkedPhotoAlbumId")?.let { id ->
                    containers[decode(id)]?.takeIf { it.kind == "event" && it.trashTs == null } ?: throw ApiError(404, 404, "event $id not found")
                }
                val photoIds = linked?.photoIds ?: ownPhotos(user, param.getAsJsonArray("photoIds")?.map { it.asString }.orEmpty())
                val range = linked?.let(::rangeOf) ?: param.long("startDate")?.let { start -> checkRange(start, param.long("endDate")); start..param.long("endDate")!! }
                    ?: throw ApiError(400, 400, "an event needs a start and an end date")
                val name = param.string("name") ?: linked?.name ?: ""
                val event = Container(newId("e"), "event", user.login, name, clock())
                event.photoIds += photoIds.distinct()
                containers[event.id] = event
                eventRanges[event.id] = range
                ok(eventJson(event))
            }
            parts.size == 1 && method == "DELETE" -> {
                val events = ids(call.query["ids"]).map { ownEvent(user, it) }
                events.forEach { if (call.query["force"] == "true") containers.remove(it.id) else it.trashTs = clock() }
                Reply(204, ByteArray(0), null)
            }
            parts.size == 2 && method == "GET" -> ok(eventJson(ownEvent(user, parts[1])))
            parts.size == 2 && method == "PUT" -> {
                val event = ownEvent(user, parts[1])
                val change = json(body)
                val old = rangeOf(event)
                val start = change.long("startDate") ?: old.first
                val end = change.long("endDate") ?: old.last
                checkRange(start, end)
                val cover = change.string("coverPhotoId")
                if (cover != null && cover !in event.photoIds) throw ApiError(400, 400, "photo $cover is not in event ${event.id}")
                val changed = Container(event.id, "event", event.owner, change.string("name") ?: event.name, event.tsCreated)
                changed.photoIds += event.photoIds
                // The cover photo leads the event's photos; containerJson names the first one as its cover.
                if (cover != null) { changed.photoIds.remove(cover); changed.photoIds.add(0, cover) }
                changed.share = event.share
                containers[event.id] = changed
                eventRanges[event.id] = start..end
                ok(eventJson(changed))
            }
            parts.size == 3 && parts[2] == "allPhotos" && method == "GET" ->
                ok(mapOf("photos" to ownEvent(user, parts[1]).photoIds.mapNotNull { photos[it] }.filter { it.trashTs == null }.map(::photoJson)))
            parts.size == 3 && parts[2] == "photos" && method == "POST" -> {
                val event = ownEvent(user, parts[1])
                ownPhotos(user, json(body).getAsJsonArray("ids")?.map { it.asString }.orEmpty()).forEach { if (it !in event.photoIds) event.photoIds += it }
                Reply(204, ByteArray(0), null)
            }
            parts.size == 3 && parts[2] == "photos" && method == "DELETE" -> {
                val event = ownEvent(user, parts[1])
                event.photoIds.removeAll(ids(call.query["ids"]))
                // An event left empty goes away unless the request asks to keep it.
                if (event.photoIds.isEmpty() && call.query["keepUserEvent"] == "false") containers.remove(event.id)
                Reply(204, ByteArray(0), null)
            }
            else -> throw ApiError(404, 404, "no such resource: ${call.method} ${call.path}")
        }
    }

    // endregion

    // region Lightbox: tags, reverse geocoding and faces

    private class Place(val name: String, val lat: Double, val lon: Double)
    private class FaceCluster(val id: String, val owner: String, var name: String?)
    private class TagBox(val id: String, val photoId: String, val x: Int, val y: Int, val width: Int, val height: Int) {
        var clusterId: String? = null
    }
    private val photoTags = LinkedHashMap<String, MutableList<String>>()
    private val places = ArrayList<Place>()
    private val clusters = LinkedHashMap<String, FaceCluster>()
    private val tagBoxes = LinkedHashMap<String, TagBox>()

    /** Tags a photo with [name], as the server's image classification would. */
    fun addTag(photoId: String, name: String) = synchronized(lock) { photoTags.getOrPut(photoId) { ArrayList() } += name }

    /** A named place geo/nominatim/reverse finds for coordinates within [PLACE_RADIUS_DEGREES] of it. */
    fun addPlace(name: String, lat: Double, lon: Double) = synchronized(lock) { places += Place(name, lat, lon) }

    /** A face box found on a photo, in the person (face cluster) named [person] or in none; returns its id. */
    fun addFace(photoId: String, x: Int, y: Int, width: Int, height: Int, person: String? = null): String = synchronized(lock) {
        val photo = photos[photoId] ?: error("no photo $photoId")
        val box = TagBox(newId("t"), photoId, x, y, width, height)
        box.clusterId = person?.let { name -> (clusters.values.firstOrNull { it.owner == photo.owner && it.name == name } ?: newCluster(photo.owner, name)).id }
        tagBoxes[box.id] = box
        box.id
    }

    /** A person (face cluster) of [login] with no faces yet; returns its id. */
    fun addCluster(login: String, name: String?): String = synchronized(lock) {
        check(login in users) { "no user $login" }
        newCluster(login, name).id
    }

    private fun newCluster(login: String, name: String?) = FaceCluster(newId("f"), login, name).also { clusters[it.id] = it }

    /** The name of the person a face box belongs to, null when it belongs to none. */
    fun facePerson(boxId: String): String? = synchronized(lock) { tagBoxes[boxId]?.clusterId?.let { clusters[it]?.name } }

    /** Turns on a user's recognition of places, objects (tags) and faces, as the recognition options do. */
    fun enableRecognition(login: String) = synchronized(lock) {
        users.getValue(login).apply { acceptPlaces = true; acceptClassification = true; acceptFaceRecognition = true }
        Unit
    }

    /** Gives a photo coordinates, as its EXIF GPS data would. */
    fun setPhotoLocation(photoId: String, lat: Double, lon: Double) = synchronized(lock) {
        photos.getValue(photoId).apply { this.lat = lat; this.lon = lon }
        Unit
    }

    /** A photo's coordinates as the server keeps them, null when it has none. */
    fun photoLocation(photoId: String): Pair<Double, Double>? = synchronized(lock) {
        photos[photoId]?.let { photo -> photo.lat?.let { lat -> photo.lon?.let { lat to it } } }
    }

    /** A photo's user comment and name as the server keeps them. */
    fun photoText(photoId: String): Pair<String?, String>? = synchronized(lock) { photos[photoId]?.let { it.userComment to it.name } }

    private fun photoTags(photo: Photo): Reply = ok(mapOf("references" to photoTags[photo.id].orEmpty().map {
        mapOf("tagId" to "tag-$it", "photoId" to photo.id, "name" to it, "visible" to true, "predictionValue" to 1.0)
    }))

    private fun lightbox(call: Call, parts: List<String>, body: ByteArray, user: User): Reply {
        val method = call.method
        return when {
            call.path == "geo/nominatim/reverse" && method == "GET" -> reverseGeocode(call.query)
            call.path == "faces/tagBoxes" && method == "GET" ->
                ok(mapOf("boxes" to tagBoxes.values.filter { it.photoId == photo(user, call.query["photoId"].orEmpty(), false).id }.map(::tagBoxJson)))
            parts.size == 3 && call.path.startsWith("faces/tagBoxes/") && method == "PUT" -> moveTagBox(user, decode(parts[2]), json(body))
            call.path == "faces/clusters" && method == "GET" -> ok(mapOf(
                "unknownFacesCollectorAlbumId" to null, "featureEnabled" to user.acceptFaceRecognition,
                "albums" to clusters.values.filter { it.owner == user.login }.map(::clusterJson), "deletedAlbumIds" to emptyList<String>(),
            ))
            parts.size == 3 && parts[1] == "clusters" && method == "GET" -> ok(clusterJson(cluster(user, parts[2])))
            parts.size == 3 && parts[1] == "clusters" && method == "PUT" ->
                ok(clusterJson(cluster(user, parts[2]).apply { json(body).string("name")?.let { name = it } }))
            else -> throw ApiError(404, 404, "no such resource: $method ${call.path}")
        }
    }

    /** The nearest place known within the radius of the point; none leaves the location empty. */
    private fun reverseGeocode(query: Map<String, String>): Reply {
        val lat = query["lat"]?.toDoubleOrNull() ?: throw ApiError(400, 400, "lat is missing")
        val lon = query["lon"]?.toDoubleOrNull() ?: throw ApiError(400, 400, "lon is missing")
        val place = nearestPlace(lat, lon)
        return ok(mapOf("serviceAvailable" to true, "location" to place?.let {
            val point = mapOf("longitude" to it.lon, "latitude" to it.lat)
            mapOf("displayName" to it.name, "importance" to 0.5, "internationalName" to it.name, "defaultName" to it.name,
                "localizedName" to it.name, "boundingBox" to listOf(point, point), "point" to point, "address" to emptyList<Any>())
        }))
    }

    private fun nearestPlace(lat: Double, lon: Double): Place? {
        fun distance(place: Place) = Math.hypot(place.lat - lat, place.lon - lon)
        return places.filter { distance(it) <= PLACE_RADIUS_DEGREES }.minByOrNull(::distance)
    }

    /** Nominatim's reverse geocoding in GeoJSON: the nearest known place as the city of one feature, none gives no feature. */
    private fun nominatimReverse(query: Map<String, String>): Reply {
        val lat = query["lat"]?.toDoubleOrNull() ?: throw ApiError(400, 400, "lat is missing")
        val lon = query["lon"]?.toDoubleOrNull() ?: throw ApiError(400, 400, "lon is missing")
        val features = listOfNotNull(nearestPlace(lat, lon)?.let {
            mapOf("type" to "Feature", "geometry" to mapOf("type" to "Point", "coordinates" to listOf(it.lon, it.lat)),
                "properties" to mapOf("address" to mapOf("city" to it.name)))
        })
        return ok(mapOf("type" to "FeatureCollection", "licence" to "stand-in", "features" to features))
    }

    /** Puts a face box into the person the body names (albumId), or takes it out of any with none. */
    private fun moveTagBox(user: User, id: String, change: JsonObject): Reply {
        val box = tagBoxes[id]?.takeIf { photos[it.photoId]?.owner == user.login } ?: throw ApiError(404, 404, "tag box $id not found")
        box.clusterId = change.string("albumId")?.let { cluster(user, it).id }
        return ok(tagBoxJson(box))
    }

    private fun cluster(user: User, id: String): FaceCluster =
        clusters[decode(id)]?.takeIf { it.owner == user.login } ?: throw ApiError(404, 404, "face cluster $id not found")

    private fun tagBoxJson(box: TagBox): Map<String, Any?> {
        val cluster = box.clusterId?.let { clusters[it] }
        return linkedMapOf("id" to box.id, "photoId" to box.photoId, "albumId" to cluster?.id, "albumName" to cluster?.name,
            "albumCoverId" to cluster?.let(::coverPhotoId), "faceExpression" to "neutral", "x" to box.x, "y" to box.y,
            "width" to box.width, "height" to box.height, "faceQualityScore" to 1.0, "detectScore" to 1.0)
    }

    private fun coverPhotoId(cluster: FaceCluster): String? = clusterCovers[cluster.id] ?: tagBoxes.values.firstOrNull { it.clusterId == cluster.id }?.photoId

    private fun clusterJson(cluster: FaceCluster): Map<String, Any?> {
        val photoIds = tagBoxes.values.filter { it.clusterId == cluster.id }.map { it.photoId }.distinct()
        return linkedMapOf("photoIds" to photoIds, "photos" to photoIds, "id" to cluster.id, "name" to cluster.name,
            "coverPhotoId" to coverPhotoId(cluster), "type" to "faces", "photoCount" to photoIds.size, "videoCount" to 0,
            "tsCreated" to clock(), "tsChanged" to clock(), "linked" to false, "autoClustered" to true, "hidden" to false)
    }

    // endregion

    // region Places: the user's located photos clustered into a tree, computed from their coordinates

    /**
     * geo/clusterTree: with places turned on (acceptPlaces), the photos with coordinates as a tree.
     * A node splits at the lowest zoom (from its parent's on) where its photos fall into more than
     * one grid cell of 90 / 2^zoom degrees; each leaf is one photo (its id); a node's point is the
     * mean of its photos' points.
     */
    private fun clusterTree(user: User): Reply {
        val located = photos.values.filter { it.owner == user.login && it.trashTs == null && it.lat != null && it.lon != null }
        val root = if (user.acceptPlaces && located.isNotEmpty()) geoNode(located, 0) else null
        return ok(mapOf("featureEnabled" to user.acceptPlaces, "root" to root))
    }

    private fun geoNode(located: List<Photo>, fromZoom: Int): Map<String, Any?> {
        val point = mapOf("longitude" to located.map { it.lon!! }.average(), "latitude" to located.map { it.lat!! }.average())
        val counts = located.partition { it.isVideo }
        if (located.size == 1) return linkedMapOf("id" to located[0].id, "point" to point, "leaf" to true, "zoom" to null,
            "photoCount" to counts.second.size, "videoCount" to counts.first.size, "children" to null)
        var zoom = fromZoom
        fun cells(zoom: Int) = located.groupBy { Math.floor(it.lat!! * (1 shl zoom) / 90) to Math.floor(it.lon!! * (1 shl zoom) / 90) }.values
        while (zoom < MAX_CLUSTER_ZOOM && cells(zoom).size == 1) zoom++
        val groups = cells(zoom).takeIf { it.size > 1 } ?: located.map { listOf(it) }
        return linkedMapOf("id" to null, "point" to point, "leaf" to false, "zoom" to zoom,
            "photoCount" to counts.second.size, "videoCount" to counts.first.size, "children" to groups.map { geoNode(it, zoom + 1) })
    }

    // endregion

    // region Faces and tags: the faces overview shows or hides persons and merges them

    private val hiddenClusters = HashSet<String>()

    /** Whether the person (face cluster) [id] is hidden from the faces overview. */
    fun isClusterHidden(id: String): Boolean = synchronized(lock) { id in hiddenClusters }

    /** The id of [login]'s person named [name]. */
    fun clusterId(login: String, name: String): String =
        synchronized(lock) { clusters.values.first { it.owner == login && it.name == name }.id }

    private fun faceClusterJson(cluster: FaceCluster) = clusterJson(cluster) + ("hidden" to (cluster.id in hiddenClusters))

    /**
     * faces/clusters: the list (hidden persons only with showHidden=true), one person, a change of name or
     * visibility ("hide"), a person's photos (allPhotos) and the merge; null for what the lightbox's part serves.
     */
    private fun faces(call: Call, parts: List<String>, body: ByteArray, user: User): Reply? {
        val method = call.method
        return when {
            call.path == "faces/clusters" && method == "GET" -> ok(mapOf(
                "unknownFacesCollectorAlbumId" to null, "featureEnabled" to user.acceptFaceRecognition,
                // Without face recognition the server groups no faces into persons.
                "albums" to clusters.values.filter { user.acceptFaceRecognition && it.owner == user.login }
                    .filter { call.query["showHidden"] == "true" || it.id !in hiddenClusters }.map(::faceClusterJson),
                "deletedAlbumIds" to emptyList<String>(),
            ))
            call.path == "faces/clusters/merge" && method == "POST" -> mergeClusters(user, json(body))
            parts.size == 3 && method == "GET" -> ok(faceClusterJson(cluster(user, parts[2])))
            // Person detail: the photos (not in the trash) that show one of the person's faces, by date as orderDirection asks.
            parts.size == 4 && parts[3] == "allPhotos" && method == "GET" -> {
                val cluster = cluster(user, parts[2])
                val shown = tagBoxes.values.filter { it.clusterId == cluster.id }.mapNotNull { photos[it.photoId] }.distinct()
                    .filter { it.trashTs == null }.sortedBy { it.timestamp }
                ok(mapOf("photos" to (if (call.header("orderDirection") == "desc") shown.reversed() else shown).map(::photoJson)))
            }
            parts.size == 3 && method == "PUT" -> {
                val change = json(body)
                val cluster = cluster(user, parts[2])
                change.string("name")?.let { cluster.name = it }
                change.boolean("hide")?.let { if (it) hiddenClusters += cluster.id else hiddenClusters -= cluster.id }
                ok(faceClusterJson(cluster))
            }
            else -> null
        }
    }

    /** Two or more persons become a new one named as asked (else as the first named): their faces move there. */
    private fun mergeClusters(user: User, request: JsonObject): Reply {
        val merged = request.value("ids")?.asJsonArray?.map { cluster(user, it.asString) }.orEmpty().distinct()
        if (merged.size < 2) throw ApiError(400, 400, "a merge needs two or more face clusters")
        val target = newCluster(user.login, request.string("name") ?: merged.firstNotNullOfOrNull { it.name })
        tagBoxes.values.filter { box -> merged.any { it.id == box.clusterId } }.forEach { it.clusterId = target.id }
        merged.forEach { clusters -= it.id; hiddenClusters -= it.id }
        return ok(faceClusterJson(target))
    }

    // endregion

    // region Cover pickers: a person's cover photo (albums and events take theirs in their PUT above)

    /** The photo each person (face cluster) was given as cover; without one the first face's photo is the cover. */
    private val clusterCovers = HashMap<String, String>()

    /** The cover photo of album or event [id] as the server answers it, null when it has none or is gone. */
    fun containerCover(id: String): String? = synchronized(lock) { containers[id]?.let { containerJson(it)["coverPhotoId"] as String? } }

    /** The cover photo of person (face cluster) [id] as the server answers it. */
    fun clusterCover(id: String): String? = synchronized(lock) { clusters[id]?.let(::coverPhotoId) }

    private fun covers(call: Call, parts: List<String>, body: ByteArray, user: User): Reply {
        // The faces cover picker reads a person's photos as those of the photo album with the person's id.
        if (parts[0] == "photoAlbums") return faces(call, listOf("faces", "clusters", parts[1], "allPhotos"), body, user)!!
        val cluster = cluster(user, parts[2])
        val photoId = json(body).string("photoId") ?: throw ApiError(400, 400, "photoId is missing")
        if (tagBoxes.values.none { it.clusterId == cluster.id && it.photoId == photoId }) throw ApiError(400, 400, "photo $photoId shows no face of ${cluster.id}")
        clusterCovers[cluster.id] = photoId
        return ok(faceClusterJson(cluster))
    }

    // endregion

    // region Tags: the tags the server's classification gave the user's photos (addTag), as the tags overview and a tag's photos show them

    /** The user's photos (not in the trash) tagged [name], newest first. */
    private fun taggedPhotos(user: User, name: String): List<Photo> =
        photos.values.filter { it.owner == user.login && it.trashTs == null && name in photoTags[it.id].orEmpty() }.sortedByDescending { it.timestamp }

    /** A tag of the user, by its id "tag-<name>" (as photos/{id}/tags names it); a 404 when no photo of theirs has it. */
    private fun tagJson(user: User, id: String): Map<String, Any?> {
        val tagged = taggedPhotos(user, id.removePrefix("tag-")).takeIf { id.startsWith("tag-") && it.isNotEmpty() }
            ?: throw ApiError(404, 404, "tag $id not found")
        return linkedMapOf("id" to id, "name" to id.removePrefix("tag-"), "coverPhotoId" to tagged.first().id, "visible" to true, "photoCount" to tagged.size)
    }

    /** tags (every tag of the user's photos; none without classification), tags/{id} and tags/{tagId}/allPhotos. */
    private fun tags(call: Call, parts: List<String>, user: User): Reply = when {
        parts.size == 1 -> ok(mapOf(
            "featureEnabled" to user.acceptClassification,
            "tags" to photos.values.filter { user.acceptClassification && it.owner == user.login && it.trashTs == null }
                .flatMap { photoTags[it.id].orEmpty() }.distinct().map { tagJson(user, "tag-$it") },
        ))
        parts.size == 2 -> ok(tagJson(user, decode(parts[1])))
        parts.size == 3 && parts[2] == "allPhotos" -> {
            val id = decode(parts[1]).also { tagJson(user, it) }
            ok(mapOf("photos" to taggedPhotos(user, id.removePrefix("tag-")).map { photoJson(it) + ("predictionValue" to 1.0) }))
        }
        else -> throw ApiError(404, 404, "no such resource: ${call.method} ${call.path}")
    }

    // endregion

    // region Search: full text over the user's photos, albums, events, persons, tags, places, projects and products

    /** One thing search can find: its type as the search API names it, its id, name, and the entity JSON it answers with. */
    private class Searchable(val type: String, val id: String, val name: String, val json: () -> Map<String, Any?>)

    /** A text matches when each word of the query is part of it, case ignored. */
    private fun matches(text: String?, query: String): Boolean =
        text != null && query.lowercase().split(' ').filter { it.isNotBlank() }.let { words -> words.isNotEmpty() && words.all { it in text.lowercase() } }

    private fun placeOf(photo: Photo): Place? = photo.lat?.let { lat ->
        photo.lon?.let { lon -> places.filter { abs(it.lat - lat) <= PLACE_RADIUS_DEGREES && abs(it.lon - lon) <= PLACE_RADIUS_DEGREES }.minByOrNull { abs(it.lat - lat) + abs(it.lon - lon) } }
    }

    /** The albums, events, persons, tags, places, projects and ordered products of the user, as search sees them. */
    private fun searchables(user: User): List<Searchable> {
        val own = photos.values.filter { it.owner == user.login && it.trashTs == null }
        fun group(id: String, name: String, type: String, members: List<Photo>) = linkedMapOf(
            "id" to id, "name" to name, "type" to type, "photoIds" to members.map { it.id }, "coverPhotoId" to members.firstOrNull()?.id,
            "photoCount" to members.count { !it.isVideo }, "videoCount" to members.count { it.isVideo },
            "tsCreated" to (members.minOfOrNull { it.tsUploaded } ?: 0L), "linked" to false, "hidden" to false,
        )
        val containersFound = containers.values.filter { it.owner == user.login && it.trashTs == null }
            .map { c -> Searchable(c.kind, c.id, c.name) { if (c.kind == "event") eventJson(c) else containerJson(c) } }
        val persons = clusters.values.filter { it.owner == user.login && it.name != null }.map { cluster ->
            val members = own.filter { photo -> tagBoxes.values.any { it.photoId == photo.id && it.clusterId == cluster.id } }
            Searchable("faces", cluster.id, cluster.name!!) { group(cluster.id, cluster.name!!, "faces", members) }
        }
        val tags = own.flatMap { photoTags[it.id].orEmpty() }.distinct().map { tag ->
            Searchable("tags", "tag-$tag", tag) { group("tag-$tag", tag, "tags", own.filter { tag in photoTags[it.id].orEmpty() }) }
        }
        val placesFound = own.mapNotNull { placeOf(it) }.distinct().map { place ->
            Searchable("location", "place-${place.name}", place.name) { group("place-${place.name}", place.name, "location", own.filter { placeOf(it) == place }) }
        }
        val projectsFound = projects.values.filter { it.owner == user.login && it.trashTs == null }
            .map { p -> Searchable("project", p.id, p.title) { projectJson(p) } }
        val products = orderedProducts.values.filter { it.owner == user.login && it.trashTs == null }
            .map { o -> Searchable("ordered_products", o.id, o.title) { orderedProductJson(o) } }
        return containersFound + persons + tags + placesFound + projectsFound + products
    }

    /** The words a photo is found by: its name, comment, tags, place and the persons on it. */
    private fun photoTexts(photo: Photo): List<String> = listOfNotNull(photo.name, photo.userComment, placeOf(photo)?.name) +
        photoTags[photo.id].orEmpty() + tagBoxes.values.filter { it.photoId == photo.id }.mapNotNull { box -> box.clusterId?.let { clusters[it]?.name } }

    /** locations/{id}: a place search found ("place-" and its name), its point and the box search counts as that place. */
    private fun location(id: String): Reply {
        val place = places.firstOrNull { "place-${it.name}" == id } ?: throw ApiError(404, 404, "no location $id")
        fun point(lat: Double, lon: Double) = mapOf("longitude" to lon, "latitude" to lat)
        return ok(mapOf("id" to id, "name" to place.name, "point" to point(place.lat, place.lon), "boundingBox" to listOf(
            point(place.lat - PLACE_RADIUS_DEGREES, place.lon - PLACE_RADIUS_DEGREES), point(place.lat + PLACE_RADIUS_DEGREES, place.lon + PLACE_RADIUS_DEGREES))))
    }

    /** photos/search/fulltext: the photos and the entities of the supported types whose names hold every word of the query. */
    private fun searchFulltext(user: User, query: Map<String, String>): Reply {
        val text = query["query"] ?: throw ApiError(400, 400, "query is missing")
        val types = query["supportedTypes"]?.split(',')?.toSet()
        val photoIds = photos.values.filter { it.owner == user.login && it.trashTs == null && photoTexts(it).any { t -> matches(t, text) } }
            .sortedByDescending { it.timestamp }.take(query["maxPhotoCount"]?.toIntOrNull() ?: 200).map { it.id }
        val entities = searchables(user).filter { (types == null || it.type in types) && matches(it.name, text) }.map {
            val json = it.json()
            linkedMapOf(
                "id" to it.id, "score" to text.length.toDouble() / it.name.length, "type" to it.type, "highlight" to it.name,
                "coverId" to json["coverPhotoId"],
                "album" to json.takeIf { _ -> it.type != "project" && it.type != "ordered_products" },
                "projects" to json.takeIf { _ -> it.type == "project" },
                "orderedProducts" to json.takeIf { _ -> it.type == "ordered_products" },
            )
        }.sortedByDescending { it["score"] as Double }
        return ok(linkedMapOf(
            "total" to photoIds.size + entities.size, "query" to text, "photoIds" to photoIds, "entities" to entities,
            "corrections" to emptyList<String>(), "serviceAvailable" to true,
        ))
    }

    /** photos/search/suggest: names of entities, and words of photos, that start with the prefix, at most size of them. */
    private fun searchSuggest(user: User, query: Map<String, String>): Reply {
        val prefix = query["prefix"]?.lowercase() ?: throw ApiError(400, 400, "prefix is missing")
        val types = query["supportedTypes"]?.split(',')?.toSet()
        fun starts(name: String) = name.lowercase().split(' ').any { it.startsWith(prefix) }
        val entities = searchables(user).filter { (types == null || it.type in types) && starts(it.name) }
            .map { linkedMapOf("type" to it.type, "id" to it.id, "suggest" to it.name) }
        val words = photos.values.filter { it.owner == user.login && it.trashTs == null }.flatMap { photoTexts(it) }
            .flatMap { it.split(' ', '.', '_', '-') }.filter { it.lowercase().startsWith(prefix) }.distinct()
            .map { linkedMapOf("type" to "photo", "id" to null, "suggest" to it) }
        return ok(mapOf("suggestions" to (entities + words).take(query["size"]?.toIntOrNull() ?: 7), "serviceAvailable" to true))
    }

    // endregion

    // region Helpers

    private class Reply(val status: Int, val body: ByteArray, val contentType: String?) {
        /** Answers a "bytes=from-to" range with 206 and that part, as video players ask. */
        fun send(exchange: HttpExchange, range: String?) {
            contentType?.let { exchange.responseHeaders.set("Content-Type", it) }
            val match = range?.let { RANGE.matchEntire(it.trim()) }
            if (status == 200 && match != null && body.isNotEmpty()) {
                val from = match.groupValues[1].toInt().coerceAtMost(body.size - 1)
                val to = match.groupValues[2].toIntOrNull()?.coerceAtMost(body.size - 1) ?: (body.size - 1)
                exchange.responseHeaders.set("Content-Range", "bytes $from-$to/${body.size}")
                exchange.responseHeaders.set("Accept-Ranges", "bytes")
                exchange.sendResponseHeaders(206, (to - from + 1).toLong())
                exchange.responseBody.write(body, from, to - from + 1)
                return
            }
            if (body.isEmpty()) {
                exchange.sendResponseHeaders(status, -1)
            } else {
                exchange.sendResponseHeaders(status, body.size.toLong())
                exchange.responseBody.write(body)
            }
        }
    }

    private fun ok(value: Any): Reply = Reply(200, gson.toJson(value).toByteArray(), JSON)

    private fun json(body: ByteArray): JsonObject =
        runCatching { JsonParser.parseString(String(body)).asJsonObject }.getOrElse { throw ApiError(400, 400, "the body is no JSON object") }

    private fun JsonObject.value(name: String): JsonElement? = get(name)?.takeUnless { it.isJsonNull }
    private fun JsonObject.string(name: String): String? = value(name)?.asString
    private fun JsonObject.int(name: String): Int? = value(name)?.asInt
    private fun JsonObject.long(name: String): Long? = value(name)?.asLong
    private fun JsonObject.double(name: String): Double? = value(name)?.asDouble
    private fun JsonObject.boolean(name: String): Boolean? = value(name)?.asBoolean

    private fun newId(prefix: String) = "$prefix${nextId++}"

    private fun ids(value: String?): Set<String> = value.orEmpty().split(',').map { decode(it.trim()) }.filter { it.isNotEmpty() }.toSet()

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }

    /** The body of the first part of a multipart/form-data request. */
    private fun firstPart(body: ByteArray, boundary: String): ByteArray {
        val text = String(body, Charsets.ISO_8859_1)
        val start = text.indexOf("--$boundary").takeIf { it >= 0 } ?: return ByteArray(0)
        val contentStart = text.indexOf("\r\n\r\n", start).takeIf { it >= 0 }?.plus(4) ?: return ByteArray(0)
        val end = text.indexOf("\r\n--$boundary", contentStart).takeIf { it >= 0 } ?: return ByteArray(0)
        return body.copyOfRange(contentStart, end)
    }

    /** A preview page: 800 x 600, a grey that darkens with the page number. */
    private fun previewImage(page: Int): BufferedImage = BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).apply {
        val grey = 0xE0 - (page * 16) % 0xC0
        for (x in 0 until width) for (y in 0 until height) setRGB(x, y, grey * 0x010101)
    }

    private fun errorImage(): BufferedImage = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB).apply {
        for (x in 0 until width) for (y in 0 until height) setRGB(x, y, 0x9E9E9E)
    }

    companion object {
        /** The API prefix of every path, as the app's base URL ends. */
        const val PREFIX = "/api/2.0/api/"

        /** The wall clock, at least one millisecond on at each reading, so things made one after another never share a time. */
        fun increasingMillis(): () -> Long {
            val last = java.util.concurrent.atomic.AtomicLong()
            return { last.updateAndGet { maxOf(it + 1, System.currentTimeMillis()) } }
        }

        /** The highest zoom at which geo/clusterTree still splits a cluster by grid cells. */
        const val MAX_CLUSTER_ZOOM = 21
        /** How far (in degrees) reverse geocoding looks for a known place. */
        const val PLACE_RADIUS_DEGREES = 0.5
        private const val SERVER_ID = "photo-cloud-stand-in"
        private const val JSON = "application/json; charset=utf-8"
        private const val MAX_FAILED_LOGINS = 5
        private val LOGIN_LOCK_MILLIS = TimeUnit.SECONDS.toMillis(60)
        private val YEAR_MILLIS = TimeUnit.DAYS.toMillis(365)
        private const val FREE_STORAGE_MB = 10 * 1024
        private const val DEFAULT_PHOTO_MB = 3L
        private const val DEFAULT_VIDEO_MB = 50L
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val RANGE = Regex("bytes=(\\d+)-(\\d*)")

        fun mimeTypeOf(name: String): String = when (name.substringAfterLast('.', "").lowercase()) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "heic" -> "image/heic"
            "mp4" -> "video/mp4"
            "mov" -> "video/quicktime"
            else -> "application/octet-stream"
        }

        private fun decode(text: String): String = URLDecoder.decode(text, Charsets.UTF_8.name())

        private fun megaBytes(bytes: Long): Long = (bytes + MEGA_BYTE - 1) / MEGA_BYTE

        private const val MEGA_BYTE = 1024L * 1024L

        private fun readImage(bytes: ByteArray): BufferedImage? = runCatching { ImageIO.read(ByteArrayInputStream(bytes)) }.getOrNull()

        /** The mean colour of a picture as #rrggbb, or null for what is no picture. */
        private fun averageColor(bytes: ByteArray): String? {
            val image = readImage(bytes) ?: return null
            var r = 0L; var g = 0L; var b = 0L; var n = 0L
            val step = max(1, max(image.width, image.height) / 64)
            for (x in 0 until image.width step step) for (y in 0 until image.height step step) {
                val rgb = image.getRGB(x, y)
                r += (rgb shr 16) and 0xFF; g += (rgb shr 8) and 0xFF; b += rgb and 0xFF; n++
            }
            return if (n == 0L) null else "#%02x%02x%02x".format(r / n, g / n, b / n)
        }

        /**
         * Sizes as the app asks for them: a number bounds the longer edge, minHeightN sets the
         * height, sd/hd/fhd bound the longer edge to 640/1280/1920; "download" and unknown sizes
         * keep the picture. Pictures are never made larger.
         */
        private fun scale(image: BufferedImage, size: String?): BufferedImage {
            val factor = when {
                size == null -> 1.0
                size.toIntOrNull() != null -> size.toInt().toDouble() / max(image.width, image.height)
                size.startsWith("minHeight") -> (size.removePrefix("minHeight").toIntOrNull() ?: image.height).toDouble() / image.height
                size.equals("sd", true) -> 640.0 / max(image.width, image.height)
                size.equals("hd", true) -> 1280.0 / max(image.width, image.height)
                size.equals("fhd", true) -> 1920.0 / max(image.width, image.height)
                else -> 1.0
            }.coerceAtMost(1.0)
            if (factor >= 1.0) return image
            val width = max(1, (image.width * factor).roundToInt())
            val height = max(1, (image.height * factor).roundToInt())
            return BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).apply {
                createGraphics().apply { drawImage(image, 0, 0, width, height, null); dispose() }
            }
        }

        private fun encode(image: BufferedImage, format: String): ByteArray {
            val rgb = if (format == "jpg" && image.type != BufferedImage.TYPE_INT_RGB) {
                BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB).apply {
                    createGraphics().apply { drawImage(image, 0, 0, null); dispose() }
                }
            } else {
                image
            }
            return ByteArrayOutputStream().also { ImageIO.write(rgb, format, it) }.toByteArray()
        }
    }
}
