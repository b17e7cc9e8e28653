/*
 * The private constructor leaves INSTANCE as the only instance; enabled is one process-wide flag
 * that starts false.
 */
package appevents

import java.util.concurrent.atomic.AtomicBoolean

class EventLoggingState private constructor() {
    companion object {
        @JvmField
        val INSTANCE = EventLoggingState()

        @JvmField
        val enabled = AtomicBoolean(false)
    }
}
