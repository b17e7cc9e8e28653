/*
 * Reads one path step from JSON; only class_name is required, index defaults to -1, id and
 * match_bitmask to 0, and every text field to an empty string.
 */
package app.util

import org.json.JSONObject

/** A path component of an event binding. */
class PathComponent(json: JSONObject) {
    @JvmField val className: String = json.getString("class_name")
    @JvmField val index = json.optInt("index", -1)
    @JvmField val id = json.optInt("id")
    @JvmField val text: String = json.optString("text")
    @JvmField val tag: String = json.optString("tag")
    @JvmField val description: String = json.optString("description")
    @JvmField val hint: String = json.optString("hint")
    @JvmField val matchBitmask = json.optInt("match_bitmask")
}
