/*
 * Static wrappers over CrashShieldHandler; handleThrowable swaps its arguments into the SDK's
 * throwable-first order.
 */
package crashshield

import com.facebook.internal.instrument.crashshield.CrashShieldHandler

object CrashGuard {
    @JvmStatic
    fun isDisabled(obj: Any): Boolean = CrashShieldHandler.isObjectCrashing(obj)

    @JvmStatic
    fun handleThrowable(obj: Any, t: Throwable) = CrashShieldHandler.handleThrowable(t, obj)
}
