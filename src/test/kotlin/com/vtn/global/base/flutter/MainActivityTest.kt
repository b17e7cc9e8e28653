/*
 * Starts MainActivity under Robolectric and plays the Dart side on its engine's messenger. It
 * checks what setup leaves behind: the crash handler, the display metrics handed to the engine, an
 * Adjust initialize round trip against a local device API server, and a Firestore document written
 * and then read back. The tracker name arrives on the main thread, so the looper must be idled,
 * while Firestore replies are awaited through a blocking queue.
 */
package com.vtn.global.base.flutter

import adjust.server.DeviceApiServer
import android.os.Looper
import api.AdjustApiClient
import app.adjust.AdjustHelper
import app.crash.CrashReportHandler
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import plugins.messaging.DocumentRequest
import plugins.messaging.FirestoreApp
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The start: MainActivity under Robolectric, the test playing the Dart side. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsAndServesDart() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val engine = activity.flutterEngine!!
        fun channel(name: String) = BasicMessageChannel<Any?>(engine.dartExecutor, name, StandardMessageCodec.INSTANCE)

        assertSame(CrashReportHandler.instance, Thread.getDefaultUncaughtExceptionHandler())
        val bounds = activity.windowManager.maximumWindowMetrics.bounds
        assertEquals(listOf(bounds.width().toFloat(), bounds.height().toFloat(), activity.resources.displayMetrics.density),
            with(engine.flutterJNI) { listOf(width, height, density) })

        val names = mutableListOf<Pair<Any?, Boolean>>()
        // Records each tracker name sent to Dart, paired with whether it came on the main thread.
        channel("app.adjust/trackerName").setMessageHandler { name, _ -> names.add(name to (Looper.myLooper() == Looper.getMainLooper())) }
        val adId = AdvertisingIdClient.getAdvertisingIdInfo(activity).id
        val device = JSONObject().put("AdvertisingId", adId).put("TrackerName", "Organic")
        // Device data is keyed by app token, then advertising id, so it is found only for the
        // token sent to initialize and this context's ad id; port 0 takes any free port.
        val server = DeviceApiServer(JSONObject().put("app-token", JSONObject().put(adId, device))).start(0)
        AdjustApiClient.baseUrl = "http://127.0.0.1:${server.port}"
        // Set beforehand so the later check sees the value that initialize leaves.
        AdjustHelper.attributionSent = true
        try {
            channel("app.adjust/initialize").send("app-token")
            // Idles the main looper, sleeping 10 ms a round, until a name arrives or 500 rounds
            // (about five seconds) pass; the name is delivered on the main thread, so posted tasks
            // must run for it to arrive.
            for (i in 1..500) if (names.isEmpty()) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(10) }
        } finally {
            server.stop()
        }
        assertEquals(listOf("Organic" to true), names)
        assertEquals(AdjustHelper.isBlockedAttribution("Organic"), AdjustHelper.attributionSent)

        val replies = LinkedBlockingQueue<Any?>()
        val host = "dev.flutter.pigeon.cloud_firestore_platform_interface.FirebaseFirestoreHostApi.documentReference"
        val app = FirestoreApp("start")
        channel(host + "Set").send(arrayListOf(app, DocumentRequest("notes/1", mapOf("text" to "hi"), null))) { replies.add(it) }
        // poll gives null after five seconds without a reply, which fails the check; a successful
        // Set answers with a one-item list holding null.
        assertEquals(listOf(null), replies.poll(5, TimeUnit.SECONDS))
        channel(host + "Get").send(arrayListOf(app, DocumentRequest("notes/1", null, null))) { replies.add(it) }
        assertEquals(listOf(listOf("notes/1", mapOf("text" to "hi"))), replies.poll(5, TimeUnit.SECONDS))
    }
}
