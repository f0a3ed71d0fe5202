/*
 * Property delegate backing a String with SharedPreferences under one fixed key, never the
 * property's name.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.reflect.KProperty

// -- String --

class StringPrefDelegate(
    private val preferences: SharedPreferences,
    private val key: String,
    private val default: String
) {
    /**
     * With the key absent, getString returns the non-null default, which the !! relies on.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): String =
        preferences.getString(key, default)!!

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        preferences.edit { putString(key, value) }
    }
}
