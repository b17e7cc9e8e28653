/*
 * One-method function from a non-null value to a nullable result, as Transforms.map takes.
 */
package functions

interface Mapper {
    fun apply(it: Any): Any?
}
