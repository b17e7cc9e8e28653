package g0

import androidx.datastore.preferences.core.Preferences
import C6.p_2
import kotlin.coroutines.Continuation

/** The edit transform: [block] run on a mutable copy of the preferences, the copy returned. */
class g_2(private val block: p_2?, completion: Continuation<*>?) : suspend (Preferences) -> Preferences {
    override suspend fun invoke(preferences: Preferences) = preferences.toMutablePreferences().also { block?.invoke(it) }
}
