package R2

import com.facebook.internal.instrument.InstrumentUtility

object j_2 {
    /** Whether the frame belongs to the Facebook SDK. */
    @JvmStatic
    fun k(element: StackTraceElement) = InstrumentUtility.isFromFbOrMeta(element)
}
