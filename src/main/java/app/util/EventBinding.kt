package app.util

/** An event binding; method 1 = MANUAL, 2 = INFERENCE; type 1 = CLICK, 2 = SELECTED, 3 = TEXT_CHANGED. */
class EventBinding(
    @JvmField val eventName: String,
    @JvmField val method: Int,
    @JvmField val type: Int,
    @JvmField val appVersion: String,
    @JvmField val path: List<PathComponent>,
    @JvmField val parameters: List<ParameterComponent>,
    @JvmField val componentId: String,
    @JvmField val pathType: String,
    @JvmField val activityName: String
)
