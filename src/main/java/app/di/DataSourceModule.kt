/*
 * Builds concrete data sources and repositories and returns them behind their interface types,
 * passing each argument straight into a constructor. The providers share no state and keep no
 * references, so they can be called in any order, and each call yields a new instance.
 */
package app.di

import android.content.Context
import app.event.remote.LocationMediaProvider as LocationDataSourceImpl
import app.location.HomeLocationStore
import events.data.EventRepository as LocationDataSource
import app.mediaindex.MediaIndex
import app.media2.LocalMediaSync
import app.media3.MediaRepository
import app.media3.MediaStoreRepository
import app.memories.Event
import app.photo.client.PhotoDataSource
import transfer.TransferRepository
import transfer.TransferRepositoryImpl
import transfer2.TransfersDataSource

class DataSourceModule {
    
    /**
     * The return type is the aliased EventRepository typed to Event, backed by the aliased
     * LocationMediaProvider.
     */
    fun provideLocationDataSource(
        locationPreferences: HomeLocationStore,
        context: Context,
        mediaDataSource: MediaIndex
    ): LocationDataSource<Event> {
        return LocationDataSourceImpl(
            locationPreferences = locationPreferences,
            context = context,
            mediaDataSource = mediaDataSource
        )
    }
    
    /**
     * This provider takes the same MediaIndex type that the location source above takes.
     */
    fun provideMediaRepository(
        mediaStore: MediaStoreRepository,
        mediaDataSource: MediaIndex,
        updater: LocalMediaSync
    ): PhotoDataSource {
        return MediaRepository(
            mediaStore = mediaStore,
            mediaDataSource = mediaDataSource,
            updater = updater
        )
    }
    
    fun provideTransfersRepository(
        transfersDataSource: TransfersDataSource
    ): TransferRepository {
        return TransferRepositoryImpl(
            dataSource = transfersDataSource
        )
    }
    
}
