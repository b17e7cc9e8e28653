package replies

/**
 * The channel's reply: send hands one value back to the caller.
 */
fun interface ResultCallback {
    fun send(value: Any?)
}
