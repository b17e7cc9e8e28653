package Q2

import android.util.Log
import com.facebook.internal.instrument.InstrumentData

/** A crash report, saved to the Android log under the type's name. */
class c_2(private val throwable: Throwable, private val type: InstrumentData.Type) {
    fun b() {
        Log.e(type.name, throwable.toString(), throwable)
    }

    companion object {
        @JvmStatic
        fun d(throwable: Throwable, type: InstrumentData.Type) = c_2(throwable, type)
    }
}
