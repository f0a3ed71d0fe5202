/*
 * Wraps a Cursor so that nullable columns come back as Kotlin nulls.
 */
package app.media3

import android.database.Cursor

class CursorReader(private val cursor: Cursor) {
    fun getString(index: Int): String = cursor.getString(index)
    fun getStringOrNull(index: Int): String? = if (cursor.isNull(index)) null else cursor.getString(index)
    fun getLong(index: Int): Long = cursor.getLong(index)
    /**
     * isNull is checked first, so a null cell gives null instead of being read as zero.
     */
    fun getLongOrNull(index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)
    fun getIntOrNull(index: Int): Int? = if (cursor.isNull(index)) null else cursor.getInt(index)
}
