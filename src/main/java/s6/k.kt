package s6

/** A set builder whose elements are the keys of [r]. */
class k(@JvmField val r: MapBuilder = MapBuilder()) : AbstractMutableSet<Any?>() {
    override val size get() = r.z

    override fun iterator() = r.m.keys.iterator()

    override fun add(element: Any?) = r.m.put(element, Unit) == null

    companion object {
        @JvmField
        val s = k().apply { r.b() }
    }
}
