package app.prefs

import android.content.SharedPreferences

/**
 * Extension functions on SharedPreferences returning property delegates.
 *
 * For the Boolean, Int and Long delegates a null key means the property name
 * is used as the preference key.
 */

@Suppress("NOTHING_TO_INLINE")
inline fun SharedPreferences.booleanPref(key: String?, default: Boolean): BooleanPrefDelegate =
    BooleanPrefDelegate(this, key, default)

/**
 * Wrapping the constructor inline has no benefit, so the warning is suppressed.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun SharedPreferences.intPref(key: String?, default: Int): IntPrefDelegate =
    IntPrefDelegate(this, key, default)

/**
 * The key may be null, in which case the delegated property's name is used as the key.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun SharedPreferences.longPref(key: String?, default: Long): LongPrefDelegate =
    LongPrefDelegate(this, key, default)

/**
 * The key is non-null here because StringPrefDelegate does not fall back to the property name.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun SharedPreferences.stringPref(key: String, default: String): StringPrefDelegate =
    StringPrefDelegate(this, key, default)
