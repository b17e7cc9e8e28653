package app.util

import android.content.Context
import android.util.TypedValue

object ThemeAttributes {
    /** The theme attribute resolved, or null when the theme lacks it. */
    @JvmStatic
    fun resolve(context: Context, attr: Int) = TypedValue().takeIf { context.theme.resolveAttribute(attr, it, true) }
}
