package r6

object s_2 {
    @JvmField
    val r = emptySet<Any?>()
}
