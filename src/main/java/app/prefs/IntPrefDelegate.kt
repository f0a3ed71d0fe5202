/*
 * Property delegate backing an Int with SharedPreferences, keyed by key or, when key is null, by
 * the property's name.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.reflect.KProperty

// -- Int --

class IntPrefDelegate(
    private val preferences: SharedPreferences,
    private val key: String?,
    private val default: Int
) {
    /**
     * When nothing is stored under the key, default is returned.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int =
        preferences.getInt(key ?: property.name, default)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        preferences.edit { putInt(key ?: property.name, value) }
    }
}
