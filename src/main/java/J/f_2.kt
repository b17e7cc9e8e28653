package J

import android.content.Context
import android.util.TypedValue

object f_2 {
    /** The theme attribute resolved, or null when the theme lacks it. */
    @JvmStatic
    fun y(context: Context, attr: Int) = TypedValue().takeIf { context.theme.resolveAttribute(attr, it, true) }
}
