/*
 * Room database exposing six DAO accessors plus a cached instance. getInstance returns that
 * instance or builds one through buildDatabase and keeps it for later calls.
 */
package de.obberix.myphotos.db

import app.history.HistoryDao
import android.content.Context
import app.media2.LocalMediaDao
import app.transfer2.TransferDao
import app.transfer.db.StoreTransferDataSource
import app.transfer.db.TransferDatabaseCallback as DatabaseCallback
import app.transfer.db.DirectTransferDataSource
import directupload.DirectUploadsDao
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class MyphotosDataBase : RoomDatabase() {

    abstract fun getSearchHistoryDao(): HistoryDao

    abstract fun getLocalMediaDao(): LocalMediaDao

    abstract fun getTransferDao(): TransferDao

    abstract fun getStoreUploadsDao(): StoreTransferDataSource

    abstract fun getDirectTransferDao(): DirectTransferDataSource

    abstract fun getDirectUploadsDao(): DirectUploadsDao

    companion object {

        /**
         * Null until the first getInstance call.
         */
        private var instance: MyphotosDataBase? = null

        // Reuses the cached database, building it on first access.
        fun getInstance(context: Context): MyphotosDataBase = (instance
            ?: buildDatabase(context))
                .also { instance = it }


        /**
         * Opens the database file "de.obberix.myphotos.db" with the transfer callback; if the
         * schema version changes and no migration is provided, Room drops and recreates the
         * tables, losing stored rows.
         */
        private fun buildDatabase(context: Context) = Room
            .databaseBuilder(
                context,
                MyphotosDataBase::class.java,
                "de.obberix.myphotos.db"
            )
            .addCallback(DatabaseCallback())
            .fallbackToDestructiveMigration()
            .build()
    }
}
