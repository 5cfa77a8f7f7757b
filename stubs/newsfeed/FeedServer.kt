// Stand-in for the news feed's server, which can't be reached here: serves the files of one folder
// over HTTP on this machine (loopback only). stubs/newsfeed/news.json is a small feed in the
// items' format, at the address that the string news_resource names.
package newsfeed

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class FeedServer(private val folder: File, port: Int = PORT) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        server.createContext("/") { exchange ->
            val file = File(folder, exchange.requestURI.path)
            if (file.isFile) {
                val bytes = file.readBytes()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            } else {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    companion object {
        /** The port of news_resource. */
        const val PORT = 18089
    }
}
