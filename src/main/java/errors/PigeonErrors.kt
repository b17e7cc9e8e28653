package errors

import app.util.ViewUtilsBase

object PigeonErrors {
    @JvmStatic
    fun createConnectionError(channelName: String): PigeonError =
        PigeonError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")

    /**
     * A PigeonError gives its code, message and details; any other throwable is described by
     * ViewUtilsBase.describeThrowable.
     */
    @JvmStatic
    fun wrapError(exception: Throwable): List<Any?> =
        if (exception is PigeonError) listOf(exception.code, exception.message, exception.details)
        else ViewUtilsBase.describeThrowable(exception)
}
