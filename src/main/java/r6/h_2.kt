package r6

object h_2 {
    @JvmStatic
    fun <T> N(array: Array<out T>, collection: MutableCollection<in T>) {
        collection.addAll(array)
    }
}
