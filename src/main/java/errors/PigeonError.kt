/*
 * Throwable carrying a code and details; PigeonErrors.wrapError lists code, message and details.
 */
package errors

class PigeonError(
    @JvmField val code: String,
    override val message: String?,
    @JvmField val details: Any?
) : Throwable()
