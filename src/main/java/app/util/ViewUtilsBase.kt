/*
 * Collects view, window, JSON and theme helpers. Instance methods read and write a view's alpha
 * through transitionAlpha, and overwrite bits of View's private mViewFlags field by reflection.
 * After its first failure, the alpha code falls back to plain alpha and the flags code does
 * nothing; both outcomes are recorded in companion fields shared by every instance. The
 * companion's static helpers stand apart from each other except for a few internal calls:
 * updateWindowMetrics uses findActivity, resolveMotionEasing uses isFunctionCall and
 * parseControlPoint, and setOf and newHashSet use mapCapacity. The companion also caches the
 * SharedPreferences that the first getPreferences call creates.
 */
package app.util

import android.animation.TimeInterpolator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator

import androidx.core.graphics.PathParser
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.datastore.preferences.core.MutablePreferences

import app.adjust.model.AdjustDeviceResponse
import app.adjust.model.AdjustEventInfo

import de.blinkt.openvpn.core.OpenVPNService

import java.lang.reflect.Field
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

import k2.m_2
import k2.n_2
import k2.o_2

import org.json.JSONException
import org.json.JSONObject

import kotlin.coroutines.Continuation

abstract class ViewUtilsBase {
    abstract fun transformList(screenName: String, adUnitIds: List<Any>): List<Any>

    /**
     * On the first NoSuchMethodError the shared flag is cleared, so from then on every instance
     * reads view.alpha directly without retrying transitionAlpha.
     */
    fun getAlpha(view: View): Float {
        if (transitionAlphaSupported) {
            try {
                return view.transitionAlpha
            } catch (e: NoSuchMethodError) {
                transitionAlphaSupported = false
            }
        }
        return view.alpha
    }

    fun setAlpha(view: View, value: Float) {
        if (transitionAlphaSupported) {
            try {
                view.transitionAlpha = value
                // Returning here keeps a successful transitionAlpha write from also changing
                // view.alpha.
                return
            } catch (e: NoSuchMethodError) {
                transitionAlphaSupported = false
            }
        }

        view.alpha = value
    }

    fun setViewFlags(obj: View, flags: Int) {
        // The reflective lookup runs once per process, and its outcome, the field or null, is
        // cached in the companion.
        if (!viewFlagsFetched) {
            try {
                val field = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = field
                field.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            // Set even when the field is missing, so a failed lookup is not retried and later
            // calls do nothing.
            viewFlagsFetched = true
        }
        val flagsField = viewFlagsField
        if (flagsField != null) {
            try {
                // For example, a stored value of 13 with flags 4 gives (13 and not 12) = 1, then 1
                // or 4 = 5; bits of flags outside the mask are written too, since flags itself is
                // not masked.
                val value = flagsField.getInt(obj)
                // Replace the visibility bits (mask 12) with the given flags
                flagsField.setInt(obj, flags or (value and 12.inv()))
            } catch (e: IllegalAccessException) {
            }
        }
    }

    companion object {
        /**
         * Holds the SharedPreferences created by the first getPreferences call and stays null
         * until then.
         */
        @JvmField
        var preferences: SharedPreferences? = null

        @JvmStatic
        fun clearIfEmpty(pack: SetBuilder) : SetBuilder{
            with(pack.backing) {
                build()
                // After build() runs, a size of zero or below returns the shared SetBuilder.EMPTY
                // instead of the given pack.
                return if (size <= 0) SetBuilder.EMPTY else pack
            }
        }
        /**
         * Does nothing unless the context unwraps to an Activity. It takes the maximum window
         * bounds on API 30 and later, or the display's real size below that, and checks that the
         * edges are not inverted. It then reports the width and height with the context's density:
         * bounds (0, 0, 1080, 2400) give 1080f and 2400f. context is non-null at that point
         * because findActivity returns null for a null context.
         */
        @JvmStatic
        fun updateWindowMetrics(context: Context?, windowMetrics: DisplayMetricsTarget) {
            // Find the activity context
            val activity = findActivity(context)
            if (activity != null) {
                // Static reads kept for their class initialization
                m_2.a
                n_2.a
                o_2.b
                val sdkInt = Build.VERSION.SDK_INT

                // Get window dimensions
                val bounds: Rect
                if (sdkInt >= Build.VERSION_CODES.R) {
                    bounds = activity.getSystemService(WindowManager::class.java).maximumWindowMetrics.bounds
                } else {
                    val display = (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                    val point = Point()
                    display.getRealSize(point)
                    bounds = Rect(0, 0, point.x, point.y)
                }

                // Get window insets; they are resolved but not used for the reported size
                val windowInsetsCompat: WindowInsetsCompat
                if (sdkInt >= Build.VERSION_CODES.R) {
                    if (sdkInt < Build.VERSION_CODES.R) {
                        throw Exception("Incompatible SDK version")
                    }
                    windowInsetsCompat = WindowInsetsHelper.currentWindowInsets(activity)
                } else {
                    // Below API 30 this picks InsetsBuilderApi29 on API 29 and InsetsBuilderApi20
                    // otherwise.
                    windowInsetsCompat = (if (sdkInt >= Build.VERSION_CODES.R) InsetsBuilderApi30() else if (sdkInt >= Build.VERSION_CODES.Q) InsetsBuilderApi29() else InsetsBuilderApi20()).build()
                }

                val left = bounds.left
                val top = bounds.top
                val right = bounds.right
                val bottom = bounds.bottom
                // Equal edges pass and give a zero width or height; only an inverted pair is
                // rejected.
                if (left > right) {
                    throw IllegalArgumentException(
                        RangeMessage.build(left, right, "Left must be less than or equal to right, left: ", ", right: ").toString()
                    )
                }
                if (top > bottom) {
                    throw IllegalArgumentException(
                        RangeMessage.build(top, bottom, "top must be less than or equal to bottom, top: ", ", bottom: ").toString()
                    )
                }

                // Report display metrics
                windowMetrics.flutterJNI.updateDisplayMetrics(
                    0,
                    Rect(left, top, right, bottom).width().toFloat(),
                    Rect(left, top, right, bottom).height().toFloat(),
                    context!!.resources.displayMetrics.density
                )
            }
        }
        /**
         * The conversion is done by toUnit.timeUnit, with fromUnit.timeUnit passed as the source
         * unit.
         */
        @JvmStatic
        fun convertDuration(durationLength: Long, fromUnit: DurationUnit, toUnit: DurationUnit): Long {
            return toUnit.timeUnit.convert(durationLength, fromUnit.timeUnit)
        }

        /**
         * Unwraps ContextWrapper layers through baseContext, recursively, until an Activity
         * appears. A null context, or a chain that ends in a context that is neither an Activity
         * nor a wrapper, yields null.
         */
        @JvmStatic
        fun findActivity(context: Context?): Activity? {
            if (context == null) {
                return null
            }

            if (context is Activity) {
                return context
            }

            if (context is ContextWrapper) {
                return findActivity(context.baseContext)
            }

            return null
        }


        /**
         * Wraps block, which may be null, in a PreferencesEdit with a null second argument and
         * hands it to updateData with the caller's continuation, returning its result unchanged.
         */
        @JvmStatic
        fun callSuspend(source: PreferenceDataStore, block: (suspend (MutablePreferences) -> Unit)?, continuation: Continuation<Any?>): Any? {
            return source.updateData(PreferencesEdit(block, null), continuation)
        }

        /**
         * Every string field is read with optString and a null fallback, so an absent key becomes
         * null rather than an error. LastEventsInfo yields a map only when it is a JSON object.
         * Each of its values must itself be an object or getJSONObject throws JSONException, and
         * the LinkedHashMap keeps the order in which keys() returns them.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseAttribution(jsonObject: JSONObject): AdjustDeviceResponse {
            val hasLastEventsInfo = jsonObject.has("LastEventsInfo")
            var hashMap: LinkedHashMap<String, AdjustEventInfo>? = null
            val lastEventsInfo = if (hasLastEventsInfo) jsonObject.optJSONObject("LastEventsInfo") else null

            if (lastEventsInfo != null) {
                hashMap = LinkedHashMap()

                for (key in lastEventsInfo.keys().asSequence()) {
                    val eventInfo = lastEventsInfo.getJSONObject(key)

                    hashMap[key] = AdjustEventInfo(
                        eventInfo.optString("name", null),
                        eventInfo.optString("time", null)
                    )
                }
            }

            return AdjustDeviceResponse(
                jsonObject.optString("Adid", null),
                jsonObject.optString("AdvertisingId", null),
                jsonObject.optString("Tracker", null),
                jsonObject.optString("TrackerName", null),
                jsonObject.optString("FirstTracker", null),
                jsonObject.optString("FirstTrackerName", null),
                jsonObject.optString("Environment", null),
                jsonObject.optString("ClickTime", null),
                jsonObject.optString("InstallTime", null),
                jsonObject.optString("LastSessionTime", null),
                hashMap,
                jsonObject.optString("LastSdkVersion", null),
                jsonObject.optString("State", null),
                jsonObject.optString("ErrorMessage", null)
            )
        }


        /**
         * event_name, method, event_type, app_version and path are required and throw
         * JSONException when absent. path_type defaults to absolute, a missing parameters array
         * gives an empty list, and component_id and activity_name default to empty strings.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseEventBinding(jsonObject: JSONObject): EventBinding {
            val eventName = jsonObject.getString("event_name")
            val methodValue = jsonObject.getString("method")

            // Mapping method as ordinal: 1 = MANUAL, 2 = INFERENCE
            val method = when {
                // Matching is case-insensitive, so manual and Manual both map to 1; any other
                // value throws IllegalArgumentException.
                methodValue.uppercase(Locale.ENGLISH).equals("MANUAL") -> 1
                methodValue.uppercase(Locale.ENGLISH).equals("INFERENCE") -> 2
                else -> throw IllegalArgumentException("No enum constant com.facebook.appevents.codeless.internal.EventBinding.MappingMethod.${methodValue.uppercase(Locale.ENGLISH)}")
            }

            val typeValue = jsonObject.getString("event_type")
            // Action type as ordinal: 1 = CLICK, 2 = SELECTED, 3 = TEXT_CHANGED
            val actionType = when {
                typeValue.uppercase(Locale.ENGLISH).equals("CLICK") -> 1
                typeValue.uppercase(Locale.ENGLISH).equals("SELECTED") -> 2
                typeValue.uppercase(Locale.ENGLISH).equals("TEXT_CHANGED") -> 3
                else -> throw IllegalArgumentException("No enum constant com.facebook.appevents.codeless.internal.EventBinding.ActionType.${typeValue.uppercase(Locale.ENGLISH)}")
            }

            val appVersion = jsonObject.getString("app_version")
            val pathArray = jsonObject.getJSONArray("path")

            val path = ArrayList<PathComponent>()

            val length = pathArray.length()
            // Each path entry must be a JSON object; PathComponent is built from each one in array
            // order.
            for (i in 0 until length) {
                val objectInPath = pathArray.getJSONObject(i)
                path.add(PathComponent(objectInPath))
            }

            val pathType = jsonObject.optString("path_type", "absolute")
            val jsonArray = jsonObject.optJSONArray("parameters")
            val parameters = ArrayList<ParameterComponent>()

            if (jsonArray != null) {
                val length2 = jsonArray.length()

                for (i in 0 until length2) {
                    val objectInParam = jsonArray.getJSONObject(i)
                    parameters.add(ParameterComponent(objectInParam))
                }
            }

            val componentId = jsonObject.optString("component_id")
            val activityName = jsonObject.optString("activity_name")

            return EventBinding(
                eventName,
                method,
                actionType,
                appVersion,
                path,
                parameters,
                componentId,
                pathType,
                activityName
            )
        }
        /**
         * Parses one bezier coordinate. The bounds are inclusive, so 0 and 1 pass while 1.2 or
         * -0.1 throw IllegalArgumentException, and non-numeric text throws NumberFormatException
         * from toFloat.
         */
        @JvmStatic
        fun parseControlPoint(index: Int, controlPoints: Array<String>): Float {
            val dValue = controlPoints[index].toFloat()

            if (dValue < 0.0f || dValue > 1.0f) {
                throw IllegalArgumentException(
                    "Motion easing control point value must be between 0 and 1; instead got: $dValue"
                )
            }

            return dValue
        }
        @JvmStatic
        @Synchronized
        fun getPreferences(context: OpenVPNService?): SharedPreferences? {
            if (preferences == null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(context)
            }

            return preferences
        }
        /**
         * Presizes the set with mapCapacity(elements.size) before adding. Duplicate elements
         * collapse, so the set may hold fewer items than were passed.
         */
        @JvmStatic
        fun newHashSet(vararg elements: Any?): HashSet<Any?> {
            val size = mapCapacity(elements.size)
            val result = HashSet<Any?>(size)
            result.addAll(elements)
            return result
        }
        /**
         * XOR folds the high 32 bits into the low 32 before truncating, the same mix as
         * Long.hashCode. For 0x1_0000_0001 the shift gives 1, the XOR leaves 0x1_0000_0000, and
         * toInt keeps 0.
         */
        @JvmStatic
        fun hashLong(l: Long): Int {
            return (l xor (l ushr 32)).toInt()
        }
        /**
         * Checks only the prefix name( and a closing parenthesis; the text between is not
         * validated, so path(xyz) matches path.
         */
        @JvmStatic
        fun isFunctionCall(str: String, functionName: String): Boolean {
            return str.startsWith("$functionName(") && str.endsWith(")")
        }
        /**
         * Only a decimal integer type is accepted. An unresolved attribute or any other type,
         * including hex integers, returns fallbackInt.
         */
        @JvmStatic
        fun getThemeInt(attr: Int, context: Context, fallbackInt: Int): Int {
            val typedValue = ThemeAttributes.resolve(context, attr)

            return if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_DEC) {
                typedValue.data
            } else {
                fallbackInt
            }
        }
        @JvmStatic
        fun setOf(vararg elements: Any?): Set<Any?> {
            // Zero and one element give emptySet and Collections.singleton, both read-only. Larger
            // inputs give a LinkedHashSet that keeps first-insertion order and drops duplicates.
            return when (elements.size) {
                0 -> emptySet()
                1 -> Collections.singleton(elements[0])
                else -> {
                    val size = mapCapacity(elements.size)
                    val result = LinkedHashSet<Any?>(size)
                    result.addAll(elements)
                    result
                }
            }
        }

        @JvmStatic
        fun anyViewMatches(view: View?, predicate: ViewPredicate): Boolean {
            if (view == null) {
                return false
            }
            // The view itself is tested before its children, so the search is depth-first
            // pre-order and stops at the first match.
            if (predicate.matches(view)) {
                return true
            }
            // Search the child hierarchy depth-first
            if (view is ViewGroup) {
                var i = 0
                while (i < view.childCount) {
                    if (anyViewMatches(view.getChildAt(i), predicate)) {
                        return true
                    }
                    i++
                }
            }
            return false
        }

        @JvmStatic
        fun describeThrowable(th: Throwable): ArrayList<String> {
            // Always three entries, in order: toString(), the simple class name, and the cause
            // followed by the full stack trace text.
            val arrayList = ArrayList<String>(3)
            arrayList.add(th.toString())
            arrayList.add(th.javaClass.simpleName)
            arrayList.add("Cause: " + th.cause + ", Stacktrace: " + Log.getStackTraceString(th))
            return arrayList
        }

        /**
         * Returns the given interpolator when the attribute does not resolve; otherwise the value
         * must be a string. cubic-bezier(...) yields a four-point PathInterpolatorCompat curve,
         * and path(...) one built from path data. Any other string is loaded as an interpolator
         * resource.
         */
        @JvmStatic
        fun resolveMotionEasing(
            context: Context,
            attrResId: Int,
            interpolator: Interpolator?
        ): TimeInterpolator? {
            val typedValue = TypedValue()

            if (!context.theme.resolveAttribute(attrResId, typedValue, true)) {
                return interpolator
            }

            if (typedValue.type != TypedValue.TYPE_STRING) {
                throw IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.")
            }

            val motionEasingString = java.lang.String.valueOf(typedValue.string)

            return if (isFunctionCall(motionEasingString, "cubic-bezier")
                || isFunctionCall(motionEasingString, "path")
            ) {
                if (!isFunctionCall(motionEasingString, "cubic-bezier")) {
                    if (isFunctionCall(motionEasingString, "path")) {
                        // Offset 5 skips path( and the final character drops the closing
                        // parenthesis.
                        val path = PathParser.createPathFromPathData(
                            motionEasingString.substring(5, motionEasingString.length - 1)
                        )

                        PathInterpolatorCompat.create(path)
                    } else {
                        throw IllegalArgumentException("Invalid motion easing type: $motionEasingString")
                    }
                } else {
                    // Offset 13 skips cubic-bezier(. For cubic-bezier(0.4, 0, 0.2, 1) the split
                    // gives 0.4, 0, 0.2 and 1, and the spaces left after commas are accepted
                    // because float parsing ignores surrounding whitespace.
                    val controlPoints = Pattern.compile(",")
                        .split(motionEasingString.substring(13, motionEasingString.length - 1))

                    if (controlPoints.size != 4) {
                        throw IllegalArgumentException(
                            "Motion easing theme attribute must have 4 control points if using bezier " +
                                    "curve format; instead got: ${controlPoints.size}"
                        )
                    }

                    PathInterpolatorCompat.create(
                        parseControlPoint(0, controlPoints),  // x1
                        parseControlPoint(1, controlPoints),  // y1
                        parseControlPoint(2, controlPoints),  // x2
                        parseControlPoint(3, controlPoints)   // y2
                    )
                }
            } else {
                // A string that is neither function form is taken to name an interpolator
                // resource, found through typedValue.resourceId.
                AnimationUtils.loadInterpolator(context, typedValue.resourceId)
            }
        }



        /**
         * Starts true and is cleared for good, across all instances, by the first
         * NoSuchMethodError in getAlpha or setAlpha.
         */
        @JvmField
        var transitionAlphaSupported = true
        /**
         * Holds the reflective mViewFlags field once setViewFlags finds it, and stays null if the
         * lookup failed.
         */
        @JvmField
        var viewFlagsField: Field? = null
        /**
         * Marks that the lookup has been tried, whatever its outcome.
         */
        @JvmField
        var viewFlagsFetched = false
    }
}
