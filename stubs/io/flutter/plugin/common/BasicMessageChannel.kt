// Stand-in for Flutter's BasicMessageChannel over the stand-in BinaryMessenger.
package io.flutter.plugin.common

@Suppress("UNCHECKED_CAST")
class BasicMessageChannel<T>(
    private val messenger: BinaryMessenger,
    private val name: String,
    private val codec: StandardMessageCodec
) {
    fun interface MessageHandler<T> {
        fun onMessage(message: T?, reply: Reply<T>)
    }

    fun interface Reply<T> {
        fun reply(reply: T?)
    }

    fun setMessageHandler(handler: MessageHandler<T>?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            { message, reply -> h.onMessage(message as T?) { reply(it) } }
        })
    }

    fun send(message: T) = send(message, null)

    /**
     * Codec ignored here: messages pass unencoded, whereas Flutter's channel encodes them first.
     */
    fun send(message: T, callback: Reply<T>?) {
        messenger.send(name, message) { callback?.reply(it as T?) }
    }
}
