// Stand-in for the app's own PHP backend: a small HTTP server on this machine, at ApiClient.BASE_URL.
package backend

import com.app.spinnr.service.ApiClient
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.Executors
import kotlin.concurrent.thread
import kotlin.text.Charsets.ISO_8859_1
import kotlin.text.Charsets.UTF_8

/** One request: its query, form, multipart and JSON-object fields as text, its uploaded files (a repeated part name as "name#n"), its JSON body, its Authorization header. */
class Req(val path: String, val fields: Map<String, List<String>>, val files: Map<String, Upload>, val json: JsonElement?, val authorization: String? = null) {
    operator fun get(name: String): String? = fields[name]?.lastOrNull()
}

class Upload(val filename: String, val type: String, val bytes: ByteArray)

/** An answer written as it is (a file's bytes, or a redirect to location); any other answer is written as JSON. */
class Raw(val bytes: ByteArray, val type: String = "application/octet-stream", val status: Int = 200, val location: String? = null)

/** The envelope the app's beans read: code 0 is success; ResponseListBean reads a data list and lists beside it. */
fun reply(code: Int, msg: String = "", data: Any? = null, beside: Map<String, Any?> = emptyMap()): Map<String, Any?> =
    linkedMapOf("code" to code, "msg" to msg, "data" to data) + beside

object Backend {
    val gson = Gson()

    /** The data. A test seeds it, or puts a fresh Store() here. */
    @Volatile @JvmStatic var store = Store()

    /** Endpoint path ("getUser.php") to its handler. */
    val handlers = mutableMapOf<String, (Req) -> Any>()

    private var server: HttpServer? = null

    init {
        appStart()
        boarding()
        account()
        home()
        calls()
        settings()
        events()
        squads()
        chat()
        profile()
    }

    /** Starts the server at ApiClient.BASE_URL's host and port; later calls do nothing. */
    @JvmStatic @Synchronized
    fun start() {
        if (server != null) return
        val base = URI(ApiClient.BASE_URL)
        server = HttpServer.create(InetSocketAddress(base.host, if (base.port > 0) base.port else 80), 0).apply {
            createContext("/") { serve(it) }
            executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
            // Its dispatcher thread takes the daemon flag of the thread that starts it: it keeps no JVM alive.
            thread(isDaemon = true) { start() }.join()
        }
    }

    private fun serve(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val handler = handlers[path.removePrefix("/")]
            val answer = if (handler != null) parse(ex).let { synchronized(this) { handler(it) } }
            else store.files[path] ?: Raw("Not found: $path".toByteArray(), "text/plain", 404)
            write(ex, answer as? Raw ?: Raw(gson.toJson(answer).toByteArray(), "application/json; charset=utf-8"))
        } catch (e: Exception) {
            write(ex, Raw("$e".toByteArray(), "text/plain", 500))
        } finally {
            ex.close()
        }
    }

    private fun write(ex: HttpExchange, raw: Raw) {
        ex.responseHeaders.set("Content-Type", raw.type)
        raw.location?.let { ex.responseHeaders.set("Location", it) }
        ex.sendResponseHeaders(raw.status, if (raw.bytes.isEmpty()) -1 else raw.bytes.size.toLong())
        ex.responseBody.write(raw.bytes)
    }

    private fun parse(ex: HttpExchange): Req {
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val fields = linkedMapOf<String, MutableList<String>>()
        val files = linkedMapOf<String, Upload>()
        var json: JsonElement? = null
        val add = { k: String, v: String -> fields.getOrPut(k) { mutableListOf() }.add(v); Unit }
        ex.requestURI.rawQuery?.let { form(it, add) }
        when {
            type.startsWith("application/x-www-form-urlencoded") -> form(String(body, UTF_8), add)
            type.startsWith("multipart/") ->
                multipart(body, type.substringAfter("boundary=").substringBefore(';').trim('"'), add, files)
            body.isNotEmpty() && type.contains("json") -> json = JsonParser.parseString(String(body, UTF_8)).also {
                if (it.isJsonObject) for ((k, v) in it.asJsonObject.entrySet())
                    if (!v.isJsonNull) add(k, if (v.isJsonPrimitive) v.asString else v.toString())
            }
        }
        return Req(ex.requestURI.path, fields, files, json, ex.requestHeaders.getFirst("Authorization"))
    }

    private fun form(s: String, add: (String, String) -> Unit) = s.split('&').filter { it.isNotEmpty() }.forEach {
        add(URLDecoder.decode(it.substringBefore('='), UTF_8), URLDecoder.decode(it.substringAfter('=', ""), UTF_8))
    }

    private fun multipart(body: ByteArray, boundary: String, add: (String, String) -> Unit, files: MutableMap<String, Upload>) {
        // Latin-1 maps each byte to one char, so a file's bytes survive the split.
        for (part in String(body, ISO_8859_1).split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n", "")
            if (head.isBlank()) continue // the preamble and the closing "--"
            val bytes = part.substring(head.length + 4).removeSuffix("\r\n").toByteArray(ISO_8859_1)
            val headers = String(head.toByteArray(ISO_8859_1), UTF_8)
            val name = Regex("""\bname="([^"]*)"""").find(headers)?.groupValues?.get(1) ?: continue
            val filename = Regex("""\bfilename="([^"]*)"""").find(headers)?.groupValues?.get(1)
            if (filename == null) add(name, String(bytes, UTF_8))
            else files[if (name in files) "$name#${files.size}" else name] = Upload(filename, Regex("(?i)content-type:\\s*(\\S+)").find(headers)?.groupValues?.get(1) ?: "", bytes)
        }
    }
}
