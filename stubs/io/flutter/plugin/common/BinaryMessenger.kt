// Stand-in for Flutter's BinaryMessenger: messages are objects instead of encoded bytes.
package io.flutter.plugin.common

interface BinaryMessenger {
    fun send(channel: String, message: Any?, callback: ((Any?) -> Unit)?)

    fun setMessageHandler(channel: String, handler: ((Any?, (Any?) -> Unit) -> Unit)?)
}
