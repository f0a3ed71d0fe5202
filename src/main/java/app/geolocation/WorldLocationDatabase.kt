package app.geolocation

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.geolocation.AndroidSqliteDriver
import app.sqlite.SqlDriver
import java.io.File
import locale2.Language

class WorldLocationDatabase(context: Context, language: Language) : BaseDatabase(buildDriver(context), language) {

    /**
     * The version 2 here matches the version passed to BundledDatabaseOpenHelper.
     */
    private class WorldSchemaCallback : SupportSQLiteOpenHelper.Callback(2) {
        override fun onCreate(db: SupportSQLiteDatabase) = Unit
        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    companion object {

        /**
         * A single callback instance is shared by every driver built here.
         */
        private val callback = WorldSchemaCallback()

        /**
         * Synchronized so that concurrent constructions do not set up helpers over the same file
         * at the same time.
         */
        @Synchronized
        private fun buildDriver(context: Context): SqlDriver {
            val dbPath = database(context).absolutePath

            val config = SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(dbPath)
                .callback(callback)
                .build()
            val helper = FrameworkSQLiteOpenHelperFactory().create(config)

            return AndroidSqliteDriver(
                BundledDatabaseOpenHelper(
                    context,
                    "world_international.sqlite",
                    dbPath,
                    2,
                    helper,
                    CityLookup.Companion::createIndexes,
                )
            )
        }

        private fun database(context: Context) =
            File(context.noBackupFilesDir, "de.obberix.calvin.Calvin/world_international.sqlite")
    }
}
