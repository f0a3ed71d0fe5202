/*
 * Adapts Android SQLite to SqlDriver. Statements bind their parameters into an Arguments array,
 * queries return a Rows wrapper over the cursor, and SchemaCallback passes the helper's create and
 * upgrade events to the schema. The database opens lazily on the first statement, so that
 * statement's thread also runs any schema creation or upgrade.
 */
package app.geolocation

import android.content.Context
import android.database.Cursor
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.database.Transacter
import app.sqlite.SqlBinder
import app.sqlite.SqlCursor
import app.sqlite.SqlDriver

/**
 * A [SqlDriver] on Android's SQLite through an open helper: either the file [name] that [schema]
 * creates on first open and upgrades when its version grows, or a database that an open helper
 * given here opens. Parameters are bound from 1; the driver has no transactions.
 */
class AndroidSqliteDriver private constructor(
    private val openHelper: SupportSQLiteOpenHelper?,
    database: SupportSQLiteDatabase?,
) : SqlDriver {

    constructor(openHelper: SupportSQLiteOpenHelper) : this(openHelper, null)

    /**
     * The name goes straight into the helper configuration, where a null name means an in-memory
     * database rather than a file.
     */
    constructor(schema: SqlDriver.SqlSchema, context: Context, name: String?) : this(
        FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(SchemaCallback(schema)).build()
        ),
        null,
    )

    /**
     * Drivers built by SchemaCallback already hold a database. All other drivers open the helper's
     * writable database on first access, which triggers SchemaCallback when the file is new or
     * older.
     */
    private val database: SupportSQLiteDatabase by lazy { database ?: openHelper!!.writableDatabase }

    override val transacter: Transacter? = null

    override fun executeQuery(identifier: Int?, sql: String, parameters: Int, binders: (SqlBinder.() -> Unit)?): SqlCursor {
        // Without binders, every parameter stays null. A binder index outside 1..parameters
        // throws.
        val arguments = Arguments(parameters).apply { binders?.invoke(this) }
        // The cursor stays open until the caller closes the returned SqlCursor.
        return Rows(database.query(SimpleSQLiteQuery(sql, arguments.values)))
    }

    override fun execute(identifier: Int?, sql: String, parameters: Int, binders: (SqlBinder.() -> Unit)?) {
        val arguments = Arguments(parameters).apply { binders?.invoke(this) }
        database.execSQL(sql, arguments.values)
    }

    /** Closes the helper's database; a driver over a database being created leaves it open. */
    override fun close() {
        openHelper?.close()
    }

    private class Arguments(count: Int) : SqlBinder {
        val values = arrayOfNulls<Any>(count)
        /**
         * SqlBinder indexes start at 1 and the array at 0, so with parameters = 2, bindLong(1, 5)
         * yields [5, null].
         */
        override fun bindLong(index: Int, value: Long?) { values[index - 1] = value }
        override fun bindString(index: Int, value: String?) { values[index - 1] = value }
        override fun bindDouble(index: Int, value: Double?) { values[index - 1] = value }
    }

    private class Rows(private val cursor: Cursor) : SqlCursor {
        override fun next(): Boolean = cursor.moveToNext()
        /**
         * Checking isNull first turns SQL NULL into null, where the cursor would otherwise return
         * 0 or a default.
         */
        override fun getString(index: Int): String? = if (cursor.isNull(index)) null else cursor.getString(index)
        override fun getDouble(index: Int): Double? = if (cursor.isNull(index)) null else cursor.getDouble(index)
        override fun getLong(index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)
        override fun close() = cursor.close()
    }

    /**
     * The helper compares schema.version with the file's stored version to choose between
     * onCreate, onUpgrade or neither.
     */
    private class SchemaCallback(private val schema: SqlDriver.SqlSchema) : SupportSQLiteOpenHelper.Callback(schema.version) {
        override fun onCreate(db: SupportSQLiteDatabase) = schema.onCreate(AndroidSqliteDriver(null, db))
        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
            schema.onUpgrade(AndroidSqliteDriver(null, db), oldVersion, newVersion)
    }
}
