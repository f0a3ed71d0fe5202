package de.obberix.myphotos

import Ee.z_2
import L3.D_2
import Z7.a_2
import app.album.remote.AlbumApiClient
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import b8.d_2
import dagger.android.AndroidInjector
import datasource.TransfersDataSource
import de.obberix.myphotos.client.photo.PhotoService
import de.obberix.myphotos.client.upload.UploadService
import de.obberix.myphotos.feature.transfer.worker.autoupload.AutoUploadWorker
import app.di.AppComponent
import download.PhotoOfTheDayDownloadUseCase
import app.event.remote.RemoteEventRepository
import extensions.getImagesCacheDir
import extensions.getTakePhotoCacheDir
import extensions.handleSessionChange
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.media2.LocalMediaSync
import app.transfer.observer.ContentObserverScheduler
import app.photo.client.PhotoRepository
import photo.media.usecase.PhotosOfTheDayUseCase
import app.account2.SessionRepository
import app.settings2.SettingsStore
import transfer.TransferRepository
import app.upload.AlbumUploadCreator
import app.upload.AutoUploader
import app.upload.EventUploader
import app.upload.PhotoServiceHolder
import app.upload.UploadAllMediaTask
import app.upload.UploadMediaUseCase
import app.usecase2.StartTransferUseCase
import app.usecase2.StopTransferUseCase

/**
 * Application entry point; it observes the process lifecycle to know whether any activity is in
 * the foreground.
 */
class MainApplication : d_2(), a8.d_2, DefaultLifecycleObserver {

    lateinit var uploadAllMediaUseCase: a_2<UploadAllMediaTask>

    lateinit var uploadMediaUseCase: a_2<UploadMediaUseCase>

    lateinit var uploadTransferUseCase: a_2<AlbumUploadCreator>

    lateinit var eventUploader: a_2<EventUploader>

    lateinit var applicationPreferences: SettingsStore

    lateinit var transferRepository: TransferRepository

    lateinit var sessionRepository: SessionRepository

    lateinit var uploadService : UploadService

    lateinit var pendingUploadsTracker : PhotoServiceHolder

    lateinit var transferStateRepository: PhotoRepository

    lateinit var photoService : PhotoService

    lateinit var albumRepository: AlbumApiClient

    lateinit var eventRepository: RemoteEventRepository

    lateinit var localMediaDataSourceUpdater : a_2<LocalMediaSync>
    /**
     * True only between process onStart and onStop; pending uploads restart and session refresh
     * both depend on it.
     */
    private var isStarted = false

    lateinit var transfersDataSource : a_2<TransfersDataSource>
    lateinit var updateTransferStateUseCase: a_2<StartTransferUseCase>
    lateinit var updateUploadIdForTransferUseCase: a_2<StopTransferUseCase>

    lateinit var workManager: a_2<D_2>
    lateinit var httpClient: z_2

    lateinit var photoOfTheDayUseCase : a_2<PhotosOfTheDayUseCase>
    lateinit var downloadForPhotoOfTheDayUseCase : a_2<PhotoOfTheDayDownloadUseCase>
    lateinit var autoUploadUseCase : a_2<AutoUploader>

    override fun onCreate() {
        super.onCreate()
        // Launched without waiting, so later startup steps may run while the cache directories are
        // still being deleted.
        clearTemporaryFiles()
        initBackgroundServices()
        // Registering here means onStart fires once the first activity becomes visible, and again
        // on each later return to foreground.
        registerLifecycleObserver()
        initSessionAsync()
        AutoUploadWorker.schedule(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Set before startPendingUploads, which checks it and does nothing while it is false.
        isStarted = true
        startPendingUploads()
    }

    override fun onStop(owner: LifecycleOwner) {
        isStarted = false
    }

    private fun startPendingUploads() {
        // Both the stored preference and foreground state must hold; the listener clears the
        // preference once uploads start.
        if (applicationPreferences.restartUploadServiceOnLaunch2
            && isStarted
        ) {
            MainScope().launch {
                // The collection stays active and the launched scope is never cancelled, so each
                // foreground entry while the flag is set adds another collector.
                transferRepository.getAll().collect(PendingUploadsListener(this@MainApplication))
            }
        }
    }

    private fun registerLifecycleObserver() {
        ProcessLifecycleOwner.get().lifecycle.a(this)
    }

    private fun initBackgroundServices() {
        ContentObserverScheduler.scheduleContentObserver(this.applicationContext)
    }

    private fun initSessionAsync() = sessionRepository.addSessionListener { refreshSessionIfNeeded() }

    /**
     * Only reacts to session changes while the app is in the background; in the foreground the
     * change is left to the visible screens.
     */
    private fun MainApplication.refreshSessionIfNeeded() {
        if (!isStarted) {
            handleSessionChange(this)
        }
    }
    /**
     * Both directories are removed whole at each launch, so files under them do not survive a
     * process restart.
     */
    private fun clearTemporaryFiles() = GlobalScope.launch {
        val nonUploadedPhotosDir = getTakePhotoCacheDir(this@MainApplication)
        if (nonUploadedPhotosDir.exists()) {
            nonUploadedPhotosDir.deleteRecursively()
        }
        val tmpFilesDir = getImagesCacheDir(this@MainApplication)
        if (tmpFilesDir.exists()) {
            tmpFilesDir.deleteRecursively()
        }
    }

    override fun a() : AndroidInjector<out d_2>
            = AppComponent.factory().create(this)
}
