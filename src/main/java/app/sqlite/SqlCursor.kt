/*
 * Rows from executeQuery: next advances, getters read nullable columns by index.
 */
package app.sqlite

import java.io.Closeable

interface SqlCursor : Closeable {
    fun next(): Boolean
    fun getString(index: Int): String?
    fun getDouble(index: Int): Double?
    fun getLong(index: Int): Long?
}
