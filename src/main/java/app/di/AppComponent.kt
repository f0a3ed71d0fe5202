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
import app.res.MainActivityInjector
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
import app.melnonia.MelnoNiaViewModel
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
// Areas K and M: trash bin and shared elements.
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
// Area C, timelines: the online timeline, its filter sheet, delete, add-to-album/event and the media picker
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
// Area D, lightbox: change location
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

    private val dispatcher = DispatcherProvider.getIoDispatcher()

    val settingsStore by lazy { SettingsStore(application) }
    val homeLocationStore by lazy { HomeLocationStore(application) }
    internal val enabledDirsPreferences by lazy { EnabledDirsPreferences(application) }
    val tracker by lazy { CompositeAnalyticsTracker() }

    val api by lazy {
        ApiModule(
            baseUrl = ApiBaseUrl.init(application),
            sessionRepository = Provider { sessionRepository },
            apiAccessKey = application.getString(R.string.api_access_key),
            clientVersion = application.getString(R.string.client_version),
            authenticator = CldIdRouteAuthenticator { sessionRepository },
        )
    }

    val sessionRepository: SessionRepository by lazy {
        SessionRepository(api.accountService, Build.MODEL, AccountManagerStore(application))
    }
    val userAccountRepository by lazy { UserAccountRepository(api.userService, sessionRepository) }
    val photoRepository by lazy { PhotoRepository(api.photoService, api.baseUrl) }
    val albumApiClient by lazy { AlbumApiClient(api.albumService, api.baseUrl) }
    val remoteEventRepository by lazy { RemoteEventRepository(api.eventService, api.baseUrl) }
    val facesRepository by lazy { app.faces.FacesRepository(api.facesClusterService, api.baseUrl) } // area G/H
    val tagsRepository by lazy { tags.TagsRepositoryImpl(api.tagsService, api.baseUrl) } // area H
    val projectsRepository by lazy { app.projects.ProjectsRepositoryImpl(api.projectsService, api.baseUrl) } // area N
    val productsRepository by lazy { orderedproducts.ProductsRepository(api.orderedProductService) } // area N

    val transfersDataSource by lazy { app.transfer2.TransferRepository(application) }
    val transferRepository: transfer.TransferRepository by lazy { TransferRepositoryImpl(transfersDataSource) }
    val uploadMediaUseCase by lazy { UploadMediaUseCase(transferRepository, application, dispatcher) }

    /** The device's media: MediaStore, the Room index of it, and the sync between the two. */
    private val mediaStoreRepository by lazy { MediaStoreRepository(application.contentResolver, enabledDirsPreferences) }
    private val mediaIndex by lazy { app.media2.MediaRepository(application, enabledDirsPreferences = enabledDirsPreferences) }
    val localMediaSync by lazy { LocalMediaSync(mediaStoreRepository, mediaIndex, settingsStore) }
    val photoDataSource by lazy { app.media3.MediaRepository(mediaStoreRepository, mediaIndex, localMediaSync) }

    private val albumUploadCreator by lazy { AlbumUploadCreator(albumApiClient, uploadMediaUseCase, dispatcher) }
    private val eventUploader by lazy { EventUploader(remoteEventRepository, uploadMediaUseCase, dispatcher) }
    private val photosOfTheDayUseCase by lazy { PhotosOfTheDayUseCase(photoRepository, dispatcher) }
    private val requestBuilder by lazy { GlideImageLoader().run { loadImage(application, createScaleTypeListener()) } }

    // Registration and the declaration texts: the user account, the password policy, the server's
    // text resources and the network state.
    private val passwordPolicyFetcher by lazy { PasswordPolicyFetcher(api.passwordPolicyService) }
    private val textResourceRepository by lazy { TextResourceRepository(api.accountService, api.textResourceService) }
    private val connectivityProvider by lazy { connectivity.ConnectivityProvider(application) }

    // Account storage and the survey prompt.
    private val userPropertyRepository by lazy { UserPropertyRepository(api.userService) }

    // Timelines: the online media and what the online timeline does with a selection of it.
    private val fetchMediaUseCase by lazy {
        FetchMediaUseCase(photoRepository, albumApiClient, remoteEventRepository, photoDataSource, dispatcher)
    }
    // Linking and deleting report to a LiveData from their dispatcher (LiveDataUseCase sets its value there), so they run on Main.
    private fun linkMediaViewModel() =
        LinkMediaViewModel(LinkMediaToContainerUseCase(albumApiClient, remoteEventRepository, kotlinx.coroutines.Dispatchers.Main))
    private val transferDownloadStarter by lazy { TransferDownloadStarter(transferRepository, settingsStore, application, dispatcher) }

    // Area E, albums: copying a linked album runs in the app's scope, so it outlives the screen that starts it.
    private val copyLinkedContainerViewModel by lazy {
        app.viewmodel.CopyLinkedContainerViewModel(
            album.usecase.ContainerAlbumUseCase(albumApiClient, remoteEventRepository, dispatcher),
            kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main),
        )
    }

    val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            ProfileViewModel::class.java -> ProfileViewModel(sessionRepository)
            ScreenStateViewModel::class.java -> ScreenStateViewModel()
            MediaListViewModel::class.java -> MediaListViewModel()
            LoginViewModel::class.java ->
                LoginViewModel(sessionRepository, userAccountRepository, UserUpdateTask(userAccountRepository, dispatcher))
            TransferViewModel::class.java -> transferViewModel()
            LightBoxViewModel::class.java -> lightBoxViewModel()
            LocalMediaViewModel::class.java ->
                LocalMediaViewModel(ObserveMediaListUseCase(photoDataSource), ObserveMediaUseCase(photoDataSource))
            MediaPermissionStore::class.java -> MediaPermissionStore(MediaCleanupAction(photoDataSource))
            MediaUploadViewModel::class.java -> MediaUploadViewModel(
                DeleteLocalMediaUseCase(photoDataSource, dispatcher),
                uploadMediaUseCase,
                albumUploadCreator,
                eventUploader,
                SuggestionsLoader(albumApiClient, remoteEventRepository),
                settingsStore,
                albumApiClient,
                remoteEventRepository,
            )
            // Registration and the declaration texts
            RegistrationViewModel::class.java -> RegistrationViewModel(
                userAccountRepository,
                textResourceRepository,
                passwordPolicyFetcher,
                connectivityProvider,
                password.MinPasswordLengthViewModel(passwordPolicyFetcher),
            )
            DeclarationInfoViewModel::class.java -> DeclarationInfoViewModel(
                FetchTermsAndConditionsUseCase(api.textResourceService, dispatcher),
                FetchPrivacyPolicyUseCase(api.textResourceService, dispatcher),
            )
            app.legal.viewmodel.DradaRexViewModel::class.java -> app.legal.viewmodel.DradaRexViewModel(
                FetchTermsAndConditionsUseCase(api.textResourceService, dispatcher),
                FetchPrivacyPolicyUseCase(api.textResourceService, dispatcher),
                usecase.FetchImprintTextUseCase(api.textResourceService, textResourceRepository, dispatcher),
            )
            // Area P, feature flags and debug info
            de.obberix.myphotos.feature.featureFlag.FeatureFlagViewModel::class.java -> de.obberix.myphotos.feature.featureFlag.FeatureFlagViewModel(
                settingsStore,
                app.survey.usecase.ResetCompletedSurveys(dispatcher, userPropertyRepository),
            )
            // Account storage and the survey prompt
            StorageViewModel::class.java -> StorageViewModel(
                AccountOverviewUseCase(dispatcher, application, userAccountRepository, OrderListRepository(api.orderService))
            )
            SurveyViewModel::class.java -> SurveyViewModel(
                FetchCompletedSurveyIds(dispatcher, userPropertyRepository),
                MarkSurveyCompleted(dispatcher, userPropertyRepository),
                settingsStore,
                sessionRepository,
            )
            // Account screens
            ChangeNameViewModel::class.java ->
                ChangeNameViewModel(textResourceRepository, userAccountRepository, sessionRepository)
            ChangeMailViewModel::class.java ->
                ChangeMailViewModel(sessionRepository, ChangeEmailUseCase(dispatcher, userAccountRepository))
            MelnoNiaViewModel::class.java -> MelnoNiaViewModel(userAccountRepository)
            DownloadViewModel::class.java -> DownloadViewModel(
                MediaDownloadUseCase(PhotoDownloader(api.photoService), dispatcher), CopyMediaUseCase(CopyFileRepository())
            )
            UserUploadViewModel::class.java -> UserUploadViewModel(userAccountRepository)
            ChangePasswordViewModel::class.java -> ChangePasswordViewModel(
                sessionRepository, passwordPolicyFetcher, ChangePasswordUseCase(dispatcher, userAccountRepository)
            )
            RecognitionViewModel::class.java -> RecognitionViewModel(
                GetUserInfoUseCase(dispatcher, sessionRepository),
                ToggleUserSettingUseCase(dispatcher, userAccountRepository),
            )
            DeleteAccountViewModel::class.java -> DeleteAccountViewModel(DeleteAccountUseCase(userAccountRepository, dispatcher))
            // Areas K and M: trash bin and shared elements
            TrashBinViewModel::class.java -> TrashBinRepository(api.trashBinService, api.baseUrl).let {
                TrashBinViewModel(TrashBinLoader(it, dispatcher), TrashBinSync(it, dispatcher), TrashBinItemRemover(it, dispatcher), TrashBinPurger(it, dispatcher))
            }
            sharing.ProductSharingViewModel::class.java -> sharing.ProductSharingViewModel(
                settingsStore,
                sharing2.ProductSharingImpl(api.sharingService, application.getString(R.string.client_version)),
                productsRepository,
            )
            // Job 41: a shared album or event opened by its link
            album.sharing.LinkSharingViewModel::class.java -> album.sharing.LinkSharingViewModel(
                sessionRepository,
                sharing2.AlbumSharingImpl(api.sharingService, application.getString(R.string.client_version)),
                albumApiClient,
            )
            album.sharing.TokenSharingViewModel::class.java -> album.sharing.TokenSharingViewModel(
                sessionRepository,
                sharing2.LegacyAlbumSharing(api.sharingService, application.getString(R.string.client_version)),
                remoteEventRepository,
            )
            SharingViewModel::class.java -> sharing2.SharedElementsClient(api.sharingService, api.baseUrl).let {
                val clientVersion = application.getString(R.string.client_version)
                SharingViewModel(
                    MediaListMergeUseCase(it, dispatcher),
                    SharingRoutingUseCase(
                        it,
                        sharing2.AlbumSharingImpl(api.sharingService, clientVersion),
                        sharing2.LegacyAlbumSharing(api.sharingService, clientVersion),
                        sharing2.SharingRepository(api.sharingService, clientVersion),
                        sharing2.ProductSharingImpl(api.sharingService, clientVersion),
                        dispatcher,
                    ),
                )
            }
            // Area P, settings
            account.ProfileViewModel::class.java -> account.ProfileViewModel(userAccountRepository)
            app.settings.BatteryOptimisationViewModel::class.java -> app.settings.BatteryOptimisationViewModel(settingsStore)
            raltavia.EnabledDirsViewModel::class.java -> raltavia.EnabledDirsViewModel(enabledDirsPreferences, mediaStoreRepository)
            // Area P, home location
            app.location.LocationViewModel::class.java -> app.location.LocationViewModel(homeLocationStore)
            // Timelines
            RemoteTimelineViewModel::class.java -> RemoteTimelineViewModel(
                settingsStore,
                sessionRepository,
                FilterRepository(api.searchService),
                SetRatingUseCase(photoRepository, dispatcher),
                RemoveLocationUseCase(api.photoService, dispatcher),
                fetchMediaUseCase,
                transferRepository,
            )
            DeleteMediaViewModel::class.java -> DeleteMediaViewModel(
                DeleteRemoteMediaViewModel(DeleteRemoteMediaUseCase(photoRepository, kotlinx.coroutines.Dispatchers.Main)),
                CreateAlbumUseCase(albumApiClient, dispatcher),
                CreateEventUseCase(remoteEventRepository, dispatcher),
                SuggestionsLoader(albumApiClient, remoteEventRepository),
                transferDownloadStarter,
                linkMediaViewModel(),
                settingsStore,
                albumApiClient,
                remoteEventRepository,
            )
            MediaCreationViewModel::class.java -> MediaCreationViewModel(
                CreateAlbumUseCase(albumApiClient, dispatcher),
                CreateEventUseCase(remoteEventRepository, dispatcher),
                SuggestionsLoader(albumApiClient, remoteEventRepository),
                transferDownloadStarter,
                linkMediaViewModel(),
                settingsStore,
                albumApiClient,
                remoteEventRepository,
            )
            mediapicker.UploadViewModel::class.java ->
                mediapicker.UploadViewModel(app.upload.UploadMediaTask(uploadMediaUseCase, dispatcher))
            // Pickers: the media picker screens
            app.container.UploadViewModel::class.java -> app.container.UploadViewModel(uploadMediaUseCase, fetchMediaUseCase)
            // Albums/events (job 39): linking timeline media into an album
            app.container.ContainerLinkedViewModel::class.java -> app.container.ContainerLinkedViewModel(linkMediaViewModel(), fetchMediaUseCase)
            app.media.viewmodel.MediaListViewModel::class.java -> app.media.viewmodel.MediaListViewModel(fetchMediaUseCase)
            // Device-folder pickers (jobs 16, 27): the device's folders
            app.viewmodel2.MediaListViewModel::class.java -> app.viewmodel2.MediaListViewModel(photoDataSource)
            // Areas N and O: the dashboard's tiles and the news
            ui.dashboard.DashboardViewModel::class.java -> ui.dashboard.DashboardViewModel(
                usecase.GetDashboardTilesUseCase(
                    de.obberix.myphotos.repository.dashboard.DashboardRepository(api.dashBoardService, api.eventService, photoRepository, api.baseUrl),
                    dispatcher,
                ),
                sessionRepository,
            )
            news.NewsViewModel::class.java ->
                news.NewsViewModel(app.usecase.FetchAllNewsUseCase(app.news.NewsRepository(api.newsService), dispatcher), sessionRepository)
            // Area D, lightbox
            MediaLocationViewModel::class.java -> MediaLocationViewModel(MediaLocationUpdater(photoRepository))
            // Area E, albums: the album overview, creating and deleting albums, downloading one, copying a linked one.
            albums.overview.AlbumOverviewViewModel3::class.java -> albums.overview.AlbumOverviewViewModel3(
                settingsStore,
                album.usecase.AlbumCreateUseCase(albumApiClient),
                albumApiClient,
                app.search.usecase.FetchProjectsFilterStateUseCase(app.filter2.ProjectFilters(), dispatcher),
                app.search.usecase.FetchFilteredProjectsUseCase(app.filter2.ProjectFilters(), dispatcher),
                app.search.usecase.CheckAlbumTypeIsProjectUseCase(),
                sessionRepository,
                transferRepository,
                app.viewmodel.DeleteAlbumViewModel(album.usecase.AlbumSyncUseCase(albumApiClient, kotlinx.coroutines.Dispatchers.Main)),
                app.viewmodel.DownloadAlbumViewModel(
                    album.DownloadAlbumUseCase(albumApiClient, transferDownloadStarter, kotlinx.coroutines.Dispatchers.Main),
                ),
                copyLinkedContainerViewModel,
            )
            // Area E, album detail: the album's grid, rating, cover, renaming and removing photos from it.
            albums.overview.AlbumOverviewViewModel2::class.java -> albums.overview.AlbumOverviewViewModel2(
                settingsStore,
                FilterRepository(api.searchService),
                album.usecase.AlbumLoadUseCase(dispatcher, albumApiClient),
                album.usecase.AlbumRenameUseCase(albumApiClient),
                SetRatingUseCase(photoRepository, dispatcher),
                RemoveLocationUseCase(api.photoService, dispatcher),
                sessionRepository,
                transferRepository,
                app.viewmodel.DeleteAlbumViewModel(album.usecase.AlbumSyncUseCase(albumApiClient, kotlinx.coroutines.Dispatchers.Main)),
                app.viewmodel.DownloadAlbumViewModel(
                    album.DownloadAlbumUseCase(albumApiClient, transferDownloadStarter, kotlinx.coroutines.Dispatchers.Main),
                ),
                copyLinkedContainerViewModel,
                albumApiClient,
            )
            app.albums.ui.AddToContainerViewModel::class.java -> app.albums.ui.AddToContainerViewModel(
                app.mediaselection.RemoveFromAlbumViewModel(removal.RemoveFromAlbumUseCase(albumApiClient, kotlinx.coroutines.Dispatchers.Main)),
                CreateAlbumUseCase(albumApiClient, dispatcher),
                CreateEventUseCase(remoteEventRepository, dispatcher),
                SuggestionsLoader(albumApiClient, remoteEventRepository),
                transferDownloadStarter,
                linkMediaViewModel(),
                settingsStore,
                albumApiClient,
                remoteEventRepository,
            )
            // Area F, events: the event overview, creating, renaming, deleting and downloading events, copying a linked one.
            albums.overview.AlbumsViewModel::class.java -> albums.overview.AlbumsViewModel(
                settingsStore,
                app.usecase.CreateEventUseCase(remoteEventRepository, dispatcher),
                remoteEventRepository,
                app.usecase.UpdateAlbumRangeUseCase(remoteEventRepository),
                app.search.usecase.FetchProjectsFilterStateUseCase(app.filter2.ProjectFilters(), dispatcher),
                app.search.usecase.FetchFilteredProjectsUseCase(app.filter2.ProjectFilters(), dispatcher),
                app.search.usecase.CheckAlbumTypeIsProjectUseCase(),
                sessionRepository,
                transferRepository,
                app.viewmodel.DeleteEventViewModel(app.usecase.RemoveItemsUseCase(remoteEventRepository, kotlinx.coroutines.Dispatchers.Main)),
                app.viewmodel.AlbumDownloadViewModel(
                    album.EventDownloadUseCase(remoteEventRepository, transferDownloadStarter, kotlinx.coroutines.Dispatchers.Main),
                ),
                copyLinkedContainerViewModel,
            )
            // Area F, event detail: the event's grid, rating, cover, editing its name and dates, removing photos from it.
            albums.overview.SearchViewModel::class.java -> albums.overview.SearchViewModel(
                settingsStore,
                remoteEventRepository,
                FilterRepository(api.searchService),
                app.usecase.SaveEventUseCase(dispatcher, remoteEventRepository),
                app.usecase.UpdateAlbumRangeUseCase(remoteEventRepository),
                SetRatingUseCase(photoRepository, dispatcher),
                RemoveLocationUseCase(api.photoService, dispatcher),
                sessionRepository,
                transferRepository,
                app.viewmodel.DeleteEventViewModel(app.usecase.RemoveItemsUseCase(remoteEventRepository, kotlinx.coroutines.Dispatchers.Main)),
                copyLinkedContainerViewModel,
            )
            app.albums.ui.RemoveFromEventViewModel::class.java -> app.albums.ui.RemoveFromEventViewModel(
                app.mediaselection.RemoveFromEventViewModel(removal.RemoveFromEventUseCase(remoteEventRepository, kotlinx.coroutines.Dispatchers.Main)),
                CreateAlbumUseCase(albumApiClient, dispatcher),
                CreateEventUseCase(remoteEventRepository, dispatcher),
                SuggestionsLoader(albumApiClient, remoteEventRepository),
                transferDownloadStarter,
                linkMediaViewModel(),
                settingsStore,
                albumApiClient,
                remoteEventRepository,
            )
            // Area G/H, faces and tags
            de.obberix.myphotos.feature.faces.FacesViewModel::class.java -> de.obberix.myphotos.feature.faces.FacesViewModel(
                settingsStore,
                userAccountRepository,
                faces.FaceClusterFetcher(facesRepository),
                de.obberix.myphotos.feature.faces.MergeFacesUseCase(dispatcher, facesRepository),
                faces.FaceClusterIdsUseCase(dispatcher, facesRepository),
                app.search.usecase.FetchProjectsFilterStateUseCase(app.filter2.ProjectFilters(), dispatcher),
                app.search.usecase.FetchFilteredProjectsUseCase(app.filter2.ProjectFilters(), dispatcher),
                app.search.usecase.CheckAlbumTypeIsProjectUseCase(),
                facesRepository,
                sessionRepository,
            )
            album.viewmodel.AlbumPickerViewModel::class.java -> album.viewmodel.AlbumPickerViewModel()
            // Area H, tags
            album.overview.AlbumOverviewViewModel::class.java -> album.overview.AlbumOverviewViewModel(
                settingsStore,
                userAccountRepository,
                tagsRepository,
                app.search.usecase.FetchProjectsFilterStateUseCase(app.filter2.ProjectFilters(), dispatcher),
                app.search.usecase.FetchFilteredProjectsUseCase(app.filter2.ProjectFilters(), dispatcher),
                app.search.usecase.CheckAlbumTypeIsProjectUseCase(),
                sessionRepository,
            )
            // Area G, person detail: a person's photos and their filter
            album.viewmodel.AlbumSettingsViewModel::class.java -> album.viewmodel.AlbumSettingsViewModel(
                settingsStore,
                facesRepository,
                FilterRepository(api.searchService),
                cover.ChangeCoverUseCase(dispatcher, facesRepository),
                SetRatingUseCase(photoRepository, dispatcher),
                RemoveLocationUseCase(api.photoService, dispatcher),
                sessionRepository,
            )
            // Area H, tag detail: a tag's photos and their filter
            album.overview.AlbumOptionsViewModel::class.java -> album.overview.AlbumOptionsViewModel(
                settingsStore,
                tagsRepository,
                FilterRepository(api.searchService),
                cover.ChangeCoverUseCase(dispatcher, tagsRepository),
                SetRatingUseCase(photoRepository, dispatcher),
                RemoveLocationUseCase(api.photoService, dispatcher),
                sessionRepository,
            )
            // Area K, the share sheet of albums and events
            sharing.AlbumSharingViewModel::class.java -> sharing.AlbumSharingViewModel(
                settingsStore,
                sharing2.AlbumSharingImpl(api.sharingService, application.getString(R.string.client_version)),
                albumApiClient,
            )
            sharing.PhotoAlbumSharingViewModel::class.java -> sharing.PhotoAlbumSharingViewModel(
                settingsStore,
                sharing2.LegacyAlbumSharing(api.sharingService, application.getString(R.string.client_version)),
                remoteEventRepository,
            )
            // Area L, media shared from other apps
            de.obberix.myphotos.feature.sendmedia.SendMediaViewModel::class.java -> de.obberix.myphotos.feature.sendmedia.SendMediaViewModel(
                app.upload.media.CopyAndUploadUseCase(app.upload.media.CopyFileUseCase(application, dispatcher), uploadMediaUseCase, dispatcher),
                SuggestionsLoader(albumApiClient, remoteEventRepository),
                settingsStore,
                albumApiClient,
                remoteEventRepository,
                app.upload.media.LocalMediaItemUseCase(mediaIndex, application, dispatcher),
                uploadMediaUseCase,
            )
            // Area N, projects and ordered products: the overview, its filters and deleting.
            app.holders.OverviewViewModel::class.java -> app.holders.OverviewViewModel(
                settingsStore,
                projectsRepository,
                productsRepository,
                app.search.usecase.FetchProjectsFilterStateUseCase(app.filter2.ProjectFilters(), dispatcher),
                app.search.usecase.FetchFilteredProjectsUseCase(app.filter2.ProjectFilters(), dispatcher),
                app.search.usecase.CheckAlbumTypeIsProjectUseCase(),
                app.search.usecase.OrderAlbumPagesUseCase(projectsRepository, dispatcher),
                app.search.usecase.FetchProductDataUseCase(api.orderedProductService, dispatcher),
                usecases.FetchProductsFilterStateUseCase(app.filter2.ProductFilters(), dispatcher),
                usecases.FetchFilteredProductsUseCase(app.filter2.ProductFilters(), dispatcher),
                app.search.usecase.OrderedProductAlbumFinder(),
                sessionRepository,
                app.viewmodel.DeleteProjectViewModel(
                    // Main: the use cases set their result LiveData from the dispatcher's thread.
                    app.search.usecase.DeleteProjectUseCase(projectsRepository, kotlinx.coroutines.Dispatchers.Main),
                    app.search.usecase.DeleteProductUseCase(productsRepository, kotlinx.coroutines.Dispatchers.Main),
                ),
            )
            // Area N, project detail: a project's photos and their filter
            projects.detail.ProjectDetailViewModel::class.java -> projects.detail.ProjectDetailViewModel(
                settingsStore,
                projectsRepository,
                FilterRepository(api.searchService),
                cover.ChangeCoverUseCase(dispatcher, projectsRepository),
                SetRatingUseCase(photoRepository, dispatcher),
                RemoveLocationUseCase(api.photoService, dispatcher),
                sessionRepository,
                app.viewmodel.DeleteProjectViewModel(
                    app.search.usecase.DeleteProjectUseCase(projectsRepository, kotlinx.coroutines.Dispatchers.Main),
                    app.search.usecase.DeleteProductUseCase(productsRepository, kotlinx.coroutines.Dispatchers.Main),
                ),
            )
            sharing.ProjectSharingViewModel::class.java -> sharing.ProjectSharingViewModel(
                settingsStore,
                sharing2.SharingRepository(api.sharingService, application.getString(R.string.client_version)),
                projectsRepository,
            )
            reorder.ReorderViewModel::class.java -> reorder.ReorderViewModel(
                userAccountRepository,
                usecase.GetReorderUrlUseCase(userAccountRepository, dispatcher),
                tradingpartner.GetTradingPartnerLogoUrlUseCase(repository.TradingPartnerRepository(api.tradingPartnerService), dispatcher),
            )
            // Cover pickers (jobs 40, 51, 55): an album's, an event's and a person's cover
            app.ui.cover.ChangeCoverViewModel::class.java ->
                app.ui.cover.ChangeCoverViewModel(album.usecase.AlbumLoadUseCase(dispatcher, albumApiClient), fetchMediaUseCase)
            app.cover.ChangeCoverViewModel::class.java ->
                app.cover.ChangeCoverViewModel(app.usecase.SaveEventUseCase(dispatcher, remoteEventRepository), fetchMediaUseCase)
            cover.CoverPickerViewModel::class.java -> cover.CoverPickerViewModel(faces.ChangeCoverUseCase(dispatcher, facesRepository), fetchMediaUseCase)
            // Area D, face edit (job 31): names, moves or removes a face box of the lightbox's photo
            app.faces.container.FaceContainerViewModel::class.java -> FaceTagBoxRepository(api.facesTagBoxesService, api.facesClusterService, api.baseUrl).let {
                app.faces.container.FaceContainerViewModel(faces.AlbumsLoadUseCase(facesRepository, dispatcher), faces.FaceClusterFetcher(facesRepository),
                    faces.RemoveFaceNameUseCase(it, dispatcher), faces.TagBoxFacesUseCase(it, dispatcher))
            }
            // Area I, places: the map's clustered places and the sheet of a place's photos
            app.map2.MapViewModel::class.java -> GeoRepository(api.geoService).let {
                app.map2.MapViewModel(settingsStore, userAccountRepository, it, app.map2.SummaryLoader(it, photoRepository), sessionRepository,
                    app.repository.RepositoryLoader(data.DataRepository(api.locationsService), dispatcher))
            }
            // Area J, search: full text, suggestions and the history kept in Room.
            app.search.SearchViewModel::class.java -> search.SearchRepository(api.searchService, api.photoService, api.baseUrl).let { searchRepository ->
                val suggestionRepository = search.SuggestionRepository(
                    history.MetadataReader(de.obberix.myphotos.db.MyphotosDataBase.getInstance(application).getSearchHistoryDao()),
                )
                app.search.SearchViewModel(
                    app.search.usecase.SearchQuery(searchRepository, suggestionRepository, dispatcher),
                    app.search.usecase.SearchSuggestions(searchRepository, dispatcher),
                    app.search.usecase.GetSearchHistory(suggestionRepository, dispatcher),
                    RemoveLocationUseCase(api.photoService, dispatcher),
                    SetRatingUseCase(photoRepository, dispatcher),
                    app.search.usecase.FetchProjectDataUseCase(projectsRepository, dispatcher),
                    app.search.usecase.FetchProductDataUseCase(api.orderedProductService, dispatcher),
                    app.viewmodel.DeleteAlbumViewModel(album.usecase.AlbumSyncUseCase(albumApiClient, kotlinx.coroutines.Dispatchers.Main)),
                    app.viewmodel.DeleteEventViewModel(app.usecase.RemoveItemsUseCase(remoteEventRepository, kotlinx.coroutines.Dispatchers.Main)),
                    app.viewmodel.DownloadAlbumViewModel(
                        album.DownloadAlbumUseCase(albumApiClient, transferDownloadStarter, kotlinx.coroutines.Dispatchers.Main),
                    ),
                    app.viewmodel.AlbumDownloadViewModel(
                        album.EventDownloadUseCase(remoteEventRepository, transferDownloadStarter, kotlinx.coroutines.Dispatchers.Main),
                    ),
                )
            }
            // Area F, local events: a device event's photos
            media.LocalMediaViewModel::class.java -> media.LocalMediaViewModel(ObserveMediaListUseCase(photoDataSource))
            else -> throw IllegalStateException("Unknown ViewModel class ${modelClass.name}")
        } as T
    }

    private fun transferViewModel() = TransferViewModel(
        app.transfer3.GetTransfersUseCase(transferRepository, dispatcher),
        app.transfer3.TransferCancelDispatcher(application),
        app.transfer3.CancelTransferUseCase(transferRepository, application, dispatcher),
        app.transfer3.RestartTransfersOnStartUseCase(dispatcher, application, transferRepository),
        app.transfer3.ResumeTransfersUseCase(transferRepository, dispatcher),
        connectivity.ConnectivityProvider(application),
        sessionRepository,
        settingsStore,
    )

    private fun lightBoxViewModel() = LightBoxViewModel(
        FetchMetadataUseCase(
            LocalMetadataUseCase(application.contentResolver),
            RemoteMetadataUseCase(photoRepository),
            MediaLocationResolver(GeoRepository(api.geoService)),
            TagsUseCase(photoRepository),
            FaceTagBoxUpdateUseCase(
                FaceTagBoxRepository(api.facesTagBoxesService, api.facesClusterService, api.baseUrl),
                dispatcher,
            ),
            dispatcher,
        ),
        UpdateUserCommentUseCase(photoRepository, dispatcher),
        LoadItemsUseCase(sessionRepository, dispatcher),
        photosOfTheDayUseCase,
        UpdatePhotoFilenameUseCase(photoRepository, dispatcher),
        sessionRepository,
    )

    /** One injector for the application, its activities and their fragments. */
    private val androidInjector: DispatchingAndroidInjector<Any> by lazy {
        DispatchingAndroidInjector_Factory.newInstance(
            mapOf(
                injector<MainActivity>(::injectMainActivity),
                injector<LoginActivity> { DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, androidInjector) },
                injector<LoginFragment>(::injectFragment),
                injector<TwoFactorAuthFragment>(::injectFragment),
                injector<ForgotPasswordFragment>(::injectFragment),
                injector<LogoutDialogFragment>(::injectBottomSheet),
                injector<dradarex.DradaRexDialog>(::injectBottomSheet),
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
                // Areas K and M: trash bin and shared elements
                injector<AccountTrashBinFragment>(::injectFragment),
                injector<TrashBinDeleteAllDialog>(::injectBottomSheet),
                injector<TrashBinDeleteSelectionDialog>(::injectBottomSheet),
                injector<TrashBinRecoverDialog>(::injectBottomSheet),
                injector<AccountSharingFragment>(::injectFragment),
                injector<AccountSharingRemoveSharingDialog>(::injectBottomSheet),
                // Area P, settings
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
                // Area P, home location
                injector<de.obberix.myphotos.feature.settings.location.LocationPickerFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.settings.location.LocationConfirmationFragment>(::injectFragment),
                // Area L, the transfer overview
                injector<de.obberix.myphotos.feature.transfer.TransferFragment>(::injectFragment),
                // Area P, licences and feature flags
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
                // Area D, lightbox
                injector<ChangeLocationFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.lightbox.faces.LightboxFaceEditFragment>(::injectFragment), // job 31
                injector<LocationRemoveDialog>(::injectBottomSheet),
                // Area E, albums
                injector<app.albums.ui.CreateEmptyAlbumDialog>(::injectBottomSheet),
                injector<app.albums.ui.OverflowMenuDialog>(::injectBottomSheet),
                injector<app.delete.dialog.AlbumDeleteDialog>(::injectBottomSheet),
                injector<ui.filter.AlbumOverviewFilterDialog>(::injectBottomSheet),
                // Area E, album detail
                injector<de.obberix.myphotos.feature.album.remote.detail.RemoteAlbumDetailFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<ui.filter.AlbumDetailFilterDialog>(::injectBottomSheet),
                injector<valretor.RenameAlbumDialog>(::injectBottomSheet),
                injector<app.removal.dialogs.AlbumRemoveDialog>(::injectBottomSheet),
                // Area G/H, faces and tags
                injector<de.obberix.myphotos.feature.faces.FacesOverviewFragment>(::injectFragment),
                injector<ui.filter.FacesOverviewFilterDialog>(::injectBottomSheet),
                injector<valretor.ValreTorDialog>(::injectBottomSheet),
                // Area H, tags
                injector<de.obberix.myphotos.feature.tags.TagsOverviewFragment>(::injectFragment),
                injector<ui.filter.TagsOverviewFilterDialog>(::injectBottomSheet),
                injector<de.obberix.myphotos.feature.faces.FacesDetailFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<ui.filter.FacesDetailFilterDialog>(::injectBottomSheet),
                injector<de.obberix.myphotos.feature.tags.TagsDetailFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<ui.filter.TagsDetailFilterDialog>(::injectBottomSheet),
                // Area K, the album overview and the share sheet
                injector<de.obberix.myphotos.feature.album.remote.overview.RemoteAlbumOverviewFragment>(::injectFragment),
                // Area F, local events
                injector<de.obberix.myphotos.feature.event.local.LocalEventListFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.event.local.LocalEventDetailFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<app.share2.CollectionShareOptionsFragment>(::injectBottomSheet),
                injector<app.share2.EventShareOptionsFragment>(::injectBottomSheet),
                // Area L, media shared from other apps
                injector<de.obberix.myphotos.feature.sendmedia.SendMediaActivity> {
                    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(it, androidInjector)
                    it.viewModelFactory = viewModelFactory
                    it.tracker = tracker
                },
                injector<de.obberix.myphotos.feature.sendmedia.SendMediaFragment>(::injectBottomSheet),
                injector<app.dialog.create.CreateAlbumDialog>(::injectBottomSheet),
                injector<app.dialog.create.CreateEventDialog>(::injectBottomSheet),
                // Area F, events: the event overview, its sort sheet, create and delete sheets
                injector<de.obberix.myphotos.feature.event.remote.overview.RemoteEventOverviewFragment>(::injectFragment),
                injector<ui.filter.EventOverviewFilterDialog>(::injectBottomSheet),
                injector<app.albums.ui.CreateEmptyEventDialog>(::injectBottomSheet),
                injector<app.delete.dialog.EventDeleteDialog>(::injectBottomSheet),
                // Area N, projects and ordered products
                injector<de.obberix.myphotos.feature.projects.overview.ProjectsOverviewFragment>(::injectFragment),
                injector<ui.filter.ProjectsOverviewFilterDialog>(::injectBottomSheet),
                injector<app.delete.dialog.ProjectDeleteDialog>(::injectBottomSheet),
                injector<app.delete.dialog.ProductDeleteDialog>(::injectBottomSheet),
                injector<app.albums.ui.ProjectInformationDialog>(::injectBottomSheet),
                injector<de.obberix.myphotos.feature.reorder.ReorderFragment>(::injectFragment),
                injector<app.share2.ProjectShareOptionsFragment>(::injectBottomSheet),
                // Area F, event detail: the grid, its filter, the edit sheet and the remove dialog
                injector<de.obberix.myphotos.feature.event.remote.detail.RemoteEventDetailFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<ui.filter.EventDetailFilterDialog>(::injectBottomSheet),
                injector<valretor.EditEventDialog>(::injectBottomSheet),
                injector<app.removal.dialogs.EventRemoveDialog>(::injectBottomSheet),
                injector<de.obberix.myphotos.feature.projects.detail.ProjectsDetailFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<ui.filter.ProjectsDetailFilterDialog>(::injectBottomSheet),
                // Area J, search
                injector<de.obberix.myphotos.feature.search.SearchFragment>(::injectFragment),
                // Pickers: the media picker screens
                injector<de.obberix.myphotos.feature.picker.common.local.LocalPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.profile.local.ProfileLocalPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.profile.remote.ProfileRemotePickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                // Albums/events (jobs 39, 50): device pickers uploading into an album or event
                injector<de.obberix.myphotos.feature.picker.album.local.AlbumLocalPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.event.local.EventLocalPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.album.remote.AlbumRemotePickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.event.remote.EventRemotePickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                // Cover pickers (jobs 40, 51, 55)
                injector<de.obberix.myphotos.feature.picker.album.cover.AlbumCoverPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.event.cover.EventCoverPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.faces.FacesCoverPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                // Area I, places: the map and the sheet of a place's photos
                injector<de.obberix.myphotos.feature.places.PlacesFragment>(::injectFragment),
                injector<app.map2.PlacesLocationDialog> { injectBottomSheet(it); it.requestBuilder = requestBuilder },
                // Device-folder pickers (jobs 16, 27)
                injector<de.obberix.myphotos.feature.picker.common.devicefolders.overview.DeviceFoldersOverviewPickerFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.picker.common.devicefolders.multipicker.DeviceFoldersMultiPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                injector<de.obberix.myphotos.feature.picker.profile.devicefolders.overview.ProfileDirOverviewPickerFragment>(::injectFragment),
                injector<de.obberix.myphotos.feature.picker.profile.devicefolders.picker.ProfileDeviceFoldersPickerFragment> { injectFragment(it); it.requestBuilder = requestBuilder },
                // Area O, the dashboard
                injector<de.obberix.myphotos.feature.dashboard.DashboardFragment>(::injectFragment),
            ),
            emptyMap(),
        )
    }

    private inline fun <reified T : Any> injector(
        crossinline inject: (T) -> Unit,
    ): Pair<Class<*>, Provider<AndroidInjector.Factory<*>>> =
        T::class.java to Provider { AndroidInjector.Factory<T> { AndroidInjector { inject(it) } } }

    private fun injectMainActivity(activity: MainActivity) {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, androidInjector)
        MainActivityInjector.setViewModelFactory(activity, viewModelFactory)
        MainActivityInjector.setTracker(activity, tracker)
        MainActivityInjector.setLogger(activity, homeLocationStore)
        MainActivityInjector.setPresenter(activity, enabledDirsPreferences)
        MainActivityInjector.setSettings(activity, OkHttpDataSource.Factory(api.okHttpClient))
    }

    private fun injectFragment(fragment: Fragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment as BaseFragment, androidInjector)
        fragment.viewModelFactory = viewModelFactory
        fragment.tracker = tracker
    }

    private fun injectBottomSheet(fragment: BaseBottomSheetFragment) {
        fragment.androidInjector = androidInjector
        fragment.viewModelFactory = viewModelFactory
        fragment.tracker = tracker
    }

    override fun inject(instance: MainApplication) {
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjector)
        instance.applicationPreferences = settingsStore
        instance.sessionRepository = sessionRepository
        instance.transferRepository = transferRepository
        instance.uploadService = api.uploadService
        instance.photoService = api.photoService
        instance.pendingUploadsTracker = PhotoServiceHolder(api.photoService)
        instance.transferStateRepository = photoRepository
        instance.albumRepository = albumApiClient
        instance.eventRepository = remoteEventRepository
        instance.httpClient = api.okHttpClient
        instance.workManager = Provider { WorkManager.getInstance(application) }
        instance.transfersDataSource = Provider { transfersDataSource }
        instance.uploadMediaUseCase = Provider { uploadMediaUseCase }
        instance.updateTransferStateUseCase = Provider { StartTransferUseCase(dispatcher, transferRepository) }
        instance.updateUploadIdForTransferUseCase = Provider { StopTransferUseCase(dispatcher, transferRepository) }
        instance.uploadTransferUseCase = Provider { albumUploadCreator }
        instance.eventUploader = Provider { eventUploader }
        instance.localMediaDataSourceUpdater = Provider { localMediaSync }
        instance.uploadAllMediaUseCase = Provider { UploadAllMediaTask(photoDataSource, uploadMediaUseCase, dispatcher) }
        instance.autoUploadUseCase = Provider { AutoUploader(settingsStore, uploadMediaUseCase, mediaIndex) }
        instance.photoOfTheDayUseCase = Provider { photosOfTheDayUseCase }
        instance.downloadForPhotoOfTheDayUseCase = Provider {
            PhotoOfTheDayDownloadUseCase(PhotoDownloader(api.photoService), dispatcher)
        }
    }

    /** What MainApplication hands to dagger-android as its injector. */
    class Factory : MainAppSubcomponent.Builder() {
        override fun create(instance: MainApplication): AndroidInjector<MainApplication> = AppComponent(instance)
    }

    companion object {
        fun factory(): Factory = Factory()
    }
}
