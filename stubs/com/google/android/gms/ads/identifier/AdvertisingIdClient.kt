// Stand-in for Google Play services' advertising ID client: the device's ad ID is a random UUID made
// on first use and kept in the context's SharedPreferences, beside a limit-ad-tracking flag.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

class AdvertisingIdClient {
    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    companion object {
        private const val PREFS = "advertising_id"

        @JvmStatic
        fun getAdvertisingIdInfo(context: Context): Info {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val id = prefs.getString("id", null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
            return Info(id, prefs.getBoolean("limit_ad_tracking", false))
        }

        @JvmStatic
        fun setLimitAdTrackingEnabled(context: Context, enabled: Boolean) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("limit_ad_tracking", enabled).apply()
        }
    }
}
