package c0

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class i_2(private val store: DataStore<Preferences>) {
    /** Runs updateData under [continuation]; may return COROUTINE_SUSPENDED. */
    fun a(transform: suspend (Preferences) -> Preferences, continuation: Continuation<Any?>) =
        suspend { store.updateData(transform) }.startCoroutineUninterceptedOrReturn(continuation)
}
