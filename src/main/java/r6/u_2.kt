package r6

object u_2 {
    /** The capacity of a hash map meant for [n] entries at load factor 0.75. */
    @JvmStatic
    fun m(n: Int) = if (n < 3) n + 1 else if (n < 1 shl 30) (n / 0.75f + 1f).toInt() else Int.MAX_VALUE
}
