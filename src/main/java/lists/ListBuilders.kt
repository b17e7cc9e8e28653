/*
 * Static helper returning a read-only list holding exactly one element, which may be null.
 */
package lists

object ListBuilders {
    @JvmStatic
    fun singletonList(x: Any?): List<Any?> = listOf(x)
}
