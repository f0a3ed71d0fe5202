/*
 * Static setters that each assign one dependency to a field of MainApplication. That class is
 * imported from another package, so every field written here must be public. Twelve setters take a
 * javax.inject.Provider, which supplies its object only when get() is called, and ten take a ready
 * instance. Each setter writes a distinct field, so they can run in any order, a repeat call
 * overwrites, and no argument is checked for null. Match each setter to its field by the
 * assignment, not by the method name.
 */
package app.res;

import okhttp3.OkHttpClient;

import androidx.work.WorkManager;

import javax.inject.Provider;

import app.account2.SessionRepository;

import app.album.remote.AlbumApiClient;

import app.event.remote.RemoteEventRepository;

import app.media2.LocalMediaSync;

import app.photo.client.PhotoRepository;

import app.settings2.SettingsStore;

import app.upload.AlbumUploadCreator;
import app.upload.AutoUploader;
import app.upload.EventUploader;
import app.upload.PhotoServiceHolder;
import app.upload.UploadAllMediaTask;
import app.upload.UploadMediaUseCase;

import app.usecase2.StartTransferUseCase;
import app.usecase2.StopTransferUseCase;

import download.PhotoOfTheDayDownloadUseCase;

import transfer2.TransfersDataSource;

import photo.media.usecase.PhotosOfTheDayUseCase;

import transfer.TransferRepository;

import de.obberix.myphotos.MainApplication;
import de.obberix.myphotos.client.photo.PhotoService;
import de.obberix.myphotos.client.upload.UploadService;

public final class MainApplicationInjector {
    /**
     * Writes autoUploadUseCase. No AutoUploader is requested here, and whether each later get()
     * returns a new or a shared one depends on how the provider was bound.
     */
    public static void setAccountStore(MainApplication application, Provider<AutoUploader> autoUploadUseCase) {
        application.autoUploadUseCase = autoUploadUseCase;
    }

    /**
     * Writes uploadAllMediaUseCase. Nothing is asked of the provider at this point, and any task
     * comes from a later get().
     */
    public static void setAlbumRepository(MainApplication application, Provider<UploadAllMediaTask> uploadAllMediaUseCase) {
        application.uploadAllMediaUseCase = uploadAllMediaUseCase;
    }

    /**
     * The SettingsStore is stored directly rather than behind a Provider, so this exact object
     * stays in the field until the setter runs again.
     */
    public static void setApplicationPreferences(MainApplication application, SettingsStore applicationPreferences) {
        application.applicationPreferences = applicationPreferences;
    }

    /**
     * This stores a Provider of WorkManager in the workManager field.
     */
    public static void setBackgroundTasks(MainApplication application, Provider<WorkManager> workManager) {
        application.workManager = workManager;
    }

    /**
     * Writes transferRepository with a ready instance rather than a Provider.
     */
    public static void setCartService(MainApplication application, TransferRepository transferRepository) {
        application.transferRepository = transferRepository;
    }

    /**
     * This stores an OkHttpClient in the httpClient field.
     */
    public static void setCrashReporter(MainApplication application, OkHttpClient httpClient) {
        application.httpClient = httpClient;
    }

    /**
     * Writes localMediaDataSourceUpdater. Like the other Provider setters, it only keeps the
     * provider and calls nothing on it.
     */
    public static void setDatabase(MainApplication application, Provider<LocalMediaSync> localMediaDataSourceUpdater) {
        application.localMediaDataSourceUpdater = localMediaDataSourceUpdater;
    }

    /**
     * This stores a Provider of StopTransferUseCase in updateUploadIdForTransferUseCase.
     */
    public static void setDownloadManager(MainApplication application, Provider<StopTransferUseCase> updateUploadIdForTransferUseCase) {
        application.updateUploadIdForTransferUseCase = updateUploadIdForTransferUseCase;
    }

    /**
     * Writes eventRepository with a ready RemoteEventRepository instance.
     */
    public static void setEventBus(MainApplication application, RemoteEventRepository eventRepository) {
        application.eventRepository = eventRepository;
    }

    /**
     * This stores a PhotoRepository in transferStateRepository.
     */
    public static void setMediaStore(MainApplication application, PhotoRepository transferStateRepository) {
        application.transferStateRepository = transferStateRepository;
    }

    /**
     * Writes downloadForPhotoOfTheDayUseCase. This is a Provider, so each photo-of-the-day
     * download object comes from a later get().
     */
    public static void setNetworkClient(MainApplication application, Provider<PhotoOfTheDayDownloadUseCase> downloadForPhotoOfTheDayUseCase) {
        application.downloadForPhotoOfTheDayUseCase = downloadForPhotoOfTheDayUseCase;
    }

    /**
     * Writes uploadTransferUseCase with a Provider of AlbumUploadCreator.
     */
    public static void setPhotoRepository(MainApplication application, Provider<AlbumUploadCreator> uploadTransferUseCase) {
        application.uploadTransferUseCase = uploadTransferUseCase;
    }

    public static void setPhotoService(MainApplication application, PhotoService photoService) {
        application.photoService = photoService;
    }

    /**
     * Writes photoOfTheDayUseCase. It sits next to downloadForPhotoOfTheDayUseCase, but that field
     * holds a different provider type.
     */
    public static void setPreferences(MainApplication application, Provider<PhotosOfTheDayUseCase> photoOfTheDayUseCase) {
        application.photoOfTheDayUseCase = photoOfTheDayUseCase;
    }

    /**
     * Writes updateTransferStateUseCase with a Provider of StartTransferUseCase. The
     * StopTransferUseCase provider goes to updateUploadIdForTransferUseCase instead.
     */
    public static void setProductCatalog(MainApplication application, Provider<StartTransferUseCase> updateTransferStateUseCase) {
        application.updateTransferStateUseCase = updateTransferStateUseCase;
    }

    /**
     * This stores a PhotoServiceHolder in pendingUploadsTracker.
     */
    public static void setSessionManager(MainApplication application, PhotoServiceHolder pendingUploadsTracker) {
        application.pendingUploadsTracker = pendingUploadsTracker;
    }

    /**
     * Writes uploadMediaUseCase, which is separate from uploadAllMediaUseCase set above.
     */
    public static void setSyncRepository(MainApplication application, Provider<UploadMediaUseCase> uploadMediaUseCase) {
        application.uploadMediaUseCase = uploadMediaUseCase;
    }

    /**
     * Writes eventUploader with a Provider of EventUploader.
     */
    public static void setUploadRepository(MainApplication application, Provider<EventUploader> eventUploader) {
        application.eventUploader = eventUploader;
    }

    /**
     * Writes uploadService with a ready instance. PhotoService has its own setter and field.
     */
    public static void setUploadService(MainApplication application, UploadService uploadService) {
        application.uploadService = uploadService;
    }

    /**
     * Writes transfersDataSource with a Provider, which is separate from the ready
     * TransferRepository in transferRepository.
     */
    public static void setConfigProvider(MainApplication application, Provider<TransfersDataSource> transfersDataSource) {
        application.transfersDataSource = transfersDataSource;
    }

    /**
     * Writes sessionRepository with a ready SessionRepository instance.
     */
    public static void setOrderService(MainApplication application, SessionRepository sessionRepository) {
        application.sessionRepository = sessionRepository;
    }

    /**
     * The last setter writes albumRepository with a ready AlbumApiClient instance.
     */
    public static void setWorkScheduler(MainApplication application, AlbumApiClient albumRepository) {
        application.albumRepository = albumRepository;
    }
}
