/*
 * Appends prefix, first, middle and second in that order, so (1, 2, "n=", "..") gives "n=1..2".
 */
package app.util

object RangeMessage {
    @JvmStatic
    fun build(first: Int, second: Int, prefix: String, middle: String) =
        StringBuilder(prefix).append(first).append(middle).append(second)
}
