/*
 * Acts as an uncaught-exception handler that walks the throwable and its cause chain, looking for
 * any stack frame that InstrumentUtility.isFromFbOrMeta accepts. At the first link with such a
 * frame it runs ExceptionAnalyzer and saves a CrashReport, then stops scanning. After that the
 * exception is passed on to the wrapped defaultHandler, if one was given.
 */
package app.crash

import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility

class CrashReportHandler(
    @JvmField val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        var primaryThrowable: Throwable? = throwable
        var lastThrowable: Throwable? = null
        // Walk the cause chain and report once if any frame qualifies
        while (true) {
            val currentThrowable = primaryThrowable ?: break
            // Stops when a throwable lists itself as its cause, which would otherwise repeat the
            // same link forever.
            if (currentThrowable === lastThrowable) break
            val stackTraceElements = currentThrowable.stackTrace
            var shouldProcess = false
            for (element in stackTraceElements) {
                if (InstrumentUtility.isFromFbOrMeta(element)) {
                    shouldProcess = true
                    break
                }
            }
            if (shouldProcess) {
                // Both the analysis and the saved report use the original throwable, even when the
                // matching frame came from a cause further down the chain.
                ExceptionAnalyzer.execute(throwable)
                CrashReport.build(throwable, InstrumentData.Type.CrashReport).save()
                break
            }
            lastThrowable = currentThrowable
            primaryThrowable = currentThrowable.cause
        }
        defaultHandler?.uncaughtException(thread, throwable)
    }

    companion object {
        @JvmField
        val lock = Any()
        @JvmField
        var instance: CrashReportHandler? = null

    }
}
