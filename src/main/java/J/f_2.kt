package J

import android.content.Context
import android.util.TypedValue
import com.facebook.internal.instrument.ExceptionAnalyzer

object f_2 {
    @JvmStatic
    fun q(throwable: Throwable) = ExceptionAnalyzer.execute(throwable)

    /** The theme attribute resolved, or null when the theme lacks it. */
    @JvmStatic
    fun y(context: Context, attr: Int) = TypedValue().takeIf { context.theme.resolveAttribute(attr, it, true) }
}
