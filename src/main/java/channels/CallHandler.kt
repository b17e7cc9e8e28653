/*
 * Callback interface taking one untyped message and a ResultCallback for the reply.
 */
package channels

import replies.ResultCallback

interface CallHandler {
    fun handleCall(any: Any?, reply: ResultCallback)
}
