/*
 * Wraps the platform WindowInsets of WindowManager.currentWindowMetrics in WindowInsetsCompat,
 * using the WindowManager service of the context given.
 */
package app.util

import android.content.Context
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat

object WindowInsetsHelper {
    /** The current window insets (API 30+). */
    fun currentWindowInsets(context: Context): WindowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(
        context.getSystemService(WindowManager::class.java).currentWindowMetrics.windowInsets
    )
}
