package C6

import androidx.datastore.preferences.core.MutablePreferences

typealias p_2 = suspend (MutablePreferences) -> Unit
