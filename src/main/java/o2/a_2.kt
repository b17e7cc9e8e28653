package o2

import android.content.Context
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat

class a_2 {
    /** The current window insets (API 30+). */
    fun a(context: Context): WindowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(
        context.getSystemService(WindowManager::class.java).currentWindowMetrics.windowInsets
    )

    companion object {
        @JvmField
        val a = a_2()
    }
}
