/*
 * Binds nullable values to indexed statement parameters in driver binders.
 */
package app.sqlite

interface SqlBinder {
    fun bindLong(index: Int, value: Long?)
    fun bindString(index: Int, value: String?)
    fun bindDouble(index: Int, value: Double?)
}
