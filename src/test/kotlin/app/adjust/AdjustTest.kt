/*
 * Robolectric tests for AdjustHelper's attribution blocking, its reflective event field setter,
 * ViewUtilsBase.parseAttribution, and the paths on which AdjustInitializer stops without sending a
 * tracker name. reset restores AdjustHelper's shared state after each test, because the tests
 * change it and later ones expect every rule on, nothing sent and no token.
 */
package app.adjust

import adjust.server.DeviceApiServer
import api.AdjustApiClient
import app.adjust.model.*
import app.util.ViewUtilsBase
import android.os.Looper
import com.adjust.sdk.AdjustEvent
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.vtn.global.base.flutter.MainActivity
import io.flutter.plugin.common.*
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AdjustTest {
    @After
    fun reset() {
        AdjustHelper.attributionRules = AttributionRules(true, true, true, true)
        AdjustHelper.attributionSent = false
        AdjustHelper.appToken = null
    }

    @Test
    fun isBlockedAttribution() {
        // With every rule on, "Organic" passes while another name and null are blocked.
        for ((name, blocked) in listOf("Organic" to false, "Facebook Installs" to true, null to true)) {
            assertEquals(blocked, AdjustHelper.isBlockedAttribution(name))
        }
        for (flag in listOf(true, false)) {
            // With onlyOrganic off each flag decides alone: true blocks null and "Unattributed"
            // but lets "" pass, and false reverses all three.
            AdjustHelper.attributionRules = AttributionRules(false, flag, !flag, flag)
            assertEquals(flag, AdjustHelper.isBlockedAttribution(null))
            assertEquals(!flag, AdjustHelper.isBlockedAttribution(""))
            assertEquals(flag, AdjustHelper.isBlockedAttribution("Unattributed"))
        }
        // The loop leaves rules (false, false, true, false), under which lowercase "organic"
        // passes and "Google Ads" is blocked.
        assertFalse(AdjustHelper.isBlockedAttribution("organic"))
        assertTrue(AdjustHelper.isBlockedAttribution("Google Ads"))
    }

    @Test
    fun setAdjustEventField() {
        val event = AdjustEvent("abc123")
        AdjustHelper.setAdjustEventField(event, "orderId", "order-1")
        assertEquals("order-1", event.orderId)
        // Snapshotting every declared field shows an unknown name leaves the event unchanged
        // rather than throwing.
        val fields = AdjustEvent::class.java.declaredFields.onEach { it.isAccessible = true }
        val before = fields.map { it.get(event) }
        AdjustHelper.setAdjustEventField(event, "noSuchField", "x")
        assertEquals(before, fields.map { it.get(event) })
    }

    @Test
    fun parseAttribution() {
        val keys = listOf("Adid", "AdvertisingId", "Tracker", "TrackerName", "FirstTracker", "FirstTrackerName",
            "Environment", "ClickTime", "InstallTime", "LastSessionTime", "LastSdkVersion", "State", "ErrorMessage")
        val json = JSONObject("""{"LastEventsInfo":{"z":{"name":"buy","time":"t1"},"a":{"name":"open"}}}""")
        keys.forEach { json.put(it, "v$it") }
        val r = ViewUtilsBase.parseAttribution(json)
        assertEquals(keys.map { "v$it" }, with(r) {
            listOf(adid, advertisingId, tracker, trackerName, firstTracker, firstTrackerName, environment,
                clickTime, installTime, lastSessionTime, lastSdkVersion, state, errorMessage)
        })
        // Entries are expected in the JSON's own order, z before a, with a missing time read as
        // null.
        assertEquals(listOf("z" to AdjustEventInfo("buy", "t1"), "a" to AdjustEventInfo("open", null)),
            r.lastEventsInfo!!.toList())
        // An empty object gives the default response, so every key is optional.
        assertEquals(AdjustDeviceResponse(), ViewUtilsBase.parseAttribution(JSONObject()))
    }

    /** A known device's hand-over is the start's test (MainActivityTest); here each way it stops. */
    @Test
    fun initializeStops() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val names = mutableListOf<Any?>()
        BasicMessageChannel<Any?>(activity.flutterEngine!!.dartExecutor, "app.adjust/trackerName", StandardMessageCodec.INSTANCE)
            .setMessageHandler { name, _ -> names.add(name) }
        val adId = AdvertisingIdClient.getAdvertisingIdInfo(activity).id
        val device = JSONObject().put("TrackerName", "Facebook Installs")
        // The fake server knows only token "tok" and this device's id, whose tracker name the
        // reset rules block.
        val server = DeviceApiServer(JSONObject().put("tok", JSONObject().put(adId, device))).start(0)
        AdjustApiClient.baseUrl = "http://127.0.0.1:${server.port}"
        try {
            // Three stops: an unknown token, no token, and the known token with ad tracking
            // limited; none may send a name or mark attribution sent.
            run(activity, "unknown")
            run(activity, null)
            AdvertisingIdClient.setLimitAdTrackingEnabled(activity, true)
            run(activity, "tok")
            assertFalse(AdjustHelper.attributionSent)
            assertEquals(listOf<Any?>(), names)
        } finally {
            server.stop()
        }
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    private fun run(activity: MainActivity, token: String?) {
        AdjustHelper.appToken = token
        var error: Throwable? = null
        // initialize runs on its own thread so this thread can keep idling the main looper until
        // it ends; a throwable is kept for the assert.
        val t = thread { try { runBlocking { AdjustInitializer(activity).initialize() } } catch (e: Throwable) { error = e } }
        while (t.isAlive) idle()
        assertNull(error)
    }
}
