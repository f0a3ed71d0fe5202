package app.geolocation

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.sqlite.SqlDriver
import java.io.File

/**
 * Opens a database the app ships as the asset [assetName]: before the first open it copies the
 * asset to [path] when no copy is there or the copy's version is below [version], then opens it
 * through [helper] and hands a driver over the fresh copy to [onCopied] (indexes, for instance).
 */
class BundledDatabaseOpenHelper(
    private val context: Context,
    private val assetName: String,
    private val path: String,
    private val version: Int,
    private val helper: SupportSQLiteOpenHelper,
    private val onCopied: (SqlDriver) -> Unit,
) : SupportSQLiteOpenHelper by helper {

    private val database: SupportSQLiteDatabase by lazy { open() }

    override val writableDatabase: SupportSQLiteDatabase
        get() = database

    override val readableDatabase: SupportSQLiteDatabase
        get() = database

    private fun open(): SupportSQLiteDatabase {
        val file = File(path)
        val copied = if (storedVersion(file) < version) {
            file.parentFile?.mkdirs()
            context.assets.open(assetName).use { input -> file.outputStream().use { input.copyTo(it) } }
            true
        } else {
            false
        }
        val db = helper.writableDatabase
        if (copied) onCopied(AndroidSqliteDriver(helper))
        return db
    }

    /** The version the copy on disk has, -1 when there is none. */
    private fun storedVersion(file: File): Int {
        if (!file.exists()) return -1
        return SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { it.version }
    }
}
