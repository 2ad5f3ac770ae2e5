/*
 * Stand-in for the app's server, which can't be had: a small HTTP server of our own on 127.0.0.1 (free port).
 * It answers every path that the app's Retrofit interface com.mivenia.app.network.Api declares (read from the
 * interface's annotations), in the envelope of model/ApiResponse.kt, from state it keeps in memory, seeded from
 * stubs/server/data.json. Request parameters reach it only where the app sends them readably (path segments,
 * uploads): the app encrypts every other parameter with a key whose private half is not in the app, and the
 * hidden parameter names are all empty (see README). It also serves the config answer, media files and web pages.
 */
package com.mivenia.standin

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mivenia.app.network.Api
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/** What the server can read of one request. */
class Call(
    val method: String,
    val name: String,
    val pathArgs: Map<String, String>,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: ByteArray
)

/** A refusal the handler gives: the envelope carries errorCode and msg. */
class Refusal(val code: Int, message: String) : RuntimeException(message)

class StandInServer(dataFile: File = defaultData()) {

    val gson: Gson = GsonBuilder().serializeNulls().create()

    /** The state, seeded from the data file; handlers read and change it. */
    val state: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject

    /** The Api method names answered, in order (tests read it). */
    val calls: MutableList<String> = CopyOnWriteArrayList()

    private class Route(val verb: String, val regex: Regex, val params: List<String>, val name: String)

    private val routes = Api::class.java.methods.mapNotNull { m ->
        val (verb, path) = m.getAnnotation(GET::class.java)?.let { "GET" to it.value }
            ?: m.getAnnotation(POST::class.java)?.let { "POST" to it.value }
            ?: m.getAnnotation(PUT::class.java)?.let { "PUT" to it.value }
            ?: m.getAnnotation(DELETE::class.java)?.let { "DELETE" to it.value }
            ?: return@mapNotNull null
        if (path.isEmpty()) return@mapNotNull null
        val params = Regex("\\{([^}]+)}").findAll(path).map { it.groupValues[1] }.toList()
        Route(verb, Regex(path.trimStart('/').split(Regex("\\{[^}]+}")).joinToString("([^/]+)") { Regex.escape(it) }),
            params, m.name)
    }.distinctBy { it.verb + it.regex.pattern }

    private val handlers = HashMap<String, (Call) -> Any?>()

    /** The chat WebSocket, on its own port (see ChatHandlers.kt). */
    val chat = ChatSocket(this)

    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Where the app fetches its config: the UrlBean answer. The splash takes the URL less its last character as
     *  the base URL (substringBeforeLast with a hidden, empty delimiter), which must end in '/'. */
    val configUrl: String get() = baseUrl + "config/a"

    /** Files served under media/ and web/ (play URLs, the points mall page). */
    var filesDir: File = dataFile.parentFile

    /** Files the app uploaded (avatars), served under uploads/. */
    val uploads = java.util.concurrent.ConcurrentHashMap<String, ByteArray>()

    init {
        registerHandlers()
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        http.createContext("/") { ex -> runCatching { serve(ex) }.onFailure { it.printStackTrace(); ex.close() } }
    }

    fun on(name: String, handler: (Call) -> Any?) {
        handlers[name] = handler
    }

    fun start(): StandInServer = apply { http.start(); chat.start() }

    fun stop() {
        http.stop(0)
        chat.stop()
    }

    /** The Api methods that have no handler: every declared path must be answered. */
    fun unanswered(): List<String> = routes.map { it.name }.filter { it !in handlers }

    /** While set, answers wait (up to 10 s): the host opens a screen far slower than a device, where the first frame
     *  comes before the network's answer; the test driver holds the answers while a screen opens (AppDriver). */
    @Volatile
    var held = false

    private fun serve(ex: HttpExchange) {
        val until = System.currentTimeMillis() + 10_000
        while (held && System.currentTimeMillis() < until) Thread.sleep(5)
        val path = ex.requestURI.rawPath.trimStart('/')
        when {
            path == "config" || path.startsWith("config/") -> send(ex, 200, "application/json",
                gson.toJson(mapOf("api_service" to baseUrl, "help_url" to baseUrl + "web/help.html")).toByteArray())
            path.startsWith("media/") || path.startsWith("web/") -> sendFile(ex, File(filesDir, path))
            path.startsWith("uploads/") -> uploads[path]?.let { send(ex, 200, "image/png", it) }
                ?: send(ex, 404, "text/plain", "no such file".toByteArray())
            else -> {
                val route = routes.firstOrNull { it.verb == ex.requestMethod && it.regex.matches(path) }
                    ?: routes.firstOrNull { it.regex.matches(path) }
                if (route == null) {
                    send(ex, 404, "text/plain", "no such path".toByteArray())
                    return
                }
                val args = route.regex.matchEntire(path)!!.groupValues.drop(1)
                val call = Call(ex.requestMethod, route.name, route.params.zip(args.map { decode(it) }).toMap(),
                    query(ex.requestURI.rawQuery), ex.requestHeaders.mapValues { it.value.firstOrNull().orEmpty() },
                    ex.requestBody.readBytes())
                calls.add(route.name)
                val handler = handlers[route.name] ?: { throw Refusal(404, "not answered: ${route.name}") }
                val envelope = try {
                    envelope(0, "", handler(call))
                } catch (r: Refusal) {
                    envelope(r.code, r.message.orEmpty(), null)
                }
                send(ex, 200, "application/json; charset=utf-8", envelope.toByteArray())
            }
        }
    }

    private fun envelope(code: Int, msg: String, data: Any?): String {
        val o = JsonObject()
        o.addProperty("success", code == 0)
        o.addProperty("errorCode", code)
        o.addProperty("msg", msg)
        o.addProperty("errorMsg", msg)
        o.add("data", if (data is JsonElement) data else gson.toJsonTree(data))
        o.addProperty("url", "")
        return gson.toJson(o)
    }

    private fun sendFile(ex: HttpExchange, f: File) {
        if (!f.isFile || !f.canonicalPath.startsWith(filesDir.canonicalPath)) {
            send(ex, 404, "text/plain", "no such file".toByteArray())
            return
        }
        val bytes = f.readBytes()
        val type = when (f.extension) {
            "html" -> "text/html; charset=utf-8"
            "mp4" -> "video/mp4"
            "wav" -> "audio/wav"
            "png" -> "image/png"
            else -> "application/octet-stream"
        }
        val range = ex.requestHeaders.getFirst("Range")?.let { Regex("bytes=(\\d+)-(\\d*)").find(it) }
        if (range != null) {
            val from = range.groupValues[1].toInt().coerceAtMost(bytes.size)
            val to = range.groupValues[2].toIntOrNull()?.coerceAtMost(bytes.size - 1) ?: (bytes.size - 1)
            ex.responseHeaders.add("Content-Range", "bytes $from-$to/${bytes.size}")
            send(ex, 206, type, bytes.copyOfRange(from, to + 1))
        } else {
            ex.responseHeaders.add("Accept-Ranges", "bytes")
            send(ex, 200, type, bytes)
        }
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (ex.requestMethod == "HEAD") -1 else bytes.size.toLong())
        if (ex.requestMethod != "HEAD") ex.responseBody.use { it.write(bytes) } else ex.close()
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { it.substringBefore('=').let(::decode) to decode(it.substringAfter('=', "")) }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    companion object {
        fun defaultData(): File = listOf(File("stubs/server/data.json"), File("../stubs/server/data.json"))
            .firstOrNull { it.isFile } ?: error("stubs/server/data.json not found from " + File(".").absolutePath)

        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer(args.firstOrNull()?.let(::File) ?: defaultData()).start()
            println("stand-in server at ${server.baseUrl} (config: ${server.configUrl})")
            Thread.currentThread().join()
        }
    }
}
