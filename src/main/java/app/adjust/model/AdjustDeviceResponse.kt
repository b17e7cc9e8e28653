/*
 * Device record from the Adjust lookup, with every field optional. A non-null errorMessage stops
 * initialization, and only trackerName goes on to the attribution check.
 */
package app.adjust.model

data class AdjustDeviceResponse(
    val adid: String? = null,
    val advertisingId: String? = null,
    val tracker: String? = null,
    val trackerName: String? = null,
    val firstTracker: String? = null,
    val firstTrackerName: String? = null,
    val environment: String? = null,
    val clickTime: String? = null,
    val installTime: String? = null,
    val lastSessionTime: String? = null,
    val lastEventsInfo: Map<*, *>? = null,
    val lastSdkVersion: String? = null,
    val state: String? = null,
    val errorMessage: String? = null,
)
