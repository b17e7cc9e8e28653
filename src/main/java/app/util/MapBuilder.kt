package app.util

import java.util.Collections

/** The map behind a set builder; build() seals it read-only. */
class MapBuilder {
    @JvmField
    var map: MutableMap<Any?, Unit> = LinkedHashMap()

    val size get() = map.size

    fun build() {
        map = Collections.unmodifiableMap(map)
    }
}
