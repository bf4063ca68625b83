// Stand-in for the wallpapers.example server, which cannot be had here.
package wallpapers

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * GET /walls/<name> answers the JSON list of the images in folder, one subfolder per collection:
 * each image gives an item with its file name as name, its address here as url and the
 * subfolder's name as collections. GET /images/<collection>/<file> serves the image.
 */
class WallServer(private val folder: File, port: Int = 0) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/walls/") { exchange ->
            send(exchange, "application/json", Gson().toJson(walls()).toByteArray())
        }
        server.createContext("/images/") { exchange ->
            val file = File(folder, exchange.requestURI.path.removePrefix("/images/"))
            if (file.isFile && file.canonicalPath.startsWith(folder.canonicalPath)) {
                send(exchange, "image/png", file.readBytes())
            } else {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
    }

    private fun walls() = folder.listFiles()!!.filter { it.isDirectory }.sorted().flatMap { dir ->
        dir.listFiles()!!.sorted().map {
            mapOf("name" to it.nameWithoutExtension, "url" to "$url/images/${dir.name}/${it.name}",
                "collections" to dir.name)
        }
    }

    private fun send(exchange: HttpExchange, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    fun stop() = server.stop(0)
}
