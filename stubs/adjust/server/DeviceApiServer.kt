// Stand-in for Adjust's device API server (GET /device_service/api/v1/inspect_device), answering
// from its data: {app token: {advertising id: device object with Adjust's keys}}.
package adjust.server

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class DeviceApiServer(private val data: JSONObject) {
    private lateinit var server: HttpServer

    /** The bound port, once started. */
    val port: Int get() = server.address.port

    /** Starts on [port]; 0 takes any free port. */
    fun start(port: Int = 0): DeviceApiServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/device_service/api/v1/inspect_device") { exchange ->
            val params = (exchange.requestURI.rawQuery ?: "").split("&").associate {
                val (key, value) = (it.split("=", limit = 2) + "").take(2)
                key to URLDecoder.decode(value, "UTF-8")
            }
            val device = data.optJSONObject(params["app_token"] ?: "")?.optJSONObject(params["advertising_id"] ?: "")
            val body = (device ?: JSONObject().put("ErrorMessage", "Device not found")).toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (device == null) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    companion object {
        /** Hand run: args are the port and the data file. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = DeviceApiServer(JSONObject(File(args[1]).readText())).start(args[0].toInt())
            println("Adjust device API stand-in on http://127.0.0.1:${server.port}")
        }
    }
}
