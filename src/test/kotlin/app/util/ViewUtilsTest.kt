/*
 * Robolectric tests for ViewUtilsBase's companion helpers and the ViewUtils object: view flags,
 * set sealing, window metrics, the DataStore bridge, event bindings, theme values, cached
 * preferences and small utilities. FixedTheme is a Robolectric shadow making any theme attribute
 * resolve to the one TypedValue in value, or fail when it is null.
 */
package app.util

import android.app.Activity
import android.content.ContextWrapper
import android.content.res.Resources
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.View
import android.view.animation.*
import android.widget.FrameLayout
import androidx.datastore.preferences.core.*
import app.util.ViewUtilsBase.Companion as U
import de.blinkt.openvpn.core.OpenVPNService
import io.flutter.embedding.engine.FlutterJNI
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.*
import java.io.File
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.*

@Implements(Resources.Theme::class)
class FixedTheme {
    // Copies value into out and reports true whatever resid is, or reports false when value is
    // null.
    @Implementation
    fun resolveAttribute(resid: Int, out: TypedValue, resolveRefs: Boolean) = value?.let { out.setTo(it) } != null

    companion object {
        var value: TypedValue? = null
    }
}

@RunWith(RobolectricTestRunner::class)
class ViewUtilsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val iae = IllegalArgumentException::class.java

    @Test
    fun alphaAndViewFlags() {
        val view = View(app).apply { isClickable = true; visibility = View.GONE }
        ViewUtils.setAlpha(view, 0.5f)
        // getAlpha returns the 0.5 given to setAlpha while the view's own alpha stays 1;
        // setViewFlags then changes visibility but not clickability.
        assertEquals(listOf(0.5f, 1f), listOf(ViewUtils.getAlpha(view), view.alpha))
        ViewUtils.setViewFlags(view, View.INVISIBLE)
        assertEquals(listOf(View.INVISIBLE, true), listOf(view.visibility, view.isClickable))
    }

    @Test
    fun clearIfEmpty() {
        // An empty builder is swapped for the shared sealed EMPTY; a filled one comes back as
        // itself but sealed, so adding throws.
        assertSame(SetBuilder.EMPTY, U.clearIfEmpty(SetBuilder()))
        val full = SetBuilder().apply { add("a") }
        assertSame(full, U.clearIfEmpty(full))
        assertThrows(UnsupportedOperationException::class.java) { full.add("b") }
    }

    @Test
    fun updateWindowMetricsFindsActivityBehindWrappers() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val jni = FlutterJNI()
        // Two ContextWrapper layers hide the activity, so the lookup must unwrap them; the engine
        // gets display 0, maximum window bounds as floats and density.
        U.updateWindowMetrics(ContextWrapper(ContextWrapper(activity)), DisplayMetricsTarget(jni))
        val b = activity.windowManager.maximumWindowMetrics.bounds
        val expected = listOf(0, b.width().toFloat(), b.height().toFloat(), activity.resources.displayMetrics.density)
        assertEquals(expected, listOf(jni.displayId, jni.width, jni.height, jni.density))
        // With no activity behind the wrappers nothing is sent, so the preset displayId of -1
        // stays.
        U.updateWindowMetrics(ContextWrapper(app), DisplayMetricsTarget(jni.also { it.displayId = -1 }))
        assertEquals(-1, jni.displayId)
    }

    @Test
    fun callSuspendEditsDataStore() = runBlocking {
        val key = stringPreferencesKey("k")
        val store = PreferenceDataStoreFactory.create { File(app.filesDir, "s.preferences_pb") }
        // callSuspend either returns the result, resumed here, or COROUTINE_SUSPENDED, when the
        // update resumes the continuation itself.
        val result = suspendCoroutine { c ->
            U.callSuspend(PreferenceDataStore(store), { it[key] = "v" }, c).let { if (it !== COROUTINE_SUSPENDED) c.resume(it) }
        }
        assertEquals("v", (result as Preferences)[key])
        assertEquals("v", store.data.first()[key])
    }

    /**
     * Fills every required key; more is spliced in front, so it must end with a comma.
     */
    private fun binding(method: String = "manual", type: String = "click", more: String = "") = U.parseEventBinding(
        JSONObject("""{$more"event_name":"e","method":"$method","event_type":"$type","app_version":"1","path":[{"class_name":"V"}]}""")
    )

    @Test
    fun parseEventBinding() {
        val b = binding("inference", "text_changed", """"path_type":"r","parameters":[{"name":"n"}],"component_id":"c","activity_name":"A",""")
        assertEquals(
            listOf("e", 2, 3, "1", "V", "r", "n", "c", "A"),
            listOf(b.eventName, b.method, b.type, b.appVersion, b.path[0].className, b.pathType, b.parameters[0].name,
                b.componentId, b.activityName)
        )
        // Defaults: manual and click both map to 1, path_type to "absolute", and no parameters to
        // an empty list.
        binding().run { assertEquals(listOf(1, 1, "absolute", 0), listOf(method, type, pathType, parameters.size)) }
        assertThrows(iae) { binding(method = "auto") }
        assertThrows(iae) { binding(type = "swipe") }
    }

    private fun theme(type: Int, data: Int = 0, string: String? = null) = TypedValue().let {
        it.type = type; it.data = data; it.string = string; it.resourceId = android.R.interpolator.linear
        FixedTheme.value = it
    }

    private fun easing(string: String) = theme(TypedValue.TYPE_STRING, 0, string).let { U.resolveMotionEasing(app, 1, null) }

    @Test
    @Config(shadows = [FixedTheme::class])
    fun themeValues() {
        // With no theme value the given fallbacks return: the interpolator itself and 9.
        FixedTheme.value = null
        val given = LinearInterpolator()
        assertSame(given, U.resolveMotionEasing(app, 1, given))
        assertEquals(9, U.getThemeInt(1, app, 9))
        theme(TypedValue.TYPE_INT_DEC, 7)
        assertEquals(7, U.getThemeInt(1, app, 9))
        // A decimal int is no easing, so with a null fallback resolving it throws.
        assertThrows(iae) { U.resolveMotionEasing(app, 1, null) }
        theme(TypedValue.TYPE_INT_HEX, 7)
        // Only decimal ints are read; a hex-typed 7 falls back to 9.
        assertEquals(9, U.getThemeInt(1, app, 9))

        // Easings parse as a four-number cubic-bezier, an SVG-style path, or a resource path.
        val curve = easing("cubic-bezier(0.4, 0, 0.2, 1)") as PathInterpolator
        assertEquals(PathInterpolator(0.4f, 0f, 0.2f, 1f).getInterpolation(0.3f), curve.getInterpolation(0.3f))
        assertEquals(0.3f, (easing("path(M 0,0 L 1,1)") as PathInterpolator).getInterpolation(0.3f), 0.01f)
        assertTrue(easing("res/interpolator/linear.xml") is LinearInterpolator)
        // An x of 1.2, outside 0 to 1, and a three-number bezier are rejected.
        assertThrows(iae) { easing("cubic-bezier(0.4, 0, 1.2, 1)") }
        assertThrows(iae) { easing("cubic-bezier(0.4, 0, 1)") }
    }

    @Test
    fun getPreferencesKeepsFirst() {
        // With the cache cleared, the service context yields the default preferences, which a null
        // context then gets back.
        U.preferences = null
        assertSame(PreferenceManager.getDefaultSharedPreferences(app), U.getPreferences(Robolectric.setupService(OpenVPNService::class.java)))
        assertSame(U.preferences, U.getPreferences(null))
    }

    @Test
    fun smallHelpers() {
        // setOf drops repeats but keeps first-seen order, so 3, 1, 3, 2 gives 3, 1, 2.
        assertEquals(listOf(listOf(), listOf("a"), listOf(3, 1, 2)), listOf(U.setOf(), U.setOf("a"), U.setOf(3, 1, 3, 2)).map { it.toList() })
        assertEquals(hashSetOf(1, 2), U.newHashSet(2, 1, 2))
        // hashLong xors the two 32-bit halves: 5 xor 3 is 6.
        assertEquals(6, U.hashLong(0x5_0000_0003L))
        assertEquals(90_000L, U.convertDuration(90, DurationUnit.SECONDS, DurationUnit.MILLISECONDS))
        val (text, name, trace) = U.describeThrowable(IllegalStateException("x"))
        assertEquals(listOf("java.lang.IllegalStateException: x", "IllegalStateException"), listOf(text, name))
        assertTrue(trace.startsWith("Cause: null, Stacktrace: $text"))
    }

    @Test
    fun anyViewMatches() {
        val target = View(app)
        // The target sits inside a nested FrameLayout, so the search must descend into child
        // groups.
        val root = FrameLayout(app).apply { addView(View(app)); addView(FrameLayout(app).apply { addView(target) }) }
        assertTrue(U.anyViewMatches(root) { it === target })
        assertFalse(U.anyViewMatches(root) { false })
    }
}
