/*
 * Flutter host activity whose engine setup installs a process-wide crash handler once, reports
 * window metrics to the engine and registers its message channels. Every Pigeon host-API channel
 * feeds a fresh PigeonDispatcher carrying that channel's tag; the initialize channel stores the
 * app token and starts AdjustInitializer off the main thread. onTrackerNameResolved sends on
 * trackerNameChannel, so it must not run before configureFlutterEngine.
 */
package com.vtn.global.base.flutter

import app.adjust.AdjustHelper
import app.adjust.AdjustInitializer
import app.crash.CrashReportHandler
import app.util.DisplayMetricsTarget
import app.util.ViewUtilsBase
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import plugins.messaging.PigeonDispatcher

class MainActivity : FlutterActivity() {
    private lateinit var trackerNameChannel: BasicMessageChannel<Any?>

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // The shared lock and null check stop a second engine setup from wrapping the handler
        // again; the previous default handler is handed to the new one.
        synchronized(CrashReportHandler.lock) {
            if (CrashReportHandler.instance == null) {
                val handler = CrashReportHandler(Thread.getDefaultUncaughtExceptionHandler())
                CrashReportHandler.instance = handler
                Thread.setDefaultUncaughtExceptionHandler(handler)
            }
        }
        ViewUtilsBase.updateWindowMetrics(this, DisplayMetricsTarget(flutterEngine.flutterJNI))

        val messenger = flutterEngine.dartExecutor
        for ((name, tag) in HOST_API_CHANNELS) {
            BasicMessageChannel<Any?>(messenger, name, StandardMessageCodec.INSTANCE)
                .setMessageHandler { message, reply -> PigeonDispatcher(tag).handleCall(message, reply::reply) }
        }
        BasicMessageChannel<Any?>(messenger, "app.adjust/initialize", StandardMessageCodec.INSTANCE)
            .setMessageHandler { message, reply ->
                AdjustHelper.appToken = message as String?
                CoroutineScope(Dispatchers.IO).launch { AdjustInitializer(this@MainActivity).initialize() }
                // The reply goes out at once, before initialization ends, so Dart is not told how
                // it went.
                reply.reply(null)
            }
        trackerNameChannel = BasicMessageChannel(messenger, "app.adjust/trackerName", StandardMessageCodec.INSTANCE)
    }

    fun onTrackerNameResolved(trackerName: String?) {
        trackerNameChannel.send(trackerName)
    }

    companion object {
        private const val FIRESTORE = "dev.flutter.pigeon.cloud_firestore_platform_interface.FirebaseFirestoreHostApi."
        private const val WEBVIEW = "dev.flutter.pigeon.webview_flutter_android."

        /**
         * Firestore methods take their list index as tag, 0 to 8, so queryGet is 7; the two
         * WebView channels use 24 and 28.
         */
        @JvmField
        val HOST_API_CHANNELS = listOf(
            "waitForPendingWrites", "setIndexConfiguration", "setLoggingEnabled", "documentReferenceSet",
            "documentReferenceUpdate", "documentReferenceGet", "documentReferenceDelete", "queryGet", "aggregateQuery"
        ).mapIndexed { tag, method -> FIRESTORE + method to tag } + listOf(
            WEBVIEW + "AndroidMessage.sendToTarget" to 24,
            WEBVIEW + "CustomViewCallback.onCustomViewHidden" to 28
        )
    }
}
