/*
 * Fetches one device's attribution over HTTP on the IO dispatcher and parses the JSON body into an
 * AdjustDeviceResponse via ViewUtilsBase.parseAttribution. Each call opens its own connection,
 * sets both timeouts from timeoutSeconds in milliseconds, and disconnects in finally even when
 * reading or parsing throws.
 */
package api

import app.adjust.model.AdjustDeviceResponse
import app.util.ViewUtilsBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Asks Adjust's device API for a device's attribution. */
class AdjustApiClient(private val timeoutSeconds: Int) {

    suspend fun getDeviceInfo(appToken: String, advertisingId: String): AdjustDeviceResponse =
        withContext(Dispatchers.IO) {
            // URL-encoding both values keeps an & or = inside them from splitting the query.
            val query = "advertising_id=${URLEncoder.encode(advertisingId, "UTF-8")}" +
                "&app_token=${URLEncoder.encode(appToken, "UTF-8")}"
            val connection = URL("$baseUrl/device_service/api/v1/inspect_device?$query")
                .openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = timeoutSeconds * 1000
                connection.readTimeout = timeoutSeconds * 1000
                // From status 400 up the error stream is read, so an error body is still parsed
                // instead of inputStream throwing.
                val stream = if (connection.responseCode >= 400) connection.errorStream else connection.inputStream
                ViewUtilsBase.parseAttribution(JSONObject(stream.bufferedReader().use { it.readText() }))
            } finally {
                connection.disconnect()
            }
        }

    companion object {
        /** The API's base URL; the system property adjust.api.base points it elsewhere. */
        @JvmField
        var baseUrl: String = System.getProperty("adjust.api.base", "https://api.adjust.com")
    }
}
