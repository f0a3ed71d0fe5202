/*
 * Property delegate backing a Boolean with SharedPreferences, keyed by key or, when key is null,
 * by the property's name.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.reflect.KProperty

// -- Boolean --

class BooleanPrefDelegate(
    private val preferences: SharedPreferences,
    private val key: String?,
    private val default: Boolean
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
        preferences.getBoolean(key ?: property.name, default)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // The edit block applies without waiting for disk by default, yet later reads see the new
        // value.
        preferences.edit { putBoolean(key ?: property.name, value) }
    }
}
