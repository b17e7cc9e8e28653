package Q2

import android.util.Log
import h3.a_2

/** A crash report, saved to the Android log under the type's name. */
class c_2(private val throwable: Throwable, private val type: a_2) {
    fun b() {
        Log.e(type.name, throwable.toString(), throwable)
    }

    companion object {
        @JvmStatic
        fun d(throwable: Throwable, type: a_2) = c_2(throwable, type)
    }
}
