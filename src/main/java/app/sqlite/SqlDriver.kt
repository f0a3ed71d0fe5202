/*
 * Runs SQL against a database: executeQuery returns a Closeable cursor, execute runs statements
 * without results, binders fill parameters through SqlBinder, and SqlSchema creates or upgrades
 * the schema.
 */
package app.sqlite

import app.database.Transacter
import java.io.Closeable

interface SqlDriver : Closeable {

    interface SqlSchema {
        val version: Int
        fun onCreate(driver: SqlDriver)
        fun onUpgrade(driver: SqlDriver, oldVersion: Int, newVersion: Int)
    }

    fun executeQuery(identifier: Int?, sql: String, parameters: Int, binders: (SqlBinder.() -> Unit)?): SqlCursor
    fun execute(identifier: Int?, sql: String, parameters: Int, binders: (SqlBinder.() -> Unit)? = null)
    val transacter: Transacter?
}
