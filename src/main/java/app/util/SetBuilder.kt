package app.util

/** A set builder whose elements are the keys of [backing]. */
class SetBuilder(@JvmField val backing: MapBuilder = MapBuilder()) : AbstractMutableSet<Any?>() {
    override val size get() = backing.size

    override fun iterator() = backing.map.keys.iterator()

    override fun add(element: Any?) = backing.map.put(element, Unit) == null

    companion object {
        @JvmField
        val EMPTY = SetBuilder().apply { backing.build() }
    }
}
