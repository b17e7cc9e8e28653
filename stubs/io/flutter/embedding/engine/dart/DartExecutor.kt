// Stand-in for Flutter's DartExecutor: one table of handlers by channel name serves both sides, so
// a run can play the Dart side. Messages pass as objects, with no byte encoding.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import java.util.concurrent.ConcurrentHashMap

class DartExecutor : BinaryMessenger {
    private val handlers = ConcurrentHashMap<String, (Any?, (Any?) -> Unit) -> Unit>()

    override fun send(channel: String, message: Any?, callback: ((Any?) -> Unit)?) {
        val handler = handlers[channel]
        if (handler == null) callback?.invoke(null) else handler(message) { callback?.invoke(it) }
    }

    override fun setMessageHandler(channel: String, handler: ((Any?, (Any?) -> Unit) -> Unit)?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}
