package g0

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.Continuation

/** The edit transform: [block] run on a mutable copy of the preferences, the copy returned. */
class g_2(private val block: (suspend (MutablePreferences) -> Unit)?, completion: Continuation<*>?) : suspend (Preferences) -> Preferences {
    override suspend fun invoke(preferences: Preferences) = preferences.toMutablePreferences().also { block?.invoke(it) }
}
