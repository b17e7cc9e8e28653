/*
 * Reads the advertising ID, asks AdjustApiClient for this device's Adjust record and stores
 * whether its tracker name is blocked in AdjustHelper. It then passes the name to the activity on
 * the main thread. Any failure ends the run quietly, with a log line or nothing at all.
 */
package app.adjust

import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.vtn.global.base.flutter.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import api.AdjustApiClient

class AdjustInitializer(private val activity: MainActivity) {

    suspend fun initialize() {
        try {
            // When limit-ad-tracking is on, or the lookup throws, the ID becomes null and the run
            // stops.
            val advertisingId = try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity)
                if (!adInfo.isLimitAdTrackingEnabled)  adInfo.id else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (advertisingId == null) {
                Log.e("AdjustUtil", "Advertising ID is null")
                return
            }

            val apiService = AdjustApiClient(9)
            val response =
                apiService.getDeviceInfo(
                    AdjustHelper.appToken!!,
                    advertisingId)
            // On an error response, neither the flag nor the activity is updated.
            if (response.errorMessage != null) {
                return
            }
            // The flag is set before the hand-off, so the activity sees the new value.
            AdjustHelper.attributionSent = AdjustHelper.isBlockedAttribution(response.trackerName)

            // Hand the resolved tracker name over on the main thread
            withContext(Dispatchers.Main) {
                onTrackerNameResolved(response.trackerName)
            }
        } catch (e: Exception) {
            Log.e("CoroutineError", "Caught: ${e.message}")
        }
    }

    private fun onTrackerNameResolved(trackerName: String?) = activity.onTrackerNameResolved(trackerName)
}
