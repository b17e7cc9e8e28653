/*
 * Holds the Adjust tokens, attribution rules, ad and purchase options and preferences as shared
 * process-wide state, set elsewhere before the lateinit fields are read. It classifies tracker
 * names against the rules and writes AdjustEvent fields by name through reflection.
 */
package app.adjust

import android.content.SharedPreferences
import com.adjust.sdk.AdjustEvent
import app.adjust.model.AdOptions
import app.adjust.model.AttributionRules
import app.adjust.model.IapOptions
import java.lang.reflect.Field

object AdjustHelper {
    var sdkStarted = false
    lateinit var trackerToken: String
    var appToken: String? = null
    lateinit var environment: String
    var attributionRules = AttributionRules(true, true, true, true)
    lateinit var iapOptions: IapOptions
    lateinit var adOptions: AdOptions
    lateinit var prefs: SharedPreferences
    var attributionSent = false

    /**
     * With onlyOrganic set, any name without "organic" is blocked, null included. Otherwise
     * "unattributed" is tested before "organic" and any unmatched name is blocked, so "Facebook
     * Installs" returns true.
     */
    fun isBlockedAttribution(trackerName: String?): Boolean {
        val rules = attributionRules

        return when {
            rules.onlyOrganic -> {
                val isOrganic = trackerName?.lowercase()?.contains("organic") == true
                !isOrganic
            }

            trackerName == null -> rules.blockNull
            trackerName.isEmpty() -> rules.blockEmpty
            trackerName.lowercase().contains("unattributed") -> rules.blockNA
            trackerName.lowercase().contains("organic") -> false
            else -> true
        }
    }

    /**
     * Only fields declared on AdjustEvent itself are found. A missing name or wrong value type is
     * printed and swallowed, leaving the event unchanged.
     */
    fun setAdjustEventField(adjustEvent: AdjustEvent, field: String, value: Any?) {
        try {
            val fieldRef: Field = AdjustEvent::class.java.getDeclaredField(field)
            fieldRef.isAccessible = true
            fieldRef.set(adjustEvent, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
