package S2

import org.json.JSONObject

/** A parameter of an event binding. */
class b_2(json: JSONObject) {
    @JvmField val name: String = json.getString("name")
    @JvmField val value: String = json.optString("value")
    @JvmField val path = json.optJSONArray("path")?.let { a -> List(a.length()) { c_2(a.getJSONObject(it)) } }.orEmpty()
    @JvmField val pathType: String = json.optString("path_type", "absolute")
}
