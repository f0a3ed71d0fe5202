/*
 * A schema version and the callback migrate runs once past it.
 */
package app.sqlite

class SchemaMigration(val version: Int, val callback: () -> Unit)
