/*
 * Property delegate backing a Long with SharedPreferences, keyed by key or, when key is null, by
 * the property's name.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.reflect.KProperty

// -- Long --

class LongPrefDelegate(
    private val preferences: SharedPreferences,
    private val key: String?,
    private val default: Long
) {
    /**
     * When nothing is stored under the key, default is returned.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Long =
        preferences.getLong(key ?: property.name, default)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        preferences.edit { putLong(key ?: property.name, value) }
    }
}
