/*
 * One-method interface that accepts a single non-null value of any type.
 */
package consumers

interface ValueConsumer {
    fun accept(it: Any)
}
