/*
 * Checks CrashReportHandler against a delegate that records what it passes on, reading logs under
 * the CrashReport tag. A Facebook SDK frame only in the cause still logs the top throwable;
 * without such a frame nothing is logged, a self-caused throwable still ends the cause walk, and
 * every throwable reaches the delegate.
 */
package app.crash

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CrashReportHandlerTest {
    private val passedOn = ArrayList<Throwable>()
    /**
     * Captures each throwable the handler forwards.
     */
    private val handler = CrashReportHandler { _, t -> passedOn += t }

    private fun reported(t: Throwable): List<Throwable> {
        handler.uncaughtException(Thread.currentThread(), t)
        return ShadowLog.getLogsForTag("CrashReport").map { it.throwable }
    }

    @Test
    fun sdkFrameInCauseReportsTopThrowable() {
        val cause = RuntimeException().apply { stackTrace = arrayOf(StackTraceElement("com.facebook.X", "m", null, 1)) }
        val top = IllegalStateException(cause)
        assertEquals(listOf(top), reported(top))
        assertEquals(listOf(top), passedOn)
    }

    @Test
    fun noSdkFrameNoReportAndSelfCauseEnds() {
        val plain = RuntimeException()
        val selfCaused = object : RuntimeException() {
            override val cause get() = this
        }
        assertEquals(emptyList<Throwable>(), reported(plain) + reported(selfCaused))
        assertEquals(listOf(plain, selfCaused), passedOn)
    }
}
