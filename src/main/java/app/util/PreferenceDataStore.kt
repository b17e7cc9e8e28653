/*
 * Bridges a suspend DataStore update to callers that hold only a Continuation; when the update
 * suspends, its result reaches that continuation instead of the return value.
 */
package app.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class PreferenceDataStore(private val store: DataStore<Preferences>) {
    /** Runs store.updateData under [continuation]; may return COROUTINE_SUSPENDED. */
    fun updateData(transform: suspend (Preferences) -> Preferences, continuation: Continuation<Any?>) =
        suspend { store.updateData(transform) }.startCoroutineUninterceptedOrReturn(continuation)
}
