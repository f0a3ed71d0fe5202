/*
 * Application entry point that, once injected, sends Glide image loads through the shared OkHttp
 * client, deletes two cache directories in the background, schedules the content observer and the
 * auto upload worker, and registers itself with the process lifecycle. The ON_START and ON_STOP
 * callbacks toggle isStarted, which gates two paths: on start, when a settings flag asks for it,
 * the transfer list is collected into PendingUploadsListener; session changes reach
 * handleSessionChange only while isStarted is false. Every lateinit field is filled by the
 * component from applicationInjector, so none may be read before super.onCreate has run.
 */
package de.obberix.myphotos

import okhttp3.OkHttpClient
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import java.io.InputStream
import androidx.work.WorkManager
import javax.inject.Provider
import app.album.remote.AlbumApiClient
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import dagger.android.DaggerApplication
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import transfer2.TransfersDataSource
import de.obberix.myphotos.client.photo.PhotoService
import de.obberix.myphotos.client.upload.UploadService
import de.obberix.myphotos.feature.transfer.worker.autoupload.AutoUploadWorker
import app.di.AppComponent
import download.PhotoOfTheDayDownloadUseCase
import app.event.remote.RemoteEventRepository
import app.media.getImagesCacheDir
import app.media.getTakePhotoCacheDir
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

class MainApplication : DaggerApplication(), HasAndroidInjector, DefaultLifecycleObserver {

    lateinit var uploadAllMediaUseCase: Provider<UploadAllMediaTask>

    lateinit var uploadMediaUseCase: Provider<UploadMediaUseCase>

    lateinit var uploadTransferUseCase: Provider<AlbumUploadCreator>

    lateinit var eventUploader: Provider<EventUploader>

    lateinit var applicationPreferences: SettingsStore

    lateinit var transferRepository: TransferRepository

    lateinit var sessionRepository: SessionRepository

    internal lateinit var uploadService : UploadService

    lateinit var pendingUploadsTracker : PhotoServiceHolder

    lateinit var transferStateRepository: PhotoRepository

    lateinit var photoService : PhotoService

    lateinit var albumRepository: AlbumApiClient

    lateinit var eventRepository: RemoteEventRepository

    lateinit var localMediaDataSourceUpdater : Provider<LocalMediaSync>
    /**
     * True between the process lifecycle's ON_START and ON_STOP callbacks, that is, while an
     * activity of the app is visible; startPendingUploads and refreshSessionIfNeeded read it.
     */
    private var isStarted = false

    lateinit var transfersDataSource : Provider<TransfersDataSource>
    lateinit var updateTransferStateUseCase: Provider<StartTransferUseCase>
    lateinit var updateUploadIdForTransferUseCase: Provider<StopTransferUseCase>

    lateinit var workManager: Provider<WorkManager>
    lateinit var httpClient: OkHttpClient

    lateinit var photoOfTheDayUseCase : Provider<PhotosOfTheDayUseCase>
    lateinit var downloadForPhotoOfTheDayUseCase : Provider<PhotoOfTheDayDownloadUseCase>
    lateinit var autoUploadUseCase : Provider<AutoUploader>

    override fun onCreate() {
        // Must come first: DaggerApplication injects the fields here, and reading httpClient or
        // any other lateinit field earlier throws UninitializedPropertyAccessException.
        super<DaggerApplication>.onCreate()
        // Images load through the app's OkHttp client, which sends the session with each request.
        Glide.get(this).registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(httpClient))
        // Launched on GlobalScope, so the deletion may still be running when onCreate returns.
        clearTemporaryFiles()
        initBackgroundServices()
        registerLifecycleObserver()
        initSessionAsync()
        AutoUploadWorker.schedule(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        isStarted = true
        // Runs on every move to the foreground, but once PendingUploadsListener has cleared
        // restartUploadServiceOnLaunch, later starts skip the collection.
        startPendingUploads()
    }

    override fun onStop(owner: LifecycleOwner) {
        isStarted = false
    }

    private fun startPendingUploads() {
        // Both conditions are checked only at call time; a collection already started keeps
        // running after isStarted turns false.
        if (applicationPreferences.restartUploadServiceOnLaunch
            && isStarted
        ) {
            MainScope().launch {
                // Every emitted transfer list goes to PendingUploadsListener, which acts only on a
                // non-empty list.
                transferRepository.getAll().collect(PendingUploadsListener(this@MainApplication))
            }
        }
    }

    private fun registerLifecycleObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private fun initBackgroundServices() {
        ContentObserverScheduler.scheduleContentObserver(this.applicationContext)
    }

    /**
     * Registered once per process; each session change calls refreshSessionIfNeeded.
     */
    private fun initSessionAsync() = sessionRepository.addSessionListener { refreshSessionIfNeeded() }

    private fun MainApplication.refreshSessionIfNeeded() {
        // While the app is in the foreground the change is ignored here and handleSessionChange is
        // not called.
        if (!isStarted) {
            handleSessionChange(this)
        }
    }
    /**
     * Each directory is deleted only if it exists; the Boolean from deleteRecursively is ignored,
     * so a partial deletion goes unnoticed.
     */
    private fun clearTemporaryFiles() = GlobalScope.launch {
        val nonUploadedPhotosDir = this@MainApplication.getTakePhotoCacheDir()
        if (nonUploadedPhotosDir.exists()) {
            nonUploadedPhotosDir.deleteRecursively()
        }
        val tmpFilesDir = this@MainApplication.getImagesCacheDir()
        if (tmpFilesDir.exists()) {
            tmpFilesDir.deleteRecursively()
        }
    }

    /**
     * DaggerApplication uses this component, built with this application, to inject the lateinit
     * fields above.
     */
    override fun applicationInjector() : AndroidInjector<out DaggerApplication>
            = AppComponent.factory().create(this)
}
