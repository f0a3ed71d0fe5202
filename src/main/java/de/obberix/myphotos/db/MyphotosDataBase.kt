package de.obberix.myphotos.db

import albums.AlbumDao
import android.content.Context
import events.EventDao
import photos.PhotoDao
import storage.ContainerDao
import storage.DatabaseCallback
import storage.SettingsDao
import uploads.UploadDao
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class MyphotosDataBase : RoomDatabase() {

    abstract fun getContainerDao(): ContainerDao

    abstract fun getAlbumDao(): AlbumDao

    abstract fun getEventDao(): EventDao

    abstract fun getPhotoDao(): PhotoDao

    abstract fun getSettingsDao(): SettingsDao

    abstract fun getUploadDao(): UploadDao

    companion object {

        /**
         * Cached for the process lifetime and never cleared here, so callers share one database
         * object.
         */
        private var instance: MyphotosDataBase? = null

        // Reuses the cached database, building it on first access.
        fun getDatabase(context: Context): MyphotosDataBase = (instance
            ?: buildDatabase(context))
                .also { instance = it }


        /**
         * Runs only when nothing is cached yet. Each build registers a new DatabaseCallback.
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
