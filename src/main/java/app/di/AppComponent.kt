/*
 * Builds the app's object graph by hand and injects it into MainApplication, activities and
 * fragments. Nearly every dependency is a lazy property, built on first read and then reused,
 * while objects constructed inside a Provider or a lambda argument are made anew on each call.
 * inject installs androidInjector on the application. Components dispatched through
 * androidInjector get viewModelFactory and tracker from injectMainActivity, injectFragment,
 * injectBottomSheet or an inline lambda. viewModelFactory makes MediaListViewModel itself and
 * sends every other class to appViewModelFactory, whose Providers read the same lazy repositories,
 * so screens share one network stack and one data layer.
 */
package app.di

import android.os.Build
import app.download.PhotoDownloader
import app.faces.FaceTagBoxRepository
import app.geo.GeoRepository
import app.lightbox.LightBoxViewModel
import app.map2.MediaLocationResolver
import app.deletion.DeleteLocalMediaUseCase
import app.media.permission.MediaPermissionStore
import app.media2.LocalMediaSync
import app.media3.MediaStoreRepository
import app.upload.AutoUploader
import app.upload.UploadAllMediaTask
import app.upload2.CreateLocalAlbumDialog
import app.upload2.CreateLocalEventDialog
import app.upload2.DeleteMediaDialog
import app.upload2.LocalUploadFragment
import app.upload2.MediaUploadViewModel
import app.usecase2.LoadItemsUseCase
import app.usecase2.MediaCleanupAction
import app.usecase2.ObserveMediaListUseCase
import app.usecase2.ObserveMediaUseCase
import de.obberix.myphotos.feature.timeline.local.LocalMediaListFragment
import de.obberix.myphotos.feature.timeline.local.LocalMediaViewModel
import download.PhotoOfTheDayDownloadUseCase
import faces.FaceTagBoxUpdateUseCase
import photo.media.usecase.FetchMetadataUseCase
import photo.media.usecase.LocalMetadataUseCase
import photo.media.usecase.PhotosOfTheDayUseCase
import photo.media.usecase.RemoteMetadataUseCase
import photo.media.usecase.UpdatePhotoFilenameUseCase
import photo.media.usecase.UpdateUserCommentUseCase
import tags.TagsUseCase
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.work.WorkManager
import app.account2.AccountManagerStore
import app.account2.SessionRepository
import app.album.remote.AlbumApiClient
import app.analytics.CompositeAnalyticsTracker
import app.analytics.ScreenStateViewModel
import app.event.remote.RemoteEventRepository
import app.location.HomeLocationStore
import app.login.CldIdRouteAuthenticator
import app.login.LoginViewModel
import app.account3.UserAccountRepository
import app.user.UserUpdateTask
import account.LogoutDialogFragment
import de.obberix.myphotos.account.ForgotPasswordFragment
import de.obberix.myphotos.account.LoginActivity
import de.obberix.myphotos.account.LoginFragment
import de.obberix.myphotos.account.TwoFactorAuthFragment
import app.photo.client.PhotoRepository
import app.res.BaseBottomSheetFragment
import app.res.BaseFragment
import app.res.ActivityMemberInjector
import app.res.MainActivityInjector
import app.res.MainApplicationInjector
import app.res.ViewModelMemberInjector
import app.res.ProfileViewModel
import app.settings2.SettingsStore
import app.upload.AlbumUploadCreator
import app.upload.EventUploader
import app.upload.PhotoServiceHolder
import app.upload.UploadMediaUseCase
import app.url.ApiBaseUrl
import app.usecase2.StartTransferUseCase
import app.usecase2.StopTransferUseCase
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication_MembersInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.support.DaggerAppCompatActivity_MembersInjector
import dagger.android.support.DaggerFragment_MembersInjector
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.R
import de.obberix.myphotos.feature.onboarding.OnboardingFragment
import de.obberix.myphotos.feature.transfer.TransferViewModel
import javax.inject.Provider
import medialist.MediaListViewModel
import raltavia.EnabledDirsPreferences
import suggestions.SuggestionsLoader
import transfer.TransferRepositoryImpl
// Registration and the declaration texts
import app.account.policy.PasswordPolicyFetcher
import app.registration.RegistrationViewModel
import declaration.info.DeclarationInfoViewModel
import de.obberix.myphotos.account.dradaRex.infoText.DeclarationInfoFragment
import de.obberix.myphotos.feature.register.RegisterFragment
import de.obberix.myphotos.feature.register.RegisterSuccessFragment
import textresources.TextResourceRepository
import usecase.FetchPrivacyPolicyUseCase
import usecase.FetchTermsAndConditionsUseCase
// Account storage and the survey prompt
import account.storage.StorageViewModel
import app.account.AccountOverviewUseCase
import app.account3.OrderListRepository
import app.account3.UserPropertyRepository
import app.survey.usecase.FetchCompletedSurveyIds
import app.survey.usecase.MarkSurveyCompleted
import de.obberix.myphotos.feature.account.storage.AccountStorageFragment
import survey.SurveyRequestDialog
import survey.SurveyViewModel
// Account screens (overview, name, e-mail, recognition options, delete account).
import app.account.ChangeEmailUseCase
import app.account.DeleteAccountUseCase
import app.deleteaccount.DeleteAccountViewModel
import app.domain.user.GetUserInfoUseCase
import app.domain.user.ToggleUserSettingUseCase
import de.obberix.myphotos.feature.account.deleteAccount.DeleteAccountFragment
import de.obberix.myphotos.feature.account.mail.AccountMailFragment
import de.obberix.myphotos.feature.account.mail.ChangeMailViewModel
import de.obberix.myphotos.feature.account.password.AccountPasswordFragment
import de.obberix.myphotos.feature.account.password.ChangePasswordViewModel
import de.obberix.myphotos.feature.account.picture.AccountProfilePictureFragment
import de.obberix.myphotos.feature.cropping.CroppingFragment
import de.obberix.myphotos.feature.dialog.account.ProfilePictureRemoveDialog
import app.melnonia.ProfilePictureViewModel
import app.albums.ui.ShareMediaDialog
import app.data.copy.CopyFileRepository
import app.data.copy.CopyMediaUseCase
import app.download.DownloadViewModel
import download.MediaDownloadUseCase
import dialogs.PhotoSourceDialog
import ui.viewmodel.UserUploadViewModel
import app.account.ChangePasswordUseCase
import de.obberix.myphotos.feature.account.name.AccountNameFragment
import de.obberix.myphotos.feature.account.name.ChangeNameViewModel
import de.obberix.myphotos.feature.account.overview.AccountOverviewFragment
import de.obberix.myphotos.feature.account.recognition.RecognitionOptionsFragment
import de.obberix.myphotos.feature.account.recognition.RecognitionViewModel
// Trash bin and shared elements.
import app.trashbin.TrashBinRepository
import de.obberix.myphotos.feature.account.trashBin.AccountTrashBinFragment
import de.obberix.myphotos.feature.account.trashBin.TrashBinViewModel
import trashbin.TrashBinItemRemover
import trashbin.TrashBinLoader
import trashbin.TrashBinPurger
import trashbin.TrashBinSync
import trashbin.ui.TrashBinDeleteAllDialog
import trashbin.ui.TrashBinDeleteSelectionDialog
import trashbin.ui.TrashBinRecoverDialog
import de.obberix.myphotos.feature.account.sharing.AccountSharingFragment
import de.obberix.myphotos.feature.account.sharing.AccountSharingRemoveSharingDialog
import de.obberix.myphotos.feature.account.sharing.SharingViewModel
import sharing.usecase.MediaListMergeUseCase
import sharing.usecase.SharingRoutingUseCase
// Timelines: the online timeline, its filter sheet, delete, add-to-album/event and the media picker
import app.albums.ui.CreateAlbumDialog
import app.albums.ui.CreateEventDialog
import app.albums.ui.DeleteMediaViewModel
import app.albums.ui.MediaCreationViewModel
import app.albums.ui.RemoteDeleteDialog
import app.albums.ui.RemoteSelectionDialog
import app.filter2.FilterRepository
import app.mediaselection.DeleteRemoteMediaViewModel
import app.mediaselection.LinkMediaViewModel
import app.usecase.CreateAlbumUseCase
import app.usecase.CreateEventUseCase
import de.obberix.myphotos.feature.timeline.remote.RemoteMediaListFragment
import de.obberix.myphotos.feature.timeline.remote.RemoteTimelineViewModel
import de.obberix.myphotos.usecase.media.FetchMediaUseCase
import deletion.DeleteRemoteMediaUseCase
import download.TransferDownloadStarter
import linking.LinkMediaToContainerUseCase
import mediapicker.MediaPickerDialog
import photo.media.usecase.RemoveLocationUseCase
import photo.media.usecase.SetRatingUseCase
import ui.filter.TimelineRemoteFilterDialog
// Lightbox: change location
import app.map.MediaLocationViewModel
import de.obberix.myphotos.feature.dialog.remote.remove.location.LocationRemoveDialog
import de.obberix.myphotos.feature.lightbox.location.ChangeLocationFragment
import photo.media.usecase.MediaLocationUpdater

/**
 * The app's object graph, written by hand: it creates each of the app's objects once, on first use,
 * and injects MainApplication and, through dagger-android's DispatchingAndroidInjector, the
 * activities and fragments that ask for their fields.
 */
class AppComponent private constructor(private val application: MainApplication) : MainAppSubcomponent {

    /**
     * Read eagerly at construction; this is the value passed as dispatcher to the use cases and
     * repositories below, except those that set a LiveData value and therefore get
     * Dispatchers.Main.
     */
    private val dispatcher = DispatcherProvider.getIoDispatcher()

    /**
     * The stores are built on the application object, so none of them holds an activity.
     * settingsStore is one instance read by LocalMediaSync, the download starter, AutoUploader,
     * the factory's applicationPreferences and MainApplication.
     */
    val settingsStore by lazy { SettingsStore(application) }
    val homeLocationStore by lazy { HomeLocationStore(application) }
    /**
     * One instance read by the MediaStore repository, the media index, the factory's
     * enabledDirsPreferences Provider and MainActivity through setPresenter.
     */
    internal val enabledDirsPreferences by lazy { EnabledDirsPreferences(application) }
    /**
     * One tracker, set on MainActivity, SendMediaActivity, every injectFragment target as its
     * callbacks and every injectBottomSheet target as its listener.
     */
    val tracker by lazy { CompositeAnalyticsTracker() }

    /**
     * api and sessionRepository need each other: sessionRepository is built from
     * api.accountService, and api gets sessionRepository only through a Provider and a lambda.
     * Both may be invoked only after this initializer has returned. Invoking either inside it
     * would re-enter this lazy on the same thread and recurse without end.
     */
    val api by lazy {
        // ApiBaseUrl.init supplies the base URL from the application, and the access key and
        // client version come from string resources. clientVersion further down reads that same
        // resource again for the sharing implementations.
        ApiModule(
            baseUrl = ApiBaseUrl.init(application),
            sessionRepository = Provider { sessionRepository },
            apiAccessKey = application.getString(R.string.api_access_key),
            clientVersion = application.getString(R.string.client_version),
            authenticator = CldIdRouteAuthenticator { sessionRepository },
        )
    }

    /**
     * The instance reached by the interceptor's Provider and the authenticator's lambda is the
     * same one that LoadItemsUseCase, GetUserInfoUseCase, the factory's sessionRepository Provider
     * and MainApplication receive, so all of them see one session.
     */
    val sessionRepository: SessionRepository by lazy {
        SessionRepository(api.accountService, Build.MODEL, AccountManagerStore(application))
    }
    /**
     * Each repository here wraps Retrofit services from api, and most also take api.baseUrl.
     * userAccountRepository also takes sessionRepository, so its first read builds both api and
     * the session.
     */
    val userAccountRepository by lazy { UserAccountRepository(api.userService, sessionRepository) }
    /**
     * One instance behind remote metadata, tags, comments, filenames, rating, location changes,
     * remote deletion, the dashboard, photos of the day and MainApplication's setMediaStore.
     */
    val photoRepository by lazy { PhotoRepository(api.photoService, api.baseUrl) }
    /**
     * Likewise one instance for album creation, renaming, covers, deletion, downloads, removal,
     * linking, suggestions, linked-container copies, uploads into a new album and
     * MainApplication's setWorkScheduler.
     */
    val albumApiClient by lazy { AlbumApiClient(api.albumService, api.baseUrl) }
    val remoteEventRepository by lazy { RemoteEventRepository(api.eventService, api.baseUrl) }
    /**
     * Written with package-qualified names, since this file imports none of these four classes.
     * productsRepository is the only one here built without api.baseUrl.
     */
    val facesRepository by lazy { app.faces.FacesRepository(api.facesClusterService, api.baseUrl) }
    /**
     * tagsRepository is shared by the factory's tagsRepository Provider and the tag cover use
     * case.
     */
    val tagsRepository by lazy { tags.TagsRepositoryImpl(api.tagsService, api.baseUrl) }
    val projectsRepository by lazy { app.projects.ProjectsRepositoryImpl(api.projectsService, api.baseUrl) }
    /**
     * productsRepository feeds product deletion; projectsRepository feeds project covers, project
     * data, previews, deletion and the factory's projectsRepository Provider.
     */
    val productsRepository by lazy { orderedproducts.ProductsRepository(api.orderedProductService) }

    /**
     * The raw transfer store over the application. DataSourceModule wraps it into
     * transferRepository, and MainApplication also receives this raw store through the
     * setConfigProvider lambda.
     */
    val transfersDataSource by lazy { app.transfer2.TransferRepository(application) }
    /**
     * Built eagerly, unlike its neighbours; here it only turns stores into the transfer repository
     * and, for local events, into a location data source.
     */
    private val dataSourceModule = DataSourceModule()
    /**
     * Typed as transfer.TransferRepository to keep it apart from the app.transfer2 class above.
     * Uploads, downloads, single-transfer cancelling, resuming and requeueing all receive this one
     * instance.
     */
    val transferRepository: transfer.TransferRepository by lazy { dataSourceModule.provideTransfersRepository(transfersDataSource) }
    /**
     * One upload use case: the album and event uploaders, UploadMediaTask, CopyAndUploadUseCase,
     * UploadAllMediaTask, AutoUploader, the factory's uploadUseCase and MainApplication all
     * receive this instance.
     */
    val uploadMediaUseCase by lazy { UploadMediaUseCase(transferRepository, application, dispatcher) }

    /** The device's media: MediaStore, the Room index of it, and the sync between the two. */
    private val mediaStoreRepository by lazy { MediaStoreRepository(application.contentResolver, enabledDirsPreferences) }
    /**
     * The index is built on the application with the same enabledDirsPreferences as the MediaStore
     * side. AutoUploader, LocalMediaItemUseCase and the local-events location data source read it
     * directly rather than through photoDataSource.
     */
    private val mediaIndex by lazy { app.media2.MediaRepository(application, enabledDirsPreferences = enabledDirsPreferences) }
    /**
     * localMediaSync joins both sides with settingsStore, and photoDataSource is built on it, so
     * the first read of photoDataSource builds the whole device-media stack.
     */
    val localMediaSync by lazy { LocalMediaSync(mediaStoreRepository, mediaIndex, settingsStore) }
    // Not DataSourceModule.provideMediaRepository: it hands the repository out as a PhotoDataSource, and its users take a MediaRepository.
    val photoDataSource by lazy { app.media3.MediaRepository(mediaStoreRepository, mediaIndex, localMediaSync) }

    /**
     * Each uploader pairs a container repository with the shared uploadMediaUseCase. The factory
     * and MainApplication's setPhotoRepository and setUploadRepository lambdas return these same
     * instances.
     */
    private val albumUploadCreator by lazy { AlbumUploadCreator(albumApiClient, uploadMediaUseCase, dispatcher) }
    private val eventUploader by lazy { EventUploader(remoteEventRepository, uploadMediaUseCase, dispatcher) }
    /**
     * Shared by the factory's widget Provider and MainApplication's setPreferences lambda.
     */
    private val photosOfTheDayUseCase by lazy { PhotosOfTheDayUseCase(photoRepository, dispatcher) }
    /**
     * Built once from GlideImageLoader with the application and a scale-type listener. Every
     * injector below that sets requestBuilder gives its fragment or dialog this same object.
     */
    private val requestBuilder by lazy { GlideImageLoader().run { loadImage(application, createScaleTypeListener()) } }

    // Registration and the declaration texts: the user account, the password policy, the server's
    // text resources and the network state.
    private val passwordPolicyFetcher by lazy { PasswordPolicyFetcher(api.passwordPolicyService) }
    /**
     * Takes both the account and the text-resource service. The factory's textResourceRepository
     * and the imprint use case share it, while the privacy-policy and terms use cases call
     * api.textResourceService directly.
     */
    private val textResourceRepository by lazy { TextResourceRepository(api.accountService, api.textResourceService) }
    private val connectivityProvider by lazy { connectivity.ConnectivityProvider(application) }

    // Account storage and the survey prompt.
    private val userPropertyRepository by lazy { UserPropertyRepository(api.userService) }

    // Timelines: the online media and what the online timeline does with a selection of it.
    private val fetchMediaUseCase by lazy {
        // Joins the remote photo, album and event repositories with photoDataSource, so the first
        // fetch of online media also builds the device-media stack.
        FetchMediaUseCase(photoRepository, albumApiClient, remoteEventRepository, photoDataSource, dispatcher)
    }
    // Linking and deleting report to a LiveData from their dispatcher (LiveDataUseCase sets its value there), so they run on Main.
    private fun linkMediaViewModel() =
        LinkMediaViewModel(LinkMediaToContainerUseCase(albumApiClient, remoteEventRepository, kotlinx.coroutines.Dispatchers.Main))
    /**
     * One download starter behind the factory's downloadUseCase and the album and event download
     * view models, built on transferRepository, settingsStore and the application.
     */
    private val transferDownloadStarter by lazy { TransferDownloadStarter(transferRepository, settingsStore, application, dispatcher) }

    // Albums: copying a linked album runs in the app's scope, so it outlives the screen that starts it.
    private val copyLinkedContainerViewModel by lazy {
        // SupervisorJob keeps one failed copy from cancelling the scope or other copies running in
        // it. Every get of the factory's copyLinkedContainerViewModel Provider returns this one
        // object, so all screens that use it share its results.
        app.viewmodel.CopyLinkedContainerViewModel(
            album.usecase.ContainerAlbumUseCase(albumApiClient, remoteEventRepository, dispatcher),
            kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main),
        )
    }

    // Shared by several of the view-model factory's providers below.
    private val geoRepository by lazy { GeoRepository(api.geoService) }
    /**
     * Shared by FaceTagBoxUpdateUseCase, RemoveFaceNameUseCase and TagBoxFacesUseCase, each of
     * which is made anew per get.
     */
    private val faceTagBoxRepository by lazy { FaceTagBoxRepository(api.facesTagBoxesService, api.facesClusterService, api.baseUrl) }
    /**
     * The four trash-bin use cases are made anew per get, all over this one repository.
     */
    private val trashBinRepository by lazy { TrashBinRepository(api.trashBinService, api.baseUrl) }
    /**
     * Shared by SharingRoutingUseCase and MediaListMergeUseCase.
     */
    private val sharedElementsClient by lazy { sharing2.SharedElementsClient(api.sharingService, api.baseUrl) }
    /**
     * Read lazily from the same resource ApiModule got; each sharing implementation is built with
     * it.
     */
    private val clientVersion by lazy { application.getString(R.string.client_version) }
    /**
     * SearchQuery and SearchSuggestions share this repository; it takes the photo service as well
     * as the search service.
     */
    private val searchRepository by lazy { search.SearchRepository(api.searchService, api.photoService, api.baseUrl) }
    /**
     * Reads search history through the DAO of the app database's getInstance singleton;
     * SearchQuery and GetSearchHistory share it.
     */
    private val suggestionRepository by lazy {
        search.SuggestionRepository(history.MetadataReader(de.obberix.myphotos.db.MyphotosDataBase.getInstance(application).getSearchHistoryDao()))
    }

    /** The app's view-model factory (app/di/ViewModelFactory.kt), with a provider for each of its dependencies. */
    private val appViewModelFactory: ViewModelProvider.Factory by lazy {
        // Dispatchers.Main for the use cases inside the delegate, removal and deletion view
        // models; the rest use dispatcher.
        val main = kotlinx.coroutines.Dispatchers.Main
        // Building this factory only creates Provider objects, not repositories. A Provider that
        // names a lazy property returns that one instance on each get. One that constructs an
        // object returns a new one each time, e.g. FilterRepository(api.searchService) or the four
        // sharing implementations.
        ViewModelFactoryModule().provideViewModelFactory(
            applicationPreferences = Provider { settingsStore },
            localMediaRepository = Provider { photoDataSource },
            getLocalMediaItems = Provider { ObserveMediaListUseCase(photoDataSource) },
            getLocalMediaUpdateState = Provider { ObserveMediaUseCase(photoDataSource) },
            updateLocalMediaSource = Provider { MediaCleanupAction(photoDataSource) },
            searchFilterRepository = Provider { FilterRepository(api.searchService) },
            eventRepository = Provider { remoteEventRepository },
            facesClusterRepository = Provider { facesRepository },
            tagsRepository = Provider { tagsRepository },
            geoRepository = Provider { geoRepository },
            fetchRecognitionOptionsUseCase = Provider { LoadItemsUseCase(sessionRepository, dispatcher) },
            fetchPhotosOfTheDayUseCaseWidget = Provider { photosOfTheDayUseCase },
            sessionRepository = Provider { sessionRepository },
            passwordStrengthUseCase = Provider { passwordPolicyFetcher },
            enabledDirsPreferences = Provider { enabledDirsPreferences },
            locationPreferences = Provider { homeLocationStore },
            albumRepository = Provider { albumApiClient },
            userRepository = Provider { userAccountRepository },
            textResourceRepository = Provider { textResourceRepository },
            albumSharingRepository = Provider { sharing2.AlbumSharingImpl(api.sharingService, clientVersion) },
            eventSharingRepository = Provider { sharing2.LegacyAlbumSharing(api.sharingService, clientVersion) },
            projectSharingRepository = Provider { sharing2.SharingRepository(api.sharingService, clientVersion) },
            productSharingRepository = Provider { sharing2.ProductSharingImpl(api.sharingService, clientVersion) },
            projectsRepository = Provider { projectsRepository },
            orderedProductsRepository = Provider { productsRepository },
            kMediaStore = Provider { mediaStoreRepository },
            changeLoginMailUseCase = Provider { ChangeEmailUseCase(dispatcher, userAccountRepository) },
            changePasswordUseCase = Provider { ChangePasswordUseCase(dispatcher, userAccountRepository) },
            uploadIntoNewAlbumUseCase = Provider { albumUploadCreator },
            uploadIntoNewEventUseCase = Provider { eventUploader },
            uploadUseCase = Provider { uploadMediaUseCase },
            fetchMediaUseCase = Provider { fetchMediaUseCase },
            transferRepository = Provider { transferRepository },
            downloadUseCase = Provider { transferDownloadStarter },
            downloadForSharingUseCase = Provider { MediaDownloadUseCase(PhotoDownloader(api.photoService), dispatcher) },
            copyFileToInternalDirUseCase = Provider { CopyMediaUseCase(CopyFileRepository()) },
            fetchSuggestionUseCase = Provider { SuggestionsLoader(albumApiClient, remoteEventRepository) },
            createAlbumUseCase = Provider { CreateAlbumUseCase(albumApiClient, dispatcher) },
            createEventUseCase = Provider { CreateEventUseCase(remoteEventRepository, dispatcher) },
            createEmptyAlbumUseCase = Provider { album.usecase.AlbumCreateUseCase(albumApiClient) },
            fetchMetadataUseCase = Provider {
                // Each get builds five fresh parts: a local reader over the content resolver,
                // remote metadata and tags over photoRepository, a location resolver over
                // geoRepository, and a face tag box updater.
                FetchMetadataUseCase(
                    LocalMetadataUseCase(application.contentResolver),
                    RemoteMetadataUseCase(photoRepository),
                    MediaLocationResolver(geoRepository),
                    TagsUseCase(photoRepository),
                    FaceTagBoxUpdateUseCase(faceTagBoxRepository, dispatcher),
                    dispatcher,
                )
            },
            updateUserCommentUseCase = Provider { UpdateUserCommentUseCase(photoRepository, dispatcher) },
            updatePhotoFilenameUseCase = Provider { UpdatePhotoFilenameUseCase(photoRepository, dispatcher) },
            changeMediaRatingUseCase = Provider { SetRatingUseCase(photoRepository, dispatcher) },
            changeFaceCoverUseCase = Provider { faces.ChangeCoverUseCase(dispatcher, facesRepository) },
            changeTagsCoverUseCase = Provider { cover.ChangeCoverUseCase(dispatcher, tagsRepository) },
            changeProjectCoverUseCase = Provider { cover.ChangeCoverUseCase(dispatcher, projectsRepository) },
            connectivityProvider = Provider { connectivity.ConnectivityProvider(application) },
            changeAlbumCoverUseCase = Provider { album.usecase.AlbumLoadUseCase(dispatcher, albumApiClient) },
            changeEventCoverUseCase = Provider { app.usecase.SaveEventUseCase(dispatcher, remoteEventRepository) },
            fetchProjectsFilterStateUseCase = Provider { app.search.usecase.FetchProjectsFilterStateUseCase(app.filter2.ProjectFilters(), dispatcher) },
            fetchProjectDataUseCase = Provider { app.search.usecase.FetchProjectDataUseCase(projectsRepository, dispatcher) },
            fetchProductDataUseCase = Provider { app.search.usecase.FetchProductDataUseCase(api.orderedProductService, dispatcher) },
            fetchProductsFilterStateUseCase = Provider { usecases.FetchProductsFilterStateUseCase(app.filter2.ProductFilters(), dispatcher) },
            checkAlbumTypeIsProjectUseCase = Provider { app.search.usecase.CheckAlbumTypeIsProjectUseCase() },
            checkAlbumTypeIsProductUseCase = Provider { app.search.usecase.OrderedProductAlbumFinder() },
            fetchFilteredProjectsUseCase = Provider { app.search.usecase.FetchFilteredProjectsUseCase(app.filter2.ProjectFilters(), dispatcher) },
            fetchFilteredProductsUseCase = Provider { usecases.FetchFilteredProductsUseCase(app.filter2.ProductFilters(), dispatcher) },
            fetchProjectPreviewsUseCase = Provider { app.search.usecase.OrderAlbumPagesUseCase(projectsRepository, dispatcher) },
            changeAlbumNameUseCase = Provider { album.usecase.AlbumRenameUseCase(albumApiClient) },
            changeEventNameAndDateUseCase = Provider { app.usecase.UpdateAlbumRangeUseCase(remoteEventRepository) },
            changeFaceNameUseCase = Provider { faces.FaceClusterFetcher(facesRepository) },
            changeFaceVisibilityUseCase = Provider { faces.FaceClusterIdsUseCase(dispatcher, facesRepository) },
            sendMediaUploadUseCase = Provider { app.upload.UploadMediaTask(uploadMediaUseCase, dispatcher) },
            copyAndUploadFilesUseCase = Provider {
                // Combines a CopyFileUseCase over the application with the shared
                // uploadMediaUseCase.
                app.upload.media.CopyAndUploadUseCase(app.upload.media.CopyFileUseCase(application, dispatcher), uploadMediaUseCase, dispatcher)
            },
            fetchLocationAlbumUseCase = Provider { app.map2.SummaryLoader(geoRepository, photoRepository) },
            mergeFacesUseCase = Provider { de.obberix.myphotos.feature.faces.MergeFacesUseCase(dispatcher, facesRepository) },
            // The delegate view models' use cases set their result LiveData from the dispatcher's thread, so they run on Main.
            deleteAlbumViewModel = Provider { app.viewmodel.DeleteAlbumViewModel(album.usecase.AlbumSyncUseCase(albumApiClient, main)) },
            deleteProjectViewModel = Provider {
                // One view model with two use cases, one for projects and one for ordered
                // products, both on main.
                app.viewmodel.DeleteProjectViewModel(
                    app.search.usecase.DeleteProjectUseCase(projectsRepository, main),
                    app.search.usecase.DeleteProductUseCase(productsRepository, main),
                )
            },
            deleteEventViewModel = Provider { app.viewmodel.DeleteEventViewModel(app.usecase.RemoveItemsUseCase(remoteEventRepository, main)) },
            downloadAlbumViewModel = Provider {
                // Album and event downloads both go through the shared transferDownloadStarter, on
                // main.
                app.viewmodel.DownloadAlbumViewModel(album.DownloadAlbumUseCase(albumApiClient, transferDownloadStarter, main))
            },
            downloadEventViewModel = Provider {
                app.viewmodel.AlbumDownloadViewModel(album.EventDownloadUseCase(remoteEventRepository, transferDownloadStarter, main))
            },
            copyLinkedContainerViewModel = Provider { copyLinkedContainerViewModel },
            removeFromAlbumViewModelDelegate = Provider {
                // Removal from albums and removal from events use separate view models over their
                // own repositories, both on main.
                app.mediaselection.RemoveFromAlbumViewModel(removal.RemoveFromAlbumUseCase(albumApiClient, main))
            },
            removeFromEventViewModelDelegate = Provider {
                app.mediaselection.RemoveFromEventViewModel(removal.RemoveFromEventUseCase(remoteEventRepository, main))
            },
            deleteMediaViewModel = Provider { DeleteRemoteMediaViewModel(DeleteRemoteMediaUseCase(photoRepository, main)) },
            linkToContainerViewModel = Provider { linkMediaViewModel() },
            fetchAllTransferUseCase = Provider { app.transfer3.GetTransfersUseCase(transferRepository, dispatcher) },
            cancelAllTransfersUseCase = Provider { app.transfer3.TransferCancelDispatcher(application) },
            cancelSingleTransferUseCase = Provider { app.transfer3.CancelTransferUseCase(transferRepository, application, dispatcher) },
            deleteLocalMediaUseCase = Provider { DeleteLocalMediaUseCase(photoDataSource, dispatcher) },
            removeMediaLocationUseCase = Provider { RemoveLocationUseCase(api.photoService, dispatcher) },
            changeMediaLocationUseCase = Provider { MediaLocationUpdater(photoRepository) },
            resendConfirmEmailUseCase = Provider { UserUpdateTask(userAccountRepository, dispatcher) },
            searchActionUseCase = Provider { app.search.usecase.SearchQuery(searchRepository, suggestionRepository, dispatcher) },
            searchSuggestFlowUseCase = Provider { app.search.usecase.SearchSuggestions(searchRepository, dispatcher) },
            getSearchHistoryUseCase = Provider { app.search.usecase.GetSearchHistory(suggestionRepository, dispatcher) },
            fetchLocationByIdUseCase = Provider { app.repository.RepositoryLoader(data.DataRepository(api.locationsService), dispatcher) },
            pruneFinishedWorkerUseCase = Provider { app.transfer3.ResumeTransfersUseCase(transferRepository, dispatcher) },
            fetchPrivacyPolicyUseCase = Provider { FetchPrivacyPolicyUseCase(api.textResourceService, dispatcher) },
            fetchTermsAndConditionsUseCase = Provider { FetchTermsAndConditionsUseCase(api.textResourceService, dispatcher) },
            fetchImprintTextUseCase = Provider { usecase.FetchImprintTextUseCase(api.textResourceService, textResourceRepository, dispatcher) },
            minPasswordLengthViewModel = Provider { password.MinPasswordLengthViewModel(passwordPolicyFetcher) },
            // Local events: the device's photos as events, named by place
            getClusteredEvents = Provider {
                // dataSourceModule builds the location data source from the home location, the
                // application and the media index; the clustering runs on dispatcher.
                events.clustering.ClusteredEventsFlow(dataSourceModule.provideLocationDataSource(homeLocationStore, application, mediaIndex), dispatcher)
            },
            getDashboardTiles = Provider {
                // The dashboard repository draws on the dashboard and event services,
                // photoRepository and api.baseUrl.
                usecase.GetDashboardTilesUseCase(
                    de.obberix.myphotos.repository.dashboard.DashboardRepository(api.dashBoardService, api.eventService, photoRepository, api.baseUrl),
                    dispatcher,
                )
            },
            requiresStorageViewModelDelegate = Provider { permissions.state.GateViewModel() },
            getStorageStateDataUseCase = Provider {
                // Each get makes a new OrderListRepository over api.orderService for the storage
                // overview.
                AccountOverviewUseCase(dispatcher, application, userAccountRepository, OrderListRepository(api.orderService))
            },
            getRecognitionOptionsStatus = Provider { GetUserInfoUseCase(dispatcher, sessionRepository) },
            setRecognitionOptions = Provider { ToggleUserSettingUseCase(dispatcher, userAccountRepository) },
            removeFaceNameUseCase = Provider { faces.RemoveFaceNameUseCase(faceTagBoxRepository, dispatcher) },
            addToFaceContainerUseCase = Provider { faces.TagBoxFacesUseCase(faceTagBoxRepository, dispatcher) },
            getAllNamedFacesUseCase = Provider { faces.AlbumsLoadUseCase(facesRepository, dispatcher) },
            requeueAllTransfersUseCase = Provider { app.transfer3.RestartTransfersOnStartUseCase(dispatcher, application, transferRepository) },
            fetchTrashBinContentUseCase = Provider { TrashBinLoader(trashBinRepository, dispatcher) },
            removeAllTrashBinContentUseCase = Provider { TrashBinSync(trashBinRepository, dispatcher) },
            removeTrashBinContentUseCase = Provider { TrashBinItemRemover(trashBinRepository, dispatcher) },
            recoverTrashBinContentUseCase = Provider { TrashBinPurger(trashBinRepository, dispatcher) },
            deleteAccountUseCase = Provider { DeleteAccountUseCase(userAccountRepository, dispatcher) },
            fetchAllNewsUseCase = Provider { app.usecase.FetchAllNewsUseCase(app.news.NewsRepository(api.newsService), dispatcher) },
            unshareElementsUseCase = Provider {
                // Each get makes four new sharing implementations, separate from the ones the
                // factory's own sharing Providers make; they share only api.sharingService and
                // clientVersion.
                SharingRoutingUseCase(
                    sharedElementsClient,
                    sharing2.AlbumSharingImpl(api.sharingService, clientVersion),
                    sharing2.LegacyAlbumSharing(api.sharingService, clientVersion),
                    sharing2.SharingRepository(api.sharingService, clientVersion),
                    sharing2.ProductSharingImpl(api.sharingService, clientVersion),
                    dispatcher,
                )
            },
            fetchAllSharedElementsUseCase = Provider { MediaListMergeUseCase(sharedElementsClient, dispatcher) },
            getSurveyIdsOfUserUseCase = Provider { FetchCompletedSurveyIds(dispatcher, userPropertyRepository) },
            completeOrIgnoreSurveyUseCase = Provider { MarkSurveyCompleted(dispatcher, userPropertyRepository) },
            getReorderUrlUseCase = Provider { usecase.GetReorderUrlUseCase(userAccountRepository, dispatcher) },
            getTradingPartnerLogoUrlUseCase = Provider {
                // The trading-partner repository is made anew per get over
                // api.tradingPartnerService.
                tradingpartner.GetTradingPartnerLogoUrlUseCase(repository.TradingPartnerRepository(api.tradingPartnerService), dispatcher)
            },
            locateMediaUseCase = Provider { app.upload.media.LocalMediaItemUseCase(mediaIndex, application, dispatcher) },
            resetSurveyUseCase = Provider { app.survey.usecase.ResetCompletedSurveys(dispatcher, userPropertyRepository) },
            passwordPolicyRepository = Provider { passwordPolicyFetcher },
        )
    }

    /** View models that the app's view-model factory doesn't make; every other class goes to it. */
    val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // This factory is eager, but it reads appViewModelFactory only inside create, so
        // constructing AppComponent builds neither that factory nor its Providers. The unchecked
        // cast holds because when compares Class objects exactly. The MediaListViewModel branch
        // returns that class, and any other class gets whatever appViewModelFactory.create returns
        // for it.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            // Has no constructor arguments, so it is made here directly. A subclass's Class
            // wouldn't equal this one and would go to appViewModelFactory.
            MediaListViewModel::class.java -> MediaListViewModel()
            else -> appViewModelFactory.create(modelClass)
        } as T
    }

    /** One injector for the application, its activities and their fragments. */
    private val androidInjector: DispatchingAndroidInjector<Any> by lazy {
        // DispatchingAndroidInjector looks up the instance's exact class, so each concrete
        // fragment or dialog needs its own entry, and dagger-android throws
        // IllegalArgumentException for a class that has none. In mapOf, a class listed twice keeps
        // only its last entry. Lambdas here that read androidInjector run only at injection time,
        // after this lazy holds its value. The string-keyed map is empty.
        DispatchingAndroidInjector_Factory.newInstance(
            mapOf(
                injector<MainActivity>(::injectMainActivity),
                injector<LoginActivity> { DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, androidInjector) },
                injector<LoginFragment>(::injectFragment),
                injector<TwoFactorAuthFragment>(::injectFragment),
                injector<ForgotPasswordFragment>(::injectFragment),
                injector<LogoutDialogFragment>(::injectBottomSheet),
                injector<dradarex.AcceptDeclarationDialog>(::injectBottomSheet),
                injector<OnboardingFragment>(::injectFragment),
                injector<LocalMediaListFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<LocalUploadFragment>(::injectBottomSheet),
                injector<DeleteMediaDialog>(::injectBottomSheet),
                injector<CreateLocalAlbumDialog>(::injectBottomSheet),
                injector<CreateLocalEventDialog>(::injectBottomSheet),
                // Registration and the declaration texts
                injector<RegisterFragment>(::injectFragment),
                injector<RegisterSuccessFragment>(::injectFragment),
                injector<DeclarationInfoFragment>(::injectBottomSheet),
                // Account storage and the survey prompt
                injector<AccountStorageFragment>(::injectFragment),
                injector<SurveyRequestDialog>(::injectBottomSheet),
                // Account screens
                injector<AccountOverviewFragment>(::injectFragment),
                injector<AccountNameFragment>(::injectFragment),
                injector<AccountMailFragment>(::injectFragment),
                injector<AccountPasswordFragment>(::injectFragment),
                injector<AccountProfilePictureFragment>(::injectFragment),
                injector<CroppingFragment>(::injectFragment),
                injector<PhotoSourceDialog>(::injectBottomSheet),
                injector<ShareMediaDialog>(::injectBottomSheet),
                injector<ProfilePictureRemoveDialog>(::injectBottomSheet),
                injector<RecognitionOptionsFragment>(::injectFragment),
                injector<DeleteAccountFragment>(::injectFragment),
                // Trash bin and shared elements
                injector<AccountTrashBinFragment>(::injectFragment),
                injector<TrashBinDeleteAllDialog>(::injectBottomSheet),
                injector<TrashBinDeleteSelectionDialog>(::injectBottomSheet),
                injector<TrashBinRecoverDialog>(::injectBottomSheet),
                injector<AccountSharingFragment>(::injectFragment),
                injector<AccountSharingRemoveSharingDialog>(::injectBottomSheet),
                // Settings
                injector<de.obberix.myphotos.feature.settings.SettingsFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.settings.TrackingSettingsFragment>(::injectFragment),
                injector<app.settings.DownloadQualityDialog>(::injectBottomSheet),
                injector<app.settings.MobileDataOptionsDialog>(::injectBottomSheet),
                injector<app.settings.UploadAllMediaDialog>(::injectBottomSheet),
                injector<app.rating.RatingBarOptionsDialog>(::injectBottomSheet),
                injector<de.obberix.myphotos.feature.settings.transfer.AutoUploadOptionsFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.about.AboutFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.directories.EnabledDirsFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.legal.LegalFragment>(::injectFragment),
                // Home location
                injector<de.obberix.myphotos.feature.settings.location.LocationPickerFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.settings.location.LocationConfirmationFragment>(::injectFragment),
                // The transfer overview
                injector<de.obberix.myphotos.feature.transfer.TransferFragment>(::injectFragment),
                // Licences and feature flags
                injector<de.obberix.myphotos.feature.about.LicenceListFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.about.LicenceDetailFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.featureFlag.FeatureFlagFragment>(::injectFragment),
                // Timelines
                injector<RemoteMediaListFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<TimelineRemoteFilterDialog>(::injectBottomSheet),
                injector<RemoteDeleteDialog>(::injectBottomSheet),
                injector<RemoteSelectionDialog>(::injectBottomSheet),
                injector<CreateAlbumDialog>(::injectBottomSheet),
                injector<CreateEventDialog>(::injectBottomSheet),
                injector<MediaPickerDialog>(::injectBottomSheet),
                // Lightbox
                injector<ChangeLocationFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.lightbox.faces.LightboxFaceEditFragment>(::injectFragment),
                injector<LocationRemoveDialog>(::injectBottomSheet),
                // Albums
                injector<app.albums.ui.CreateEmptyAlbumDialog>(::injectBottomSheet),
                injector<app.albums.ui.OverflowMenuDialog>(::injectBottomSheet),
                injector<app.delete.dialog.AlbumDeleteDialog>(::injectBottomSheet),
                injector<ui.filter.AlbumOverviewFilterDialog>(::injectBottomSheet),
                // Album detail
                injector<de.obberix.myphotos.feature.album.remote.detail.RemoteAlbumDetailFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<ui.filter.AlbumDetailFilterDialog>(::injectBottomSheet),
                injector<valretor.RenameAlbumDialog>(::injectBottomSheet),
                injector<app.removal.dialogs.AlbumRemoveDialog>(::injectBottomSheet),
                // Faces and tags
                injector<de.obberix.myphotos.feature.faces.FacesOverviewFragment>(::injectFragment),
                injector<ui.filter.FacesOverviewFilterDialog>(::injectBottomSheet),
                injector<valretor.ValreTorDialog>(::injectBottomSheet),
                // Tags
                injector<de.obberix.myphotos.feature.tags.TagsOverviewFragment>(::injectFragment),
                injector<ui.filter.TagsOverviewFilterDialog>(::injectBottomSheet),
                injector<de.obberix.myphotos.feature.faces.FacesDetailFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<ui.filter.FacesDetailFilterDialog>(::injectBottomSheet),
                injector<de.obberix.myphotos.feature.tags.TagsDetailFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<ui.filter.TagsDetailFilterDialog>(::injectBottomSheet),
                // The album overview and the share sheet
                injector<de.obberix.myphotos.feature.album.remote.overview.RemoteAlbumOverviewFragment>(::injectFragment),
                // Local events
                injector<de.obberix.myphotos.feature.event.local.LocalEventListFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.event.local.LocalEventDetailFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<app.share2.CollectionShareOptionsFragment>(::injectBottomSheet),
                injector<app.share2.EventShareOptionsFragment>(::injectBottomSheet),
                // Media shared from other apps
                injector<de.obberix.myphotos.feature.sendmedia.SendMediaActivity> {
                    // Sets the fields directly rather than through MainActivityInjector. The
                    // dispatching injector goes first, so this activity's fragments such as
                    // SendMediaFragment can be injected, then the factory and the tracker; the
                    // activity gets none of MainActivity's other fields.
                    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, androidInjector)
                    it.viewModelFactory = viewModelFactory
                    it.tracker = tracker
                },
                injector<de.obberix.myphotos.feature.sendmedia.SendMediaFragment>(::injectBottomSheet),
                injector<app.dialog.create.CreateAlbumDialog>(::injectBottomSheet),
                injector<app.dialog.create.CreateEventDialog>(::injectBottomSheet),
                // Events: the event overview, its sort sheet, create and delete sheets
                injector<de.obberix.myphotos.feature.event.remote.overview.RemoteEventOverviewFragment>(::injectFragment),
                injector<ui.filter.EventOverviewFilterDialog>(::injectBottomSheet),
                injector<app.albums.ui.CreateEmptyEventDialog>(::injectBottomSheet),
                injector<app.delete.dialog.EventDeleteDialog>(::injectBottomSheet),
                // Projects and ordered products
                injector<de.obberix.myphotos.feature.projects.overview.ProjectsOverviewFragment>(::injectFragment),
                injector<ui.filter.ProjectsOverviewFilterDialog>(::injectBottomSheet),
                injector<app.delete.dialog.ProjectDeleteDialog>(::injectBottomSheet),
                injector<app.delete.dialog.ProductDeleteDialog>(::injectBottomSheet),
                injector<app.albums.ui.ProjectInformationDialog>(::injectBottomSheet),
                injector<de.obberix.myphotos.feature.reorder.ReorderFragment>(::injectFragment),
                injector<app.share2.ProjectShareOptionsFragment>(::injectBottomSheet),
                injector<app.share2.ProductShareOptionsFragment>(::injectBottomSheet),
                // Event detail: the grid, its filter, the edit sheet and the remove dialog
                injector<de.obberix.myphotos.feature.event.remote.detail.RemoteEventDetailFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<ui.filter.EventDetailFilterDialog>(::injectBottomSheet),
                injector<valretor.EditEventDialog>(::injectBottomSheet),
                injector<app.removal.dialogs.EventRemoveDialog>(::injectBottomSheet),
                injector<de.obberix.myphotos.feature.projects.detail.ProjectsDetailFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<ui.filter.ProjectsDetailFilterDialog>(::injectBottomSheet),
                // Search
                injector<de.obberix.myphotos.feature.search.SearchFragment>(::injectFragment),
                // Pickers: the media picker screens
                injector<de.obberix.myphotos.feature.picker.common.local.LocalPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.profile.local.ProfileLocalPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.profile.remote.ProfileRemotePickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                // Albums/events: device pickers uploading into an album or event
                injector<de.obberix.myphotos.feature.picker.album.local.AlbumLocalPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.event.local.EventLocalPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.album.remote.AlbumRemotePickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.event.remote.EventRemotePickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                // Cover pickers
                injector<de.obberix.myphotos.feature.picker.album.cover.AlbumCoverPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.event.cover.EventCoverPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.faces.FacesCoverPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                // Places: the map and the sheet of a place's photos
                injector<de.obberix.myphotos.feature.places.PlacesFragment>(::injectFragment),
                injector<app.map2.PlacesLocationDialog> { injectBottomSheet(it); it.requestBuilder = requestBuilder },
                // Device-folder pickers
                injector<de.obberix.myphotos.feature.picker.common.devicefolders.overview.DeviceFoldersOverviewPickerFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.picker.common.devicefolders.multipicker.DeviceFoldersMultiPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.profile.devicefolders.overview.ProfileDirOverviewPickerFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.picker.profile.devicefolders.picker.ProfileDeviceFoldersPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                // 3D/page preview of a project or product
                injector<de.obberix.myphotos.feature.projects.detail.Projects3dDisplayFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.projects.detail.Products3dDisplayFragment>(::injectFragment),
                // Shared album: the screen a share's link opens and its password dialog
                injector<de.obberix.myphotos.feature.album.shared.SharedAlbumDetailFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<album.sharing.ParentSharingFragment> { it.childFragmentInjector = androidInjector; it.viewModelFactory = viewModelFactory },
                // The dashboard
                injector<de.obberix.myphotos.feature.dashboard.DashboardFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.settings.news.NewsFragment>(::injectFragment),
            ),
            emptyMap(),
        )
    }

    /**
     * Builds one map entry: T's class paired with a Provider whose factory returns an injector
     * that just calls inject. reified lets T::class.java be read without a parameter, and
     * crossinline lets inject be captured in the nested lambdas.
     */
    private inline fun <reified T : Any> injector(
        crossinline inject: (T) -> Unit,
    ): Pair<Class<*>, Provider<AndroidInjector.Factory<*>>> =
        T::class.java to Provider { AndroidInjector.Factory<T> { AndroidInjector { inject(it) } } }

    /**
     * Reading api here builds ApiModule if nothing has built it yet. The settings setter gets an
     * OkHttpDataSource factory over api.okHttpClient, so media3 loads made through it use the same
     * client, interceptor and authenticator as Retrofit.
     */
    private fun injectMainActivity(activity: MainActivity) {
        // The activity gets androidInjector first; the setters after it fill its remaining fields
        // from this component.
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, androidInjector)
        MainActivityInjector.setViewModelFactory(activity, viewModelFactory)
        MainActivityInjector.setTracker(activity, tracker)
        // homeLocationStore and enabledDirsPreferences are the same lazy instances that the
        // factory's locationPreferences and enabledDirsPreferences Providers return.
        MainActivityInjector.setLogger(activity, homeLocationStore)
        MainActivityInjector.setPresenter(activity, enabledDirsPreferences)
        MainActivityInjector.setSettings(activity, OkHttpDataSource.Factory(api.okHttpClient))
    }

    /**
     * The cast throws ClassCastException for a fragment that isn't a BaseFragment, so only
     * BaseFragment subclasses may be registered with injectFragment; the compiler checks only that
     * they are Fragments.
     */
    private fun injectFragment(fragment: Fragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment as BaseFragment, androidInjector)
        ViewModelMemberInjector.setViewModelFactory(fragment, viewModelFactory)
        // The tracker goes in as the fragment's callbacks; it is the same tracker the activities
        // and bottom sheets get.
        ViewModelMemberInjector.setCallbacks(fragment, tracker)
    }

    /**
     * The parameter type is BaseBottomSheetFragment, so registering any other class with this
     * function fails at compile time. PlacesLocationDialog's entry calls it and then sets
     * requestBuilder.
     */
    private fun injectBottomSheet(fragment: BaseBottomSheetFragment) {
        ActivityMemberInjector.setAndroidInjector(fragment, androidInjector)
        ActivityMemberInjector.setViewModelFactory(fragment, viewModelFactory)
        ActivityMemberInjector.setListener(fragment, tracker)
    }

    /**
     * Arguments passed directly, like settingsStore, sessionRepository and the Retrofit services,
     * are built during this call, which builds ApiModule too. A lambda argument reads its lazy
     * value or makes its object only when it is invoked.
     */
    override fun inject(instance: MainApplication) {
        // The application's androidInjector is the same dispatching injector the activities and
        // fragments receive later.
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjector)
        MainApplicationInjector.setApplicationPreferences(instance, settingsStore)
        MainApplicationInjector.setOrderService(instance, sessionRepository)
        MainApplicationInjector.setCartService(instance, transferRepository)
        // api.uploadService and api.photoService are the lazy Retrofit proxies; PhotoServiceHolder
        // below wraps that same photoService.
        MainApplicationInjector.setUploadService(instance, api.uploadService)
        MainApplicationInjector.setPhotoService(instance, api.photoService)
        MainApplicationInjector.setSessionManager(instance, PhotoServiceHolder(api.photoService))
        MainApplicationInjector.setMediaStore(instance, photoRepository)
        MainApplicationInjector.setWorkScheduler(instance, albumApiClient)
        MainApplicationInjector.setEventBus(instance, remoteEventRepository)
        // The same OkHttpClient that Retrofit and MainActivity's data source use.
        MainApplicationInjector.setCrashReporter(instance, api.okHttpClient)
        // Each invoke looks up WorkManager for the application context.
        MainApplicationInjector.setBackgroundTasks(instance) { WorkManager.getInstance(application) }
        MainApplicationInjector.setConfigProvider(instance) { transfersDataSource }
        MainApplicationInjector.setSyncRepository(instance) { uploadMediaUseCase }
        // StartTransferUseCase and StopTransferUseCase are made anew on each invoke, both over the
        // shared transferRepository.
        MainApplicationInjector.setProductCatalog(instance) { StartTransferUseCase(dispatcher, transferRepository) }
        MainApplicationInjector.setDownloadManager(instance) { StopTransferUseCase(dispatcher, transferRepository) }
        MainApplicationInjector.setPhotoRepository(instance) { albumUploadCreator }
        MainApplicationInjector.setUploadRepository(instance) { eventUploader }
        MainApplicationInjector.setDatabase(instance) { localMediaSync }
        // UploadAllMediaTask, AutoUploader and the photo-of-the-day download below are likewise
        // made anew per invoke, over the shared lazy objects.
        MainApplicationInjector.setAlbumRepository(instance) { UploadAllMediaTask(photoDataSource, uploadMediaUseCase, dispatcher) }
        MainApplicationInjector.setAccountStore(instance) { AutoUploader(settingsStore, uploadMediaUseCase, mediaIndex) }
        MainApplicationInjector.setPreferences(instance) { photosOfTheDayUseCase }
        // Each invoke makes a new PhotoDownloader over api.photoService, as the factory's
        // downloadForSharingUseCase does.
        MainApplicationInjector.setNetworkClient(instance) {
            PhotoOfTheDayDownloadUseCase(PhotoDownloader(api.photoService), dispatcher)
        }
    }

    /** What MainApplication hands to dagger-android as its injector. */
    class Factory : MainAppSubcomponent.Builder() {
        /**
         * The only way to build AppComponent, since its constructor is private. Each call makes a
         * separate graph; for example, a second call would give a second SessionRepository and a
         * second OkHttpClient.
         */
        override fun create(instance: MainApplication): AndroidInjector<MainApplication> = AppComponent(instance)
    }

    companion object {
        /**
         * Returns a new Factory on each call; Factory holds no state.
         */
        fun factory(): Factory = Factory()
    }
}
