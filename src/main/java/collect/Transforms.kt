/*
 * Maps each element through a Mapper into a new list, keeping order.
 */
package collect

import functions.Mapper

object Transforms {
    @JvmStatic
    fun map(list: List<Any>, mapper: Mapper): List<Any?> = list.map(mapper::apply)
}
