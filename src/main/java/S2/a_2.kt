package S2

/** An event binding; method 1 = MANUAL, 2 = INFERENCE; type 1 = CLICK, 2 = SELECTED, 3 = TEXT_CHANGED. */
class a_2(
    @JvmField val eventName: String,
    @JvmField val method: Int,
    @JvmField val type: Int,
    @JvmField val appVersion: String,
    @JvmField val path: List<c_2>,
    @JvmField val parameters: List<b_2>,
    @JvmField val componentId: String,
    @JvmField val pathType: String,
    @JvmField val activityName: String
)
