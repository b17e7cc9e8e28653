package app.crash

import J.f_2
import R2.j_2
import W5.c_2

class CrashReportHandler(
    @JvmField val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        var primaryThrowable: Throwable? = throwable
        var lastThrowable: Throwable? = null
        // Walk the cause chain and report once if any frame qualifies
        while (true) {
            val currentThrowable = primaryThrowable ?: break
            // Identity check ends the walk when a throwable is its own cause, which would
            // otherwise repeat the same frame forever.
            if (currentThrowable === lastThrowable) break
            val stackTraceElements = currentThrowable.stackTrace
            var shouldProcess = false
            for (element in stackTraceElements) {
                if (j_2.k(element)) {
                    shouldProcess = true
                    break
                }
            }
            if (shouldProcess) {
                // The top-level throwable is reported, not the cause whose frame matched, and only
                // once because the loop breaks right after.
                f_2.q(throwable)
                Q2.c_2.d(throwable, h3.a_2.CrashReport).b()
                break
            }
            lastThrowable = currentThrowable
            primaryThrowable = currentThrowable.cause
        }
        // Runs whether or not a report was made, so the previous handler still sees every crash.
        defaultHandler?.uncaughtException(thread, throwable)
    }

    companion object {
        @JvmField
        val lock = c_2()
        @JvmField
        var instance: CrashReportHandler? = null

    }
}
