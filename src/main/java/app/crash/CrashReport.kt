package app.crash

import android.util.Log
import com.facebook.internal.instrument.InstrumentData

/** A crash report, saved to the Android log under the type's name. */
class CrashReport(private val throwable: Throwable, private val type: InstrumentData.Type) {
    fun save() {
        Log.e(type.name, throwable.toString(), throwable)
    }

    companion object {
        @JvmStatic
        fun build(throwable: Throwable, type: InstrumentData.Type) = CrashReport(throwable, type)
    }
}
