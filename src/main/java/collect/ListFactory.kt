/*
 * Static helpers for a one-element list and a new list holding the same elements.
 */
package collect

object ListFactory {
    @JvmStatic
    fun singletonOf(x: Any?): List<Any?> = listOf(x)

    @JvmStatic
    fun copyOf(list: List<Any?>): List<Any?> = list.toList()
}
