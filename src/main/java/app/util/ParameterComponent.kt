/*
 * Reads one event-binding parameter from JSON: name is required and getString throws without it,
 * value defaults to an empty string, path to an empty list and path_type to "absolute".
 */
package app.util

import org.json.JSONObject

/** A parameter of an event binding. */
class ParameterComponent(json: JSONObject) {
    @JvmField val name: String = json.getString("name")
    @JvmField val value: String = json.optString("value")
    @JvmField val path = json.optJSONArray("path")?.let { a -> List(a.length()) { PathComponent(a.getJSONObject(it)) } }.orEmpty()
    @JvmField val pathType: String = json.optString("path_type", "absolute")
}
