/*
 * Turns a requested ViewModel class into a built instance: it matches the Class object and calls
 * that view model's constructor with arguments taken from injected javax.inject.Provider fields.
 * ViewModelProvider calls create with the class it needs. The subject-less when tests each
 * condition from top to bottom, and the first one that is true builds the result. get() is called
 * only inside the branch that matched, so a request never obtains dependencies that belong to
 * other view models. Each branch fetches its values into locals and passes them by position, so
 * its order must follow that constructor's parameter list.
 */
package app.di

import app.account3.UserAccountRepository
import app.melnonia.ProfilePictureViewModel
import account.ProfileViewModel as AccountProfileViewModel
import app.login.viewmodel.LoginViewModel as AccountStatusViewModel
import app.account.AccountOverviewUseCase
import app.account.ChangeEmailUseCase
import app.account.ChangePasswordUseCase
import app.account.DeleteAccountUseCase
import app.viewmodel.AlbumDownloadViewModel
import app.viewmodel.CopyLinkedContainerViewModel
import app.viewmodel.DeleteAlbumViewModel
import app.viewmodel.DeleteEventViewModel
import app.viewmodel.DeleteProjectViewModel
import app.viewmodel.DownloadAlbumViewModel
import album.viewmodel.AlbumPickerViewModel
import album.viewmodel.AlbumSettingsViewModel
import app.album.remote.AlbumApiClient
import cover.ChangeCoverUseCase as AlbumOptionsStore
import album.overview.AlbumOptionsViewModel
import album.overview.AlbumOverviewViewModel
import tags.TagsRepositoryImpl as AlbumRepository
import album.sharing.LinkSharingViewModel
import album.sharing.TokenSharingViewModel
import album.usecase.AlbumCreateUseCase
import album.usecase.AlbumLoadUseCase
import album.usecase.AlbumRenameUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.settings.BatteryOptimisationViewModel
import raltavia.EnabledDirsPreferences
import raltavia.EnabledDirsViewModel
import events.clustering.ClusteredEventsFlow
import app.container.ContainerLinkedViewModel
import app.container.UploadViewModel
import app.data.copy.CopyMediaUseCase
import app.ui.cover.ChangeCoverViewModel
import app.usecase.CreateAlbumUseCase
import app.usecase.CreateEventUseCase
import ui.dashboard.DashboardViewModel
import usecase.GetDashboardTilesUseCase
import de.obberix.myphotos.feature.account.mail.ChangeMailViewModel
import de.obberix.myphotos.feature.account.name.ChangeNameViewModel
import de.obberix.myphotos.feature.account.password.ChangePasswordViewModel
import de.obberix.myphotos.feature.account.recognition.RecognitionViewModel
import de.obberix.myphotos.feature.account.sharing.SharingViewModel
import de.obberix.myphotos.feature.account.trashBin.TrashBinViewModel
import de.obberix.myphotos.feature.event.local.LocalEventViewModel
import de.obberix.myphotos.feature.faces.FacesViewModel
import de.obberix.myphotos.feature.faces.MergeFacesUseCase
import de.obberix.myphotos.feature.featureFlag.FeatureFlagViewModel
import de.obberix.myphotos.feature.sendmedia.SendMediaViewModel
import de.obberix.myphotos.feature.timeline.local.LocalMediaViewModel as LocalTimelineViewModel
import de.obberix.myphotos.feature.timeline.remote.RemoteTimelineViewModel
import de.obberix.myphotos.feature.transfer.TransferViewModel
import de.obberix.myphotos.usecase.media.FetchMediaUseCase
import app.legal.viewmodel.AcceptDeclarationViewModel
import declaration.info.DeclarationInfoViewModel
import app.deleteaccount.DeleteAccountViewModel
import app.deletion.DeleteLocalMediaUseCase
import download.MediaDownloadUseCase
import download.TransferDownloadStarter
import app.cover.ChangeCoverViewModel as ChangeEventCoverViewModel
import app.usecase.SaveEventUseCase
import app.usecase.UpdateAlbumRangeUseCase
import app.faces.container.FaceContainerViewModel
import cover.CoverPickerViewModel
import app.faces.FacesRepository
import faces.AlbumsLoadUseCase
import faces.FaceClusterFetcher
import faces.FaceClusterIdsUseCase
import faces.ChangeCoverUseCase as FaceClusterUseCase
import faces.RemoveFaceNameUseCase as FaceSearchUseCase
import faces.TagBoxFacesUseCase
import app.filter2.FilterRepository
import media.LocalMediaViewModel
import permissions.state.GateViewModel
import app.geo.GeoRepository
import javax.inject.Provider
import usecase.FetchPrivacyPolicyUseCase as FetchImprintTextUseCase
import usecase.FetchImprintTextUseCase as FetchImprintUseCase
import usecase.FetchTermsAndConditionsUseCase
import app.lightbox.LightBoxViewModel
import app.usecase2.LoadItemsUseCase
import app.usecase2.MediaCleanupAction
import app.usecase2.ObserveMediaListUseCase
import app.usecase2.ObserveMediaUseCase
import app.location.HomeLocationStore
import app.location.LocationViewModel
import app.login.LoginViewModel
import app.map2.MapViewModel
import app.map2.SummaryLoader
import app.media.viewmodel.MediaListViewModel as MediaViewModel
import app.download.DownloadViewModel
import app.viewmodel2.MediaListViewModel
import app.map.MediaLocationViewModel
import app.media.permission.MediaPermissionStore
import mediapicker.UploadViewModel as MediaPickerUploadViewModel
import app.mediaselection.DeleteRemoteMediaViewModel
import app.mediaselection.LinkMediaViewModel
import app.mediaselection.RemoveFromAlbumViewModel
import app.mediaselection.RemoveFromEventViewModel
import app.media3.MediaRepository
import app.media3.MediaStoreRepository
import app.upload2.MediaUploadViewModel
import app.memories.Event
import news.NewsViewModel
import app.usecase.FetchAllNewsUseCase
import albums.overview.RemoteAlbumDetailViewModel
import albums.overview.RemoteAlbumOverviewViewModel
import albums.overview.AlbumsViewModel
import albums.overview.SearchViewModel
import app.account.policy.PasswordPolicyFetcher as PasswordRepository
import app.account.policy.PasswordPolicyFetcher
import permissions.PermissionStateViewModel
import photo.media.usecase.FetchMetadataUseCase
import photo.media.usecase.MediaLocationUpdater
import photo.media.usecase.PhotosOfTheDayUseCase
import photo.media.usecase.RemoveLocationUseCase
import photo.media.usecase.SetRatingUseCase
import photo.media.usecase.UpdatePhotoFilenameUseCase
import photo.media.usecase.UpdateUserCommentUseCase
import password.MinPasswordLengthViewModel as PreferencesStore
import orderedproducts.ProductsRepository
import app.res.ProfileViewModel
import projects.detail.ProjectDetailViewModel
import app.holders.OverviewViewModel
import app.projects.ProjectsRepositoryImpl
import app.search.usecase.CheckAlbumTypeIsProjectUseCase
import app.search.usecase.FetchFilteredProjectsUseCase
import app.search.usecase.FetchProductDataUseCase
import app.search.usecase.FetchProjectDataUseCase
import usecases.FetchProductsFilterStateUseCase as FetchProjectListUseCase
import app.search.usecase.FetchProjectsFilterStateUseCase
import app.search.usecase.OrderAlbumPagesUseCase as FetchProjectsUseCase
import usecases.FetchFilteredProductsUseCase as ProjectCountUseCase
import cover.ChangeCoverUseCase as ProjectDetailUseCase
import app.search.usecase.OrderedProductAlbumFinder as ProjectPreviewUseCase
import app.domain.user.GetUserInfoUseCase
import app.domain.user.ToggleUserSettingUseCase
import app.registration.RegistrationViewModel
import connectivity.ConnectivityProvider as RegistrationRepository
import app.event.remote.RemoteEventRepository
import reorder.ReorderViewModel
import usecase.GetReorderUrlUseCase
import app.repository.RepositoryLoader
import app.analytics.ScreenStateViewModel
import app.albums.ui.DeleteMediaViewModel as SearchMediaSelectionViewModel
import app.search.SearchViewModel as SearchViewModel2
import app.search.usecase.GetSearchHistory
import app.search.usecase.SearchQuery
import app.search.usecase.SearchSuggestions
import app.albums.ui.AddToContainerViewModel
import app.albums.ui.DeleteMediaViewModel
import app.albums.ui.MediaCreationViewModel
import app.albums.ui.RemoveFromEventViewModel as RemoveFromEventMediaViewModel
import app.upload.media.CopyAndUploadUseCase
import app.upload.media.LocalMediaItemUseCase
import app.account2.SessionRepository
import app.settings2.SettingsStore
import sharing.AlbumSharingViewModel
import sharing.PhotoAlbumSharingViewModel
import sharing.ProductSharingViewModel
import sharing.ProjectSharingViewModel
import sharing2.AlbumSharingImpl
import sharing2.LegacyAlbumSharing
import sharing2.ProductSharingImpl
import sharing2.SharingRepository
import sharing.usecase.MediaListMergeUseCase
import sharing.usecase.SharingRoutingUseCase
import account.storage.StorageViewModel
import suggestions.SuggestionsLoader
import survey.SurveyViewModel
import app.survey.usecase.FetchCompletedSurveyIds
import app.survey.usecase.MarkSurveyCompleted
import app.survey.usecase.ResetCompletedSurveys
import textresources.TextResourceRepository
import tradingpartner.GetTradingPartnerLogoUrlUseCase
import transfer.TransferRepository
import app.transfer3.TransferCancelDispatcher as TransferCancelUseCase
import app.transfer3.RestartTransfersOnStartUseCase as TransferObserveUseCase
import app.transfer3.CancelTransferUseCase as TransferQueryUseCase
import app.transfer3.GetTransfersUseCase as TransferRequestUseCase
import app.transfer3.ResumeTransfersUseCase as TransferStatusUseCase
import trashbin.TrashBinItemRemover
import trashbin.TrashBinLoader
import trashbin.TrashBinPurger
import trashbin.TrashBinSync
import app.upload.AlbumUploadCreator
import app.upload.EventUploader
import app.upload.UploadMediaTask
import app.upload.UploadMediaUseCase
import ui.viewmodel.UserUploadViewModel as UserAccountViewModel
import app.user.UserUpdateTask

/**
 * The constructor is internal, so only code in the same module can build the factory. Each field
 * is a Provider rather than the dependency itself. That lets one factory instance serve every
 * listed view model while obtaining only what the requested one needs. Several providers, such as
 * settingsStoreProvider, sessionRepositoryProvider and albumApiClientProvider, feed more than one
 * branch below. Whether two branches receive the same instance from one provider is decided by
 * that provider, not by this class.
 */
class ViewModelFactory internal constructor(
    private val sessionRepositoryProvider: Provider<SessionRepository>,
    private val clusteredEventsFlowProvider: Provider<ClusteredEventsFlow<Event>>,
    private val homeLocationStoreProvider: Provider<HomeLocationStore>,
    private val observeMediaUseCaseProvider: Provider<ObserveMediaUseCase>,
    private val mediaCleanupActionProvider: Provider<MediaCleanupAction>,
    private val settingsStoreProvider: Provider<SettingsStore>,
    private val observeMediaListUseCaseProvider: Provider<ObserveMediaListUseCase>,
    private val mediaRepositoryProvider: Provider<MediaRepository>,
    private val uploadMediaUseCaseProvider: Provider<UploadMediaUseCase>,
    private val fetchMediaUseCaseProvider: Provider<FetchMediaUseCase>,
    private val filterRepositoryProvider: Provider<FilterRepository>,
    private val setRatingUseCaseProvider: Provider<SetRatingUseCase>,
    private val removeLocationUseCaseProvider: Provider<RemoveLocationUseCase>,
    private val transferRepositoryProvider: Provider<TransferRepository>,
    private val enabledDirsPreferencesProvider: Provider<EnabledDirsPreferences>,
    private val mediaStoreRepositoryProvider: Provider<MediaStoreRepository>,
    private val albumLoadUseCaseProvider: Provider<AlbumLoadUseCase>,
    private val albumRenameUseCaseProvider: Provider<AlbumRenameUseCase>,
    private val deleteAlbumViewModelProvider: Provider<DeleteAlbumViewModel>,
    private val downloadAlbumViewModelProvider: Provider<DownloadAlbumViewModel>,
    private val copyLinkedContainerViewModelProvider: Provider<CopyLinkedContainerViewModel>,
    private val albumApiClientProvider: Provider<AlbumApiClient>,
    private val albumCreateUseCaseProvider: Provider<AlbumCreateUseCase>,
    private val fetchProjectsFilterStateUseCaseProvider: Provider<FetchProjectsFilterStateUseCase>,
    private val fetchFilteredProjectsUseCaseProvider: Provider<FetchFilteredProjectsUseCase>,
    private val checkAlbumTypeIsProjectUseCaseProvider: Provider<CheckAlbumTypeIsProjectUseCase>,
    private val remoteEventRepositoryProvider: Provider<RemoteEventRepository>,
    private val saveEventUseCaseProvider: Provider<SaveEventUseCase>,
    private val updateAlbumRangeUseCaseProvider: Provider<UpdateAlbumRangeUseCase>,
    private val deleteEventViewModelProvider: Provider<DeleteEventViewModel>,
    private val createEventUseCaseProvider: Provider<CreateEventUseCase>,
    private val albumDownloadViewModelProvider: Provider<AlbumDownloadViewModel>,
    private val facesRepositoryProvider: Provider<FacesRepository>,
    private val faceClusterUseCaseProvider: Provider<FaceClusterUseCase>,
    private val userAccountRepositoryProvider: Provider<UserAccountRepository>,
    private val faceClusterFetcherProvider: Provider<FaceClusterFetcher>,
    private val mergeFacesUseCaseProvider: Provider<MergeFacesUseCase>,
    private val faceClusterIdsUseCaseProvider: Provider<FaceClusterIdsUseCase>,
    private val albumRepositoryProvider: Provider<AlbumRepository>,
    private val albumOptionsStoreProvider: Provider<AlbumOptionsStore>,
    private val projectsRepositoryImplProvider: Provider<ProjectsRepositoryImpl>,
    private val projectDetailUseCaseProvider: Provider<ProjectDetailUseCase>,
    private val deleteProjectViewModelProvider: Provider<DeleteProjectViewModel>,
    private val productsRepositoryProvider: Provider<ProductsRepository>,
    private val fetchProjectsUseCaseProvider: Provider<FetchProjectsUseCase>,
    private val fetchProductDataUseCaseProvider: Provider<FetchProductDataUseCase>,
    private val fetchProjectListUseCaseProvider: Provider<FetchProjectListUseCase>,
    private val projectCountUseCaseProvider: Provider<ProjectCountUseCase>,
    private val projectPreviewUseCaseProvider: Provider<ProjectPreviewUseCase>,
    private val geoRepositoryProvider: Provider<GeoRepository>,
    private val summaryLoaderProvider: Provider<SummaryLoader>,
    private val repositoryLoaderProvider: Provider<RepositoryLoader>,
    private val albumSharingImplProvider: Provider<AlbumSharingImpl>,
    private val legacyAlbumSharingProvider: Provider<LegacyAlbumSharing>,
    private val sharingRepositoryProvider: Provider<SharingRepository>,
    private val productSharingImplProvider: Provider<ProductSharingImpl>,
    private val userUpdateTaskProvider: Provider<UserUpdateTask>,
    private val textResourceRepositoryProvider: Provider<TextResourceRepository>,
    private val passwordPolicyFetcherProvider: Provider<PasswordPolicyFetcher>,
    private val registrationRepositoryProvider: Provider<RegistrationRepository>,
    private val preferencesStoreProvider: Provider<PreferencesStore>,
    private val changeEmailUseCaseProvider: Provider<ChangeEmailUseCase>,
    private val passwordRepositoryProvider: Provider<PasswordRepository>,
    private val changePasswordUseCaseProvider: Provider<ChangePasswordUseCase>,
    private val accountOverviewUseCaseProvider: Provider<AccountOverviewUseCase>,
    private val fetchTermsAndConditionsUseCaseProvider: Provider<FetchTermsAndConditionsUseCase>,
    private val fetchImprintTextUseCaseProvider: Provider<FetchImprintTextUseCase>,
    private val fetchImprintUseCaseProvider: Provider<FetchImprintUseCase>,
    private val transferRequestUseCaseProvider: Provider<TransferRequestUseCase>,
    private val transferCancelUseCaseProvider: Provider<TransferCancelUseCase>,
    private val transferQueryUseCaseProvider: Provider<TransferQueryUseCase>,
    private val transferObserveUseCaseProvider: Provider<TransferObserveUseCase>,
    private val transferStatusUseCaseProvider: Provider<TransferStatusUseCase>,
    private val deleteLocalMediaUseCaseProvider: Provider<DeleteLocalMediaUseCase>,
    private val albumUploadCreatorProvider: Provider<AlbumUploadCreator>,
    private val eventUploaderProvider: Provider<EventUploader>,
    private val suggestionsLoaderProvider: Provider<SuggestionsLoader>,
    private val createAlbumUseCaseProvider: Provider<CreateAlbumUseCase>,
    private val transferDownloadStarterProvider: Provider<TransferDownloadStarter>,
    private val linkMediaViewModelProvider: Provider<LinkMediaViewModel>,
    private val removeFromAlbumViewModelProvider: Provider<RemoveFromAlbumViewModel>,
    private val removeFromEventViewModelProvider: Provider<RemoveFromEventViewModel>,
    private val deleteRemoteMediaViewModelProvider: Provider<DeleteRemoteMediaViewModel>,
    private val uploadMediaTaskProvider: Provider<UploadMediaTask>,
    private val copyAndUploadUseCaseProvider: Provider<CopyAndUploadUseCase>,
    private val localMediaItemUseCaseProvider: Provider<LocalMediaItemUseCase>,
    private val mediaDownloadUseCaseProvider: Provider<MediaDownloadUseCase>,
    private val copyMediaUseCaseProvider: Provider<CopyMediaUseCase>,
    private val fetchMetadataUseCaseProvider: Provider<FetchMetadataUseCase>,
    private val updateUserCommentUseCaseProvider: Provider<UpdateUserCommentUseCase>,
    private val loadItemsUseCaseProvider: Provider<LoadItemsUseCase>,
    private val photosOfTheDayUseCaseProvider: Provider<PhotosOfTheDayUseCase>,
    private val updatePhotoFilenameUseCaseProvider: Provider<UpdatePhotoFilenameUseCase>,
    private val gateViewModelProvider: Provider<GateViewModel>,
    private val mediaLocationUpdaterProvider: Provider<MediaLocationUpdater>,
    private val searchQueryProvider: Provider<SearchQuery>,
    private val searchSuggestionsProvider: Provider<SearchSuggestions>,
    private val getSearchHistoryProvider: Provider<GetSearchHistory>,
    private val fetchProjectDataUseCaseProvider2: Provider<FetchProjectDataUseCase>,
    private val getDashboardTilesUseCaseProvider: Provider<GetDashboardTilesUseCase>,
    private val resetCompletedSurveysProvider: Provider<ResetCompletedSurveys>,
    private val getUserInfoUseCaseProvider: Provider<GetUserInfoUseCase>,
    private val toggleUserSettingUseCaseProvider: Provider<ToggleUserSettingUseCase>,
    private val trashBinLoaderProvider: Provider<TrashBinLoader>,
    private val trashBinSyncProvider: Provider<TrashBinSync>,
    private val trashBinItemRemoverProvider: Provider<TrashBinItemRemover>,
    private val trashBinPurgerProvider: Provider<TrashBinPurger>,
    private val mediaListMergeUseCaseProvider: Provider<MediaListMergeUseCase>,
    private val sharingRoutingUseCaseProvider: Provider<SharingRoutingUseCase>,
    private val albumsLoadUseCaseProvider: Provider<AlbumsLoadUseCase>,
    private val faceSearchUseCaseProvider: Provider<FaceSearchUseCase>,
    private val tagBoxFacesUseCaseProvider: Provider<TagBoxFacesUseCase>,
    private val deleteAccountUseCaseProvider: Provider<DeleteAccountUseCase>,
    private val fetchAllNewsUseCaseProvider: Provider<FetchAllNewsUseCase>,
    private val getReorderUrlUseCaseProvider: Provider<GetReorderUrlUseCase>,
    private val getTradingPartnerLogoUrlUseCaseProvider: Provider<GetTradingPartnerLogoUrlUseCase>,
    private val fetchCompletedSurveyIdsProvider: Provider<FetchCompletedSurveyIds>,
    private val markSurveyCompletedProvider: Provider<MarkSurveyCompleted>
) : ViewModelProvider.Factory {
    // Needed for the cast of the when result to T at the end. T is erased at runtime, so the cast
    // cannot be checked here. Each branch therefore has to construct exactly the class named in
    // its own condition; a mismatch is not caught in create and only surfaces where the caller
    // uses the returned object.
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every branch yields a different view model type, so the when expression's common type is
        // Any, and this suppression silences the warning about that widening. When no condition
        // matches, the else arm throws IllegalStateException with modelClass in the message. A
        // view model added without a branch therefore fails on its first request instead of
        // returning null.
        @Suppress("IMPLICIT_CAST_TO_ANY")
        return when {

            // == on Class objects compares identity. ProfileViewModel here means the class
            // imported from app.res, not the account.ProfileViewModel aliased as
            // AccountProfileViewModel, which has its own branch further down. Its single argument
            // is whatever sessionRepositoryProvider returns at this call.
            modelClass == ProfileViewModel::class.java -> {
                val c2 = sessionRepositoryProvider.get()
                ProfileViewModel(c2)
            }
            // Five arguments, c2 through c6. The locals start at c2, so each number is one more
            // than the argument's position: c2 is the first parameter and c6 the fifth. The same
            // numbering is used in the branches that name their locals c2, c3 and so on, which
            // helps when checking an argument list against a constructor.
            modelClass == LocalEventViewModel::class.java -> {
                val c2 = clusteredEventsFlowProvider.get()
                val c3 = homeLocationStoreProvider.get()
                val c4 = observeMediaUseCaseProvider.get()
                val c5 = mediaCleanupActionProvider.get()
                val c6 = settingsStoreProvider.get()
                LocalEventViewModel(c2, c3, c4, c5, c6)
            }
            // LocalTimelineViewModel is an alias for the LocalMediaViewModel class from the
            // timeline.local package. A different class, media.LocalMediaViewModel, has its own
            // branch later. Both receive the media list use case first, but only this one also
            // gets an ObserveMediaUseCase as its second argument.
            modelClass == LocalTimelineViewModel::class.java -> {
                val c2 = observeMediaListUseCaseProvider.get()
                val c3 = observeMediaUseCaseProvider.get()
                LocalTimelineViewModel(c2, c3)
            }
            // MediaListViewModel here is the class from app.viewmodel2. The alias MediaViewModel
            // below is a separate class from app.media.viewmodel with the same simple name. Each
            // keeps its own branch and its own dependency: a MediaRepository here, a
            // FetchMediaUseCase there.
            modelClass == MediaListViewModel::class.java -> {
                val c2 = mediaRepositoryProvider.get()
                MediaListViewModel(c2)
            }
            // UploadViewModel is the app.container class. The upload view model from the
            // mediapicker package is imported as MediaPickerUploadViewModel and built separately
            // from uploadMediaTaskProvider. This one gets the upload use case first and the fetch
            // use case second.
            modelClass == UploadViewModel::class.java -> {
                val c2 = uploadMediaUseCaseProvider.get()
                val c3 = fetchMediaUseCaseProvider.get()
                UploadViewModel(c2, c3)
            }
            // Seven arguments, c2 to c8, with the settings store first and the transfer repository
            // last. The settings store, session repository, filter repository, rating use case and
            // location use case recur in the album and project branches below. Their positions
            // differ from constructor to constructor; for example, the session repository is
            // second here but seventh for RemoteAlbumDetailViewModel. An argument list copied from
            // here has to be rechecked.
            modelClass == RemoteTimelineViewModel::class.java -> {
                val c2 = settingsStoreProvider.get()
                val c3 = sessionRepositoryProvider.get()
                val c4 = filterRepositoryProvider.get()
                val c5 = setRatingUseCaseProvider.get()
                val c6 = removeLocationUseCaseProvider.get()
                val c7 = fetchMediaUseCaseProvider.get()
                val c8 = transferRepositoryProvider.get()
                RemoteTimelineViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                )
            }
            // The only branch that gives its local a descriptive name instead of a c-number. It
            // still passes the single FetchMediaUseCase by position.
            modelClass == MediaViewModel::class.java -> {
                val dependency = fetchMediaUseCaseProvider.get()
                MediaViewModel(dependency)
            }
            // The preferences come before the media-store repository. Kotlin checks each
            // positional argument against its parameter type, so swapping two arguments is caught
            // at compile time only when their types differ.
            modelClass == EnabledDirsViewModel::class.java -> {
                val c2 = enabledDirsPreferencesProvider.get()
                val c3 = mediaStoreRepositoryProvider.get()
                EnabledDirsViewModel(c2, c3)
            }
            // Twelve arguments, c2 to c13. c8 and c9 are the session and transfer repositories,
            // c10 to c12 are ViewModel-typed objects, and c13 is the AlbumApiClient. The
            // ViewModel-typed objects come straight from their providers, so they are built
            // outside this create method and this code does not register them with any
            // ViewModelStore.
            modelClass == RemoteAlbumDetailViewModel::class.java -> {
                val c2 = settingsStoreProvider.get()
                val c3 = filterRepositoryProvider.get()
                val c4 = albumLoadUseCaseProvider.get()
                val c5 = albumRenameUseCaseProvider.get()
                val c6 = setRatingUseCaseProvider.get()
                val c7 = removeLocationUseCaseProvider.get()
                val c8 = sessionRepositoryProvider.get()
                val c9 = transferRepositoryProvider.get()
                val c10 = deleteAlbumViewModelProvider.get()
                val c11 = downloadAlbumViewModelProvider.get()
                val c12 = copyLinkedContainerViewModelProvider.get()
                val c13 = albumApiClientProvider.get()
                RemoteAlbumDetailViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                    c9,
                    c10,
                    c11,
                    c12,
                    c13,
                )
            }
            // This branch shares most dependencies with RemoteAlbumDetailViewModel but passes them
            // in a different position, so the two lists cannot be copied between branches without
            // checking each constructor.
            modelClass == RemoteAlbumOverviewViewModel::class.java -> {
                // Eleven arguments, c2 to c12. Album creation and the API client sit at positions
                // two and three, followed by the project filter-state, filtered-projects and
                // album-type check use cases at c5 to c7. That same trio also goes to the
                // AlbumsViewModel, FacesViewModel, AlbumOverviewViewModel and OverviewViewModel
                // branches, each time in the same relative order.
                val c2 = settingsStoreProvider.get()
                val c3 = albumCreateUseCaseProvider.get()
                val c4 = albumApiClientProvider.get()
                val c5 = fetchProjectsFilterStateUseCaseProvider.get()
                val c6 = fetchFilteredProjectsUseCaseProvider.get()
                val c7 = checkAlbumTypeIsProjectUseCaseProvider.get()
                val c8 = sessionRepositoryProvider.get()
                val c9 = transferRepositoryProvider.get()
                val c10 = deleteAlbumViewModelProvider.get()
                val c11 = downloadAlbumViewModelProvider.get()
                val c12 = copyLinkedContainerViewModelProvider.get()
                RemoteAlbumOverviewViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                    c9,
                    c10,
                    c11,
                    c12,
                )
            }
            // SearchViewModel here is the albums.overview class; the app.search class is imported
            // as SearchViewModel2 and has a separate branch near the end. This one takes eleven
            // arguments, c2 to c12, with the event repository second and the event save and
            // date-range use cases at c5 and c6.
            modelClass == SearchViewModel::class.java -> {
                val c2 = settingsStoreProvider.get()
                val c3 = remoteEventRepositoryProvider.get()
                val c4 = filterRepositoryProvider.get()
                val c5 = saveEventUseCaseProvider.get()
                val c6 = updateAlbumRangeUseCaseProvider.get()
                val c7 = setRatingUseCaseProvider.get()
                val c8 = removeLocationUseCaseProvider.get()
                val c9 = sessionRepositoryProvider.get()
                val c10 = transferRepositoryProvider.get()
                val c11 = deleteEventViewModelProvider.get()
                val c12 = copyLinkedContainerViewModelProvider.get()
                SearchViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                    c9,
                    c10,
                    c11,
                    c12,
                )
            }
            // Twelve arguments, c2 to c13, with event creation second and the event repository
            // third. createEventUseCaseProvider also feeds the media creation, add-to-container,
            // remove-from-event and media-deletion branches. The download object at c12 comes from
            // albumDownloadViewModelProvider. That is a different provider and type from the
            // downloadAlbumViewModelProvider used by the remote album branches and
            // SearchViewModel2.
            modelClass == AlbumsViewModel::class.java -> {
                val c2 = settingsStoreProvider.get()
                val c3 = createEventUseCaseProvider.get()
                val c4 = remoteEventRepositoryProvider.get()
                val c5 = updateAlbumRangeUseCaseProvider.get()
                val c6 = fetchProjectsFilterStateUseCaseProvider.get()
                val c7 = fetchFilteredProjectsUseCaseProvider.get()
                val c8 = checkAlbumTypeIsProjectUseCaseProvider.get()
                val c9 = sessionRepositoryProvider.get()
                val c10 = transferRepositoryProvider.get()
                val c11 = deleteEventViewModelProvider.get()
                val c12 = albumDownloadViewModelProvider.get()
                val c13 = copyLinkedContainerViewModelProvider.get()
                AlbumsViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                    c9,
                    c10,
                    c11,
                    c12,
                    c13,
                )
            }
            // Seven arguments, c2 to c8. The faces repository is second and FaceClusterUseCase is
            // fourth. The AlbumOptionsViewModel and ProjectDetailViewModel branches use the same
            // two positions for their own repository and use case, and all three keep the settings
            // store first, the filter repository third and rating, location and session last in
            // that order.
            modelClass == AlbumSettingsViewModel::class.java -> {
                val c2 = settingsStoreProvider.get()
                val c3 = facesRepositoryProvider.get()
                val c4 = filterRepositoryProvider.get()
                val c5 = faceClusterUseCaseProvider.get()
                val c6 = setRatingUseCaseProvider.get()
                val c7 = removeLocationUseCaseProvider.get()
                val c8 = sessionRepositoryProvider.get()
                AlbumSettingsViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                )
            }
            // Ten arguments, c2 to c11. Here the faces repository and session repository close the
            // list, whereas AlbumSettingsViewModel takes the faces repository second.
            // faceClusterFetcherProvider is shared with FaceContainerViewModel near the end.
            modelClass == FacesViewModel::class.java -> {
                val c2 = settingsStoreProvider.get()
                val c3 = userAccountRepositoryProvider.get()
                val c4 = faceClusterFetcherProvider.get()
                val c5 = mergeFacesUseCaseProvider.get()
                val c6 = faceClusterIdsUseCaseProvider.get()
                val c7 = fetchProjectsFilterStateUseCaseProvider.get()
                val c8 = fetchFilteredProjectsUseCaseProvider.get()
                val c9 = checkAlbumTypeIsProjectUseCaseProvider.get()
                val c10 = facesRepositoryProvider.get()
                val c11 = sessionRepositoryProvider.get()
                FacesViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                    c9,
                    c10,
                    c11,
                )
            }
            // Same layout as the AlbumSettingsViewModel branch: seven arguments, c2 to c8.
            // AlbumRepository is at c3 and AlbumOptionsStore at c5, where that branch has the
            // faces repository and FaceClusterUseCase.
            modelClass == AlbumOptionsViewModel::class.java -> {
                val c2 = settingsStoreProvider.get()
                val c3 = albumRepositoryProvider.get()
                val c4 = filterRepositoryProvider.get()
                val c5 = albumOptionsStoreProvider.get()
                val c6 = setRatingUseCaseProvider.get()
                val c7 = removeLocationUseCaseProvider.get()
                val c8 = sessionRepositoryProvider.get()
                AlbumOptionsViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                )
            }
            // AlbumOverviewViewModel is a different class from RemoteAlbumDetailViewModel and
            // RemoteAlbumOverviewViewModel, and each is matched only by its own exact class.
            modelClass == AlbumOverviewViewModel::class.java -> {
                // Seven arguments, c2 to c8. The user account repository and AlbumRepository come
                // before the three project filter and type-check use cases, and the session
                // repository is last. Unlike the branch just above, no filter repository, rating
                // or location use case is passed.
                val c2 = settingsStoreProvider.get()
                val c3 = userAccountRepositoryProvider.get()
                val c4 = albumRepositoryProvider.get()
                val c5 = fetchProjectsFilterStateUseCaseProvider.get()
                val c6 = fetchFilteredProjectsUseCaseProvider.get()
                val c7 = checkAlbumTypeIsProjectUseCaseProvider.get()
                val c8 = sessionRepositoryProvider.get()
                AlbumOverviewViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                )
            }
            // Eight arguments, c2 to c9. The first seven follow the AlbumOptionsViewModel layout
            // with the projects repository and ProjectDetailUseCase in place of the album ones.
            // The DeleteProjectViewModel object from its provider is added as the eighth.
            modelClass == ProjectDetailViewModel::class.java -> {
                val c2 = settingsStoreProvider.get()
                val c3 = projectsRepositoryImplProvider.get()
                val c4 = filterRepositoryProvider.get()
                val c5 = projectDetailUseCaseProvider.get()
                val c6 = setRatingUseCaseProvider.get()
                val c7 = removeLocationUseCaseProvider.get()
                val c8 = sessionRepositoryProvider.get()
                val c9 = deleteProjectViewModelProvider.get()
                ProjectDetailViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                    c9,
                )
            }
            // Thirteen arguments, c2 to c14, the longest list in this factory. The projects and
            // products repositories are second and third, followed by the three filter and
            // type-check use cases shared with the album overviews. Five project and product use
            // cases fill c8 to c12, and the list ends with the session repository and the
            // DeleteProjectViewModel object.
            modelClass == OverviewViewModel::class.java -> {
                val c2 = settingsStoreProvider.get()
                val c3 = projectsRepositoryImplProvider.get()
                val c4 = productsRepositoryProvider.get()
                val c5 = fetchProjectsFilterStateUseCaseProvider.get()
                val c6 = fetchFilteredProjectsUseCaseProvider.get()
                val c7 = checkAlbumTypeIsProjectUseCaseProvider.get()
                val c8 = fetchProjectsUseCaseProvider.get()
                val c9 = fetchProductDataUseCaseProvider.get()
                val c10 = fetchProjectListUseCaseProvider.get()
                val c11 = projectCountUseCaseProvider.get()
                val c12 = projectPreviewUseCaseProvider.get()
                val c13 = sessionRepositoryProvider.get()
                val c14 = deleteProjectViewModelProvider.get()
                OverviewViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                    c9,
                    c10,
                    c11,
                    c12,
                    c13,
                    c14,
                )
            }
            // Six arguments, c2 to c7. The geo repository, summary loader and RepositoryLoader
            // feed no other branch. The session repository is fifth, just before RepositoryLoader.
            modelClass == MapViewModel::class.java -> {
                val c2 = settingsStoreProvider.get()
                val c3 = userAccountRepositoryProvider.get()
                val c4 = geoRepositoryProvider.get()
                val c5 = summaryLoaderProvider.get()
                val c6 = sessionRepositoryProvider.get()
                val c7 = repositoryLoaderProvider.get()
                MapViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                )
            }
            // The four sharing branches from here on each take the settings store first, then a
            // sharing implementation, then a repository or API client paired with it. Here it is
            // AlbumSharingImpl with AlbumApiClient. Next come LegacyAlbumSharing with the event
            // repository, SharingRepository with the projects repository, and ProductSharingImpl
            // with the products repository.
            modelClass == AlbumSharingViewModel::class.java -> {
                val c2 = settingsStoreProvider.get()
                val c3 = albumSharingImplProvider.get()
                val c4 = albumApiClientProvider.get()
                AlbumSharingViewModel(
                    c2,
                    c3,
                    c4,
                )
            }
            modelClass == PhotoAlbumSharingViewModel::class.java -> {
                val c2 = settingsStoreProvider.get()
                val c3 = legacyAlbumSharingProvider.get()
                val c4 = remoteEventRepositoryProvider.get()
                PhotoAlbumSharingViewModel(
                    c2,
                    c3,
                    c4,
                )
            }
            modelClass == ProjectSharingViewModel::class.java -> {
                val c2 = settingsStoreProvider.get()
                val c3 = sharingRepositoryProvider.get()
                val c4 = projectsRepositoryImplProvider.get()
                ProjectSharingViewModel(
                    c2,
                    c3,
                    c4,
                )
            }
            modelClass == ProductSharingViewModel::class.java -> {
                val c2 = settingsStoreProvider.get()
                val c3 = productSharingImplProvider.get()
                val c4 = productsRepositoryProvider.get()
                ProductSharingViewModel(
                    c2,
                    c3,
                    c4,
                )
            }
            // Takes only the HomeLocationStore. LocalEventViewModel above also receives one from
            // the same provider.
            modelClass == LocationViewModel::class.java -> {
                val c2 = homeLocationStoreProvider.get()
                LocationViewModel(c2)
            }
            // LoginViewModel is the app.login class. app.login.viewmodel.LoginViewModel is a
            // different class, imported as AccountStatusViewModel and built later with only the
            // user account repository. This one takes the session repository, the user account
            // repository and UserUpdateTask, in that order.
            modelClass == LoginViewModel::class.java -> {
                val c2 = sessionRepositoryProvider.get()
                val c3 = userAccountRepositoryProvider.get()
                val c4 = userUpdateTaskProvider.get()
                LoginViewModel(
                    c2,
                    c3,
                    c4,
                )
            }
            // Five arguments, c2 to c6. registrationRepositoryProvider also feeds
            // TransferViewModel. preferencesStoreProvider also feeds ChangePasswordViewModel,
            // where it is again the last argument.
            modelClass == RegistrationViewModel::class.java -> {
                val c2 = userAccountRepositoryProvider.get()
                val c3 = textResourceRepositoryProvider.get()
                val c4 = passwordPolicyFetcherProvider.get()
                val c5 = registrationRepositoryProvider.get()
                val c6 = preferencesStoreProvider.get()
                RegistrationViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                )
            }
            // AccountProfileViewModel is the account.ProfileViewModel class under an alias. It is
            // distinct from the app.res ProfileViewModel at the top and needs the user account
            // repository rather than the session repository.
            modelClass == AccountProfileViewModel::class.java -> {
                val c2 = userAccountRepositoryProvider.get()
                AccountProfileViewModel(c2)
            }
            // Session repository first, then the email change use case.
            modelClass == ChangeMailViewModel::class.java -> {
                val c2 = sessionRepositoryProvider.get()
                val c3 = changeEmailUseCaseProvider.get()
                ChangeMailViewModel(c2, c3)
            }
            // The text resource repository comes first here. RegistrationViewModel, which also
            // takes one, puts it second, after the user account repository.
            modelClass == ChangeNameViewModel::class.java -> {
                val c2 = textResourceRepositoryProvider.get()
                val c3 = userAccountRepositoryProvider.get()
                val c4 = sessionRepositoryProvider.get()
                ChangeNameViewModel(
                    c2,
                    c3,
                    c4,
                )
            }
            // Four arguments, c2 to c5. The password policy comes from passwordRepositoryProvider,
            // a separate field from the passwordPolicyFetcherProvider that RegistrationViewModel
            // uses.
            modelClass == ChangePasswordViewModel::class.java -> {
                val c2 = sessionRepositoryProvider.get()
                val c3 = passwordRepositoryProvider.get()
                val c4 = changePasswordUseCaseProvider.get()
                val c5 = preferencesStoreProvider.get()
                ChangePasswordViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                )
            }
            // Built from the user account repository alone, like AccountProfileViewModel,
            // UserAccountViewModel and AccountStatusViewModel.
            modelClass == ProfilePictureViewModel::class.java -> {
                val c2 = userAccountRepositoryProvider.get()
                ProfilePictureViewModel(c2)
            }
            // The only branch that uses accountOverviewUseCaseProvider.
            modelClass == StorageViewModel::class.java -> {
                val c2 = accountOverviewUseCaseProvider.get()
                StorageViewModel(c2)
            }
            modelClass == UserAccountViewModel::class.java -> {
                val c2 = userAccountRepositoryProvider.get()
                UserAccountViewModel(c2)
            }
            // Three fetch use cases in order: the terms and conditions one, then the fields named
            // fetchImprintTextUseCaseProvider and fetchImprintUseCaseProvider.
            // DeclarationInfoViewModel at the end takes the first two of these in the same order,
            // but not the third.
            modelClass == AcceptDeclarationViewModel::class.java -> {
                val c2 = fetchTermsAndConditionsUseCaseProvider.get()
                val c3 = fetchImprintTextUseCaseProvider.get()
                val c4 = fetchImprintUseCaseProvider.get()
                AcceptDeclarationViewModel(
                    c2,
                    c3,
                    c4,
                )
            }
            // Same providers as AlbumSharingViewModel, except that the session repository replaces
            // the settings store as the first argument.
            modelClass == LinkSharingViewModel::class.java -> {
                val c2 = sessionRepositoryProvider.get()
                val c3 = albumSharingImplProvider.get()
                val c4 = albumApiClientProvider.get()
                LinkSharingViewModel(
                    c2,
                    c3,
                    c4,
                )
            }
            // Same providers as PhotoAlbumSharingViewModel, except that the session repository
            // replaces the settings store as the first argument.
            modelClass == TokenSharingViewModel::class.java -> {
                val c2 = sessionRepositoryProvider.get()
                val c3 = legacyAlbumSharingProvider.get()
                val c4 = remoteEventRepositoryProvider.get()
                TokenSharingViewModel(
                    c2,
                    c3,
                    c4,
                )
            }
            // Eight arguments, c2 to c9. The five transfer use cases come first, in the order they
            // are declared as fields. Then come the registration repository, the session
            // repository and, last, the settings store. This differs from branches such as
            // RemoteTimelineViewModel, where the settings store is first.
            modelClass == TransferViewModel::class.java -> {
                val c2 = transferRequestUseCaseProvider.get()
                val c3 = transferCancelUseCaseProvider.get()
                val c4 = transferQueryUseCaseProvider.get()
                val c5 = transferObserveUseCaseProvider.get()
                val c6 = transferStatusUseCaseProvider.get()
                val c7 = registrationRepositoryProvider.get()
                val c8 = sessionRepositoryProvider.get()
                val c9 = settingsStoreProvider.get()
                TransferViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                    c9,
                )
            }
            // Eight arguments, c2 to c9. The upload-side providers come first, ending with
            // SuggestionsLoader at c6. The last three, the settings store, AlbumApiClient and the
            // event repository, are the same trio that closes the media creation, container and
            // deletion branches below.
            modelClass == MediaUploadViewModel::class.java -> {
                val c2 = deleteLocalMediaUseCaseProvider.get()
                val c3 = uploadMediaUseCaseProvider.get()
                val c4 = albumUploadCreatorProvider.get()
                val c5 = eventUploaderProvider.get()
                val c6 = suggestionsLoaderProvider.get()
                val c7 = settingsStoreProvider.get()
                val c8 = albumApiClientProvider.get()
                val c9 = remoteEventRepositoryProvider.get()
                MediaUploadViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                    c9,
                )
            }
            // Eight arguments, c2 to c9. The album and event creation use cases,
            // SuggestionsLoader, TransferDownloadStarter and the LinkMediaViewModel object form a
            // block, followed by the settings, API client and event repository trio. The next four
            // branches repeat all eight unchanged after their own first argument.
            modelClass == MediaCreationViewModel::class.java -> {
                val c2 = createAlbumUseCaseProvider.get()
                val c3 = createEventUseCaseProvider.get()
                val c4 = suggestionsLoaderProvider.get()
                val c5 = transferDownloadStarterProvider.get()
                val c6 = linkMediaViewModelProvider.get()
                val c7 = settingsStoreProvider.get()
                val c8 = albumApiClientProvider.get()
                val c9 = remoteEventRepositoryProvider.get()
                MediaCreationViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                    c9,
                )
            }
            // Nine arguments, c2 to c10: a RemoveFromAlbumViewModel object first, then the eight
            // MediaCreationViewModel arguments in the same order.
            modelClass == AddToContainerViewModel::class.java -> {
                val c2 = removeFromAlbumViewModelProvider.get()
                val c3 = createAlbumUseCaseProvider.get()
                val c4 = createEventUseCaseProvider.get()
                val c5 = suggestionsLoaderProvider.get()
                val c6 = transferDownloadStarterProvider.get()
                val c7 = linkMediaViewModelProvider.get()
                val c8 = settingsStoreProvider.get()
                val c9 = albumApiClientProvider.get()
                val c10 = remoteEventRepositoryProvider.get()
                AddToContainerViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                    c9,
                    c10,
                )
            }
            // RemoveFromEventMediaViewModel is the app.albums.ui class under an alias. Its first
            // argument comes from removeFromEventViewModelProvider, which supplies the
            // app.mediaselection RemoveFromEventViewModel; the two share a simple name but are
            // different classes. The remaining eight arguments match MediaCreationViewModel.
            modelClass == RemoveFromEventMediaViewModel::class.java -> {
                val c2 = removeFromEventViewModelProvider.get()
                val c3 = createAlbumUseCaseProvider.get()
                val c4 = createEventUseCaseProvider.get()
                val c5 = suggestionsLoaderProvider.get()
                val c6 = transferDownloadStarterProvider.get()
                val c7 = linkMediaViewModelProvider.get()
                val c8 = settingsStoreProvider.get()
                val c9 = albumApiClientProvider.get()
                val c10 = remoteEventRepositoryProvider.get()
                RemoveFromEventMediaViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                    c9,
                    c10,
                )
            }
            // Nine arguments: a DeleteRemoteMediaViewModel object first, then the eight
            // MediaCreationViewModel arguments in the same order.
            modelClass == DeleteMediaViewModel::class.java -> {
                // The locals here reuse the field names. On each right-hand side the name still
                // means the Provider field, because a local only comes into scope after its own
                // declaration. From the next line on within this branch, the bare name means the
                // fetched instance, and the field can no longer be reached by that name.
                val deleteRemoteMediaViewModelProvider = deleteRemoteMediaViewModelProvider.get()
                val createAlbumUseCaseProvider = createAlbumUseCaseProvider.get()
                val createEventUseCaseProvider = createEventUseCaseProvider.get()
                val suggestionsLoaderProvider = suggestionsLoaderProvider.get()
                val transferDownloadStarterProvider = transferDownloadStarterProvider.get()
                val linkMediaViewModelProvider = linkMediaViewModelProvider.get()
                val settingsStoreProvider = settingsStoreProvider.get()
                val albumApiClientProvider = albumApiClientProvider.get()
                val remoteEventRepositoryProvider = remoteEventRepositoryProvider.get()
                DeleteMediaViewModel(
                    deleteRemoteMediaViewModelProvider,
                    createAlbumUseCaseProvider,
                    createEventUseCaseProvider,
                    suggestionsLoaderProvider,
                    transferDownloadStarterProvider,
                    linkMediaViewModelProvider,
                    settingsStoreProvider,
                    albumApiClientProvider,
                    remoteEventRepositoryProvider,
                )
            }
            // Built from the same nine providers, in the same order, as the DeleteMediaViewModel
            // branch above. Its locals shadow the fields in the same way.
            modelClass == SearchMediaSelectionViewModel::class.java -> {
                val deleteRemoteMediaViewModelProvider = deleteRemoteMediaViewModelProvider.get()
                val createAlbumUseCaseProvider = createAlbumUseCaseProvider.get()
                val createEventUseCaseProvider = createEventUseCaseProvider.get()
                val suggestionsLoaderProvider = suggestionsLoaderProvider.get()
                val transferDownloadStarterProvider = transferDownloadStarterProvider.get()
                val linkMediaViewModelProvider = linkMediaViewModelProvider.get()
                val settingsStoreProvider = settingsStoreProvider.get()
                val albumApiClientProvider = albumApiClientProvider.get()
                val remoteEventRepositoryProvider = remoteEventRepositoryProvider.get()
                SearchMediaSelectionViewModel(
                    deleteRemoteMediaViewModelProvider,
                    createAlbumUseCaseProvider,
                    createEventUseCaseProvider,
                    suggestionsLoaderProvider,
                    transferDownloadStarterProvider,
                    linkMediaViewModelProvider,
                    settingsStoreProvider,
                    albumApiClientProvider,
                    remoteEventRepositoryProvider,
                )
            }
            // No constructor arguments, so no provider is touched for this class.
            modelClass == AlbumPickerViewModel::class.java -> {
                AlbumPickerViewModel()
            }
            // ChangeCoverViewModel is the app.ui.cover class; the app.cover class of the same
            // simple name is imported as ChangeEventCoverViewModel and handled next. The four
            // branches from here to ContainerLinkedViewModel share one shape: a source-specific
            // dependency first, then FetchMediaUseCase.
            modelClass == ChangeCoverViewModel::class.java -> {
                val c2 = albumLoadUseCaseProvider.get()
                val c3 = fetchMediaUseCaseProvider.get()
                ChangeCoverViewModel(c2, c3)
            }
            // Takes the event save use case where the branch above takes the album loader.
            // FetchMediaUseCase stays second.
            modelClass == ChangeEventCoverViewModel::class.java -> {
                val c2 = saveEventUseCaseProvider.get()
                val c3 = fetchMediaUseCaseProvider.get()
                ChangeEventCoverViewModel(c2, c3)
            }
            // Pairs FaceClusterUseCase, which is also passed to AlbumSettingsViewModel, with
            // FetchMediaUseCase.
            modelClass == CoverPickerViewModel::class.java -> {
                val c2 = faceClusterUseCaseProvider.get()
                val c3 = fetchMediaUseCaseProvider.get()
                CoverPickerViewModel(c2, c3)
            }
            // Gets its LinkMediaViewModel object from linkMediaViewModelProvider, the same
            // provider that supplies the media creation branches.
            modelClass == ContainerLinkedViewModel::class.java -> {
                val c2 = linkMediaViewModelProvider.get()
                val c3 = fetchMediaUseCaseProvider.get()
                ContainerLinkedViewModel(c2, c3)
            }
            // Built from UploadMediaTask alone. The UploadMediaUseCase used by UploadViewModel,
            // MediaUploadViewModel and SendMediaViewModel comes from a different provider.
            modelClass == MediaPickerUploadViewModel::class.java -> {
                val c2 = uploadMediaTaskProvider.get()
                MediaPickerUploadViewModel(c2)
            }
            // Seven arguments, c2 to c8. Here the settings store, AlbumApiClient and event
            // repository sit in the middle at c4 to c6, not at the end as in the media creation
            // branches. The UploadMediaUseCase is last.
            modelClass == SendMediaViewModel::class.java -> {
                val c2 = copyAndUploadUseCaseProvider.get()
                val c3 = suggestionsLoaderProvider.get()
                val c4 = settingsStoreProvider.get()
                val c5 = albumApiClientProvider.get()
                val c6 = remoteEventRepositoryProvider.get()
                val c7 = localMediaItemUseCaseProvider.get()
                val c8 = uploadMediaUseCaseProvider.get()
                SendMediaViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                    c8,
                )
            }
            // This is media.LocalMediaViewModel, distinct from the LocalTimelineViewModel alias at
            // the top. It receives only the media list use case.
            modelClass == LocalMediaViewModel::class.java -> {
                val c2 = observeMediaListUseCaseProvider.get()
                LocalMediaViewModel(c2)
            }
            // Download use case first, copy use case second. Neither provider feeds any other
            // branch.
            modelClass == DownloadViewModel::class.java -> {
                val c2 = mediaDownloadUseCaseProvider.get()
                val c3 = copyMediaUseCaseProvider.get()
                DownloadViewModel(c2, c3)
            }
            // Six arguments, c2 to c7: five photo and metadata use cases that no other branch
            // uses, then the session repository.
            modelClass == LightBoxViewModel::class.java -> {
                val c2 = fetchMetadataUseCaseProvider.get()
                val c3 = updateUserCommentUseCaseProvider.get()
                val c4 = loadItemsUseCaseProvider.get()
                val c5 = photosOfTheDayUseCaseProvider.get()
                val c6 = updatePhotoFilenameUseCaseProvider.get()
                val c7 = sessionRepositoryProvider.get()
                LightBoxViewModel(
                    c2,
                    c3,
                    c4,
                    c5,
                    c6,
                    c7,
                )
            }
            // The GateViewModel object comes from its provider and is passed in directly, so it
            // does not go through this create method.
            modelClass == PermissionStateViewModel::class.java -> {
                val c2 = gateViewModelProvider.get()
                PermissionStateViewModel(c2)
            }
            // No-argument constructor, like AlbumPickerViewModel.
            modelClass == ScreenStateViewModel::class.java -> {
                ScreenStateViewModel()
            }
            // The only branch that uses mediaLocationUpdaterProvider.
            modelClass == MediaLocationViewModel::class.java -> {
                val c2 =mediaLocationUpdaterProvider.get()
                MediaLocationViewModel(c2)
            }
            // AccountStatusViewModel is app.login.viewmodel.LoginViewModel under an alias,
            // separate from the app.login LoginViewModel above. It gets only the user account
            // repository.
            modelClass == AccountStatusViewModel::class.java -> {
                val c2 =userAccountRepositoryProvider.get()
                AccountStatusViewModel(c2)
            }
            // Eleven arguments, c2 to c12, passed on one line. The three search providers come
            // first. Then come the location and rating use cases, in the opposite order to the
            // album branches, where rating comes before location. c9 to c12 are four
            // ViewModel-typed objects, including both the downloadAlbumViewModelProvider and the
            // albumDownloadViewModelProvider output.
            modelClass == SearchViewModel2::class.java -> {
                val c2= searchQueryProvider.get()
                val c3= searchSuggestionsProvider.get()
                val c4= getSearchHistoryProvider.get()
                val c5= removeLocationUseCaseProvider.get()
                val c6= setRatingUseCaseProvider.get()
                val c7= fetchProjectDataUseCaseProvider2.get()
                val c8= fetchProductDataUseCaseProvider.get()
                val c9= deleteAlbumViewModelProvider.get()
                val c10= deleteEventViewModelProvider.get()
                val c11= downloadAlbumViewModelProvider.get()
                val c12= albumDownloadViewModelProvider.get()
                SearchViewModel2(c2,c3,c4,c5,c6,c7,c8,c9,c10,c11,c12)
            }
            // Builds MediaPermissionStore from MediaCleanupAction, which LocalEventViewModel also
            // receives.
            modelClass == MediaPermissionStore::class.java -> {
                val c2= mediaCleanupActionProvider.get()
                MediaPermissionStore(c2)
            }
            // Dashboard tiles use case first, session repository second.
            modelClass == DashboardViewModel::class.java -> {
                val c2= getDashboardTilesUseCaseProvider.get()
                val c3= sessionRepositoryProvider.get()
                DashboardViewModel(c2,c3)
            }
            // Settings store first, then ResetCompletedSurveys. SurveyViewModel at the end uses
            // the other two survey providers, not this one.
            modelClass == FeatureFlagViewModel::class.java -> {
                val c2= settingsStoreProvider.get()
                val c3= resetCompletedSurveysProvider.get()
                FeatureFlagViewModel(c2,c3)
            }
            // User info first, setting toggle second. Neither provider is used by another branch.
            modelClass == RecognitionViewModel::class.java -> {
                val c2= getUserInfoUseCaseProvider.get()
                val c3= toggleUserSettingUseCaseProvider.get()
                RecognitionViewModel(c2,c3)
            }
            // Four trash bin collaborators passed as loader, sync, item remover and purger, which
            // is also their field order.
            modelClass == TrashBinViewModel::class.java -> {
                val c2= trashBinLoaderProvider.get()
                val c3= trashBinSyncProvider.get()
                val c4= trashBinItemRemoverProvider.get()
                val c5= trashBinPurgerProvider.get()
                TrashBinViewModel(c2,c3,c4,c5)
            }
            // Merge use case first, routing use case second.
            modelClass == SharingViewModel::class.java -> {
                val c2= mediaListMergeUseCaseProvider.get()
                val c3= sharingRoutingUseCaseProvider.get()
                SharingViewModel(c2,c3)
            }
            // Four arguments: AlbumsLoadUseCase, the FaceClusterFetcher that FacesViewModel also
            // receives, FaceSearchUseCase and TagBoxFacesUseCase.
            modelClass == FaceContainerViewModel::class.java -> {
                val c2= albumsLoadUseCaseProvider.get()
                val c3= faceClusterFetcherProvider.get()
                val c4= faceSearchUseCaseProvider.get()
                val c5= tagBoxFacesUseCaseProvider.get()
                 FaceContainerViewModel(c2,c3,c4,c5)
            }
            // The only branch that uses deleteAccountUseCaseProvider.
            modelClass == DeleteAccountViewModel::class.java -> {
                val c2= deleteAccountUseCaseProvider.get()
                DeleteAccountViewModel(c2)
            }
            // News use case first, session repository second, the same pattern as
            // DashboardViewModel.
            modelClass == NewsViewModel::class.java -> {
                val c2= fetchAllNewsUseCaseProvider.get()
                val c3= sessionRepositoryProvider.get()
                 NewsViewModel(c2,c3)
            }
            // User account repository first, then the two URL use cases.
            modelClass == ReorderViewModel::class.java -> {
                val c2= userAccountRepositoryProvider.get()
                val c3= getReorderUrlUseCaseProvider.get()
                val c4= getTradingPartnerLogoUrlUseCaseProvider.get()
                ReorderViewModel(c2,c3,c4)
            }
            // Four arguments: the two survey use cases, then the settings store and the session
            // repository.
            modelClass == SurveyViewModel::class.java -> {
                val c2= fetchCompletedSurveyIdsProvider.get()
                val c3= markSurveyCompletedProvider.get()
                val c4= settingsStoreProvider.get()
                val c5= sessionRepositoryProvider.get()
                SurveyViewModel(c2,c3,c4,c5)
            }
          // Receives only the settings store. The local is named c3 but is the first and only
          // argument, so here its number does not give its position.
          modelClass == BatteryOptimisationViewModel::class.java -> {
              val c3= settingsStoreProvider.get()
              BatteryOptimisationViewModel(c3)
          }
          // Takes the terms-and-conditions output and the fetchImprintTextUseCaseProvider output,
          // the first two of the three that AcceptDeclarationViewModel receives. This is the last
          // branch; a class not matched by now falls to the else arm.
          modelClass == DeclarationInfoViewModel::class.java -> {
              val c2 = fetchTermsAndConditionsUseCaseProvider.get()
              val c3 = fetchImprintTextUseCaseProvider.get()
              DeclarationInfoViewModel(c2,c3)
          }
            else -> throw IllegalStateException(
                "Missing provider for view model [class=${modelClass}]"
            )
        } as T
    }
}
