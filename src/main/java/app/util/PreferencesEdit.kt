package app.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.Continuation

/** The edit transform: [block] run on a mutable copy of the preferences, the copy returned. */
class PreferencesEdit(private val block: (suspend (MutablePreferences) -> Unit)?, completion: Continuation<*>?) : suspend (Preferences) -> Preferences {
    override suspend fun invoke(preferences: Preferences) = preferences.toMutablePreferences().also { block?.invoke(it) }
}
