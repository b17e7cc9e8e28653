/*
 * One-method interface receiving a single untyped value through handleNewInstance.
 */
package channels

interface ReplyHandler {
    fun handleNewInstance(any: Any?)
}
