package s6

import java.util.Collections

/** The map behind a set builder; b() seals it read-only. */
class MapBuilder {
    @JvmField
    var m: MutableMap<Any?, Unit> = LinkedHashMap()

    val z get() = m.size

    fun b() {
        m = Collections.unmodifiableMap(m)
    }
}
