package P4

object a_2 {
    @JvmStatic
    fun g(a: Int, b: Int, prefix: String, middle: String) = StringBuilder(prefix).append(a).append(middle).append(b)
}
