package app.util

import androidx.core.view.WindowInsetsCompat

/** Window insets builder for API 20; InsetsBuilderApi29 and InsetsBuilderApi30 are those for API 29 and 30. */
open class InsetsBuilderApi20 {
    fun build(): WindowInsetsCompat = WindowInsetsCompat.Builder().build()
}

open class InsetsBuilderApi29 : InsetsBuilderApi20()

class InsetsBuilderApi30 : InsetsBuilderApi29()
