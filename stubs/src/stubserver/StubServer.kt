// Stand-in for the app's server (the backend behind repos/api/ReposApi), which cannot be had:
// a small HTTP server on the JDK's com.sun.net.httpserver, on a local port, that answers every
// path ReposApi calls from a data file (see Db), in ReposApi's own form: form fields, multipart
// uploads, the GETs; envelope {code,msg,data} with code 1 for success. Routes.kt maps each path to
// its handling. Sessions: logins issue a token; the app sends it in the header "token".
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import javax.imageio.ImageIO

class StubServer private constructor(val data: Db, port: Int) {
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}"
    /** Uploaded files, served back under /files/. */
    val files: File = Files.createTempDirectory("stubserver").toFile()
    /** token -> user id */
    val tokens = HashMap<String, String>()
    internal val smsCodes = HashMap<String, String>()
    /** The text of the last captcha image made. */
    var captcha = ""
        internal set
    /** While held, calls wait unanswered: a test lets a screen draw its first frame before the network answers, as a phone would. */
    @Volatile
    var held = false

    /** The last SMS code made for this mobile, as the stand-in "sent" it. */
    fun smsCode(mobile: String): String? = smsCodes[mobile]

    fun stop() = http.stop(0)

    init {
        http.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
    }

    private fun handle(ex: HttpExchange) {
        while (held) Thread.sleep(5)
        val path = ex.requestURI.path.trimStart('/')
        if (path.startsWith("files/")) return send(ex, 200, File(files, path.substringAfter('/')).takeIf { it.isFile }?.readBytes())
        if (path.startsWith("img/")) return send(ex, 200, png(path.substringAfter('/').substringBefore('.'), 240, 160))
        val fields = HashMap<String, String>()
        val uploads = ArrayList<Upload>()
        ex.requestURI.rawQuery?.let { form(it, fields) }
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        if (type.startsWith("multipart/")) multipart(body, type.substringAfter("boundary=").trim('"'), fields, uploads)
        else if (body.isNotEmpty()) form(String(body), fields)
        fields.replaceAll { _, v -> v.replace(baseUrl, "{base}") } // the data keeps its own URLs as {base}/...
        val call = Call(this, fields, uploads, ex.requestHeaders.getFirst("token").orEmpty())
        val route = table[path] ?: return reply(ex, 404, 0, "接口不存在：$path", null)
        if (route.auth && call.user == null) return reply(ex, 401, 401, "请先登录", null)
        try {
            when (val out = route.handler(call)) {
                is Raw -> send(ex, 200, out.bytes, out.type)
                is Msg -> reply(ex, 200, 1, out.msg, out.data)
                else -> reply(ex, 200, 1, "操作成功", out ?: "")
            }
        } catch (e: Refusal) {
            reply(ex, 200, 0, e.message.orEmpty(), null)
        } catch (e: NotLoggedIn) {
            reply(ex, 401, 401, "请先登录", null)
        } catch (e: Exception) {
            e.printStackTrace()
            reply(ex, 500, 0, e.toString(), null)
        }
    }

    private fun reply(ex: HttpExchange, status: Int, code: Int, msg: String, data: Any?) {
        val text = gson.toJson(obj("code" to code, "msg" to msg, "data" to data)).replace("{base}", baseUrl)
        send(ex, status, text.toByteArray(), "application/json; charset=utf-8")
    }

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray?, type: String = "image/png") {
        if (bytes == null) return ex.sendResponseHeaders(404, -1)
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun form(text: String, into: MutableMap<String, String>) = text.split('&').filter { it.isNotEmpty() }.forEach {
        into[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    /** Parts with a filename are uploads; the others are fields. Works on ISO-8859-1 text, which keeps every byte. */
    private fun multipart(body: ByteArray, boundary: String, fields: MutableMap<String, String>, uploads: MutableList<Upload>) {
        for (part in String(body, Charsets.ISO_8859_1).split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n", "")
            if (head.isEmpty()) continue
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1).orEmpty()
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (file == null) fields[name] = String(content) else uploads.add(Upload(name, file, content))
        }
    }

    companion object {
        /** Starts the stand-in on 127.0.0.1 (port 0 picks a free one) with the data of [dataFile]. */
        @JvmStatic
        @JvmOverloads
        fun start(dataFile: File, port: Int = 0): StubServer = StubServer(Db(dataFile), port).also { it.http.start() }
    }
}

class Upload(val name: String, val fileName: String, val bytes: ByteArray)

/** A reply that is not an envelope (the PNG of a captcha, the bare version.php object). */
class Raw(val bytes: ByteArray, val type: String = "image/png")

/** A success whose msg carries a value the app shows (the total above a list). */
class Msg(val msg: String, val data: Any?)

/** A call the server turns down: code 0 with this msg. */
class Refusal(msg: String) : Exception(msg)

class NotLoggedIn : Exception()

/** A PNG showing [text]: captchas and the placeholder pictures the sample data names under /img/. */
fun png(text: String, w: Int, h: Int): ByteArray {
    System.setProperty("java.awt.headless", "true")
    val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.color = Color(text.hashCode() or 0x808080)
    g.fillRect(0, 0, w, h)
    g.color = Color.DARK_GRAY
    g.font = Font(Font.SANS_SERIF, Font.BOLD, h / 3)
    g.drawString(text, 6, h * 2 / 3)
    g.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

/** Starts the stand-in: arguments [data file] [port]; prints its base URL. */
fun main(args: Array<String>) {
    val server = StubServer.start(File(args.getOrElse(0) { "stubs/data/sample.json" }), args.getOrNull(1)?.toInt() ?: 8080)
    println(server.baseUrl)
}
