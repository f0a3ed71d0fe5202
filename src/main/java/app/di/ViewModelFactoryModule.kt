package app.di

import app.account.AccountOverviewUseCase
import app.account.ChangeEmailUseCase
import app.account.ChangePasswordUseCase
import app.account.DeleteAccountUseCase
import app.album.remote.AlbumApiClient
import album.usecase.AlbumCreateUseCase
import album.usecase.AlbumLoadUseCase
import album.usecase.AlbumRenameUseCase
import androidx.lifecycle.ViewModelProvider
import raltavia.EnabledDirsPreferences
import events.clustering.ClusteredEventsFlow
import connectivity.ConnectivityProvider
import app.data.copy.CopyMediaUseCase
import create.CreateAlbumUseCase
import create.CreateEventUseCase
import dashboard.GetDashboardTilesUseCase
import de.obberix.myphotos.feature.faces.MergeFacesUseCase
import de.obberix.myphotos.usecase.media.FetchMediaUseCase
import deletion.DeleteLocalMediaUseCase
import download.MediaDownloadUseCase
import download.TransferDownloadStarter
import app.event.remote.RemoteEventRepository
import app.usecase.SaveEventUseCase
import app.usecase.UpdateAlbumRangeUseCase
import facedata.FacesClusterRepository
import faces.AlbumsLoadUseCase
import faces.FaceClusterFetcher
import faces.FaceClusterIdsUseCase
import faces.FaceClusterUseCase
import faces.RemoveFaceNameUseCase
import faces.TagBoxFacesUseCase
import app.filter2.FilterRepository
import app.geo.GeoRepository
import javax.inject.Provider
import legal.FetchImprintTextUseCase
import legal.FetchPrivacyPolicyUseCase
import legal.FetchTermsAndConditionsUseCase
import app.usecase2.LoadItemsUseCase
import app.usecase2.MediaCleanupAction
import app.usecase2.ObserveMediaListUseCase
import app.usecase2.ObserveMediaUseCase
import app.location.HomeLocationStore
import app.map2.SummaryLoader
import app.media3.MediaRepository
import app.media3.MediaStoreRepository
import app.upload.media.CopyAndUploadUseCase
import app.upload.media.LocalMediaItemUseCase
import app.mediaselection.DeleteRemoteMediaViewModel
import app.mediaselection.LinkMediaViewModel
import app.mediaselection.RemoveFromAlbumViewModel
import app.mediaselection.RemoveFromEventViewModel
import app.memories.Event
import news.FetchAllNewsUseCase
import partner.GetTradingPartnerLogoUrlUseCase
import password.MinPasswordLengthViewModel
import passwordstrength.PasswordStrengthUseCase
import permissions.state.GateViewModel
import photo.media.usecase.FetchMetadataUseCase
import photo.media.usecase.MediaLocationUpdater
import photo.media.usecase.PhotosOfTheDayUseCase
import photo.media.usecase.RemoveLocationUseCase
import photo.media.usecase.SetRatingUseCase
import photo.media.usecase.UpdatePhotoFilenameUseCase
import photo.media.usecase.UpdateUserCommentUseCase
import app.repository.RepositoryLoader
import app.account.policy.PasswordPolicyFetcher
import products.ProductsRepository
import projectdata.ChangeProjectCoverUseCase
import projectdata.CheckAlbumTypeIsProductUseCase
import projectdata.CheckAlbumTypeIsProjectUseCase
import projectdata.FetchFilteredProductsUseCase
import projectdata.FetchFilteredProjectsUseCase
import projectdata.FetchProductDataUseCase
import projectdata.FetchProductsFilterStateUseCase
import projectdata.FetchProjectDataUseCase
import projectdata.FetchProjectPreviewsUseCase
import projectdata.FetchProjectsFilterStateUseCase
import app.projects.ProjectsRepositoryImpl
import app.domain.user.GetUserInfoUseCase
import app.domain.user.ToggleUserSettingUseCase
import app.user.UserUpdateTask
import reorder.GetReorderUrlUseCase
import search.GetSearchHistory
import search.SearchQuery
import search.SearchSuggestions
import app.account2.SessionRepository
import app.settings2.SettingsStore
import sharing.usecase.MediaListMergeUseCase
import sharing.usecase.SharingRoutingUseCase
import sharing2.AlbumSharingImpl
import sharing2.LegacyAlbumSharing
import sharing2.ProductSharingImpl
import sharing2.SharingRepository
import suggestions.SuggestionsLoader
import app.survey.usecase.FetchCompletedSurveyIds
import app.survey.usecase.MarkSurveyCompleted
import app.survey.usecase.ResetCompletedSurveys
import tags.TagsRepository
import tagsedit.ChangeTagsCoverUseCase
import textresources.TextResourceRepository
import transfer.TransferRepository
import transferusecase.CancelAllTransfersUseCase
import transferusecase.CancelSingleTransferUseCase
import transferusecase.FetchAllTransferUseCase
import transferusecase.PruneFinishedWorkerUseCase
import transferusecase.RequeueAllTransfersUseCase
import trashbin.TrashBinItemRemover
import trashbin.TrashBinLoader
import trashbin.TrashBinPurger
import trashbin.TrashBinSync
import app.upload.AlbumUploadCreator
import app.upload.EventUploader
import app.upload.UploadMediaTask
import app.upload.UploadMediaUseCase
import app.account3.UserAccountRepository
import app.viewmodel.AlbumDownloadViewModel
import app.viewmodel.CopyLinkedContainerViewModel
import app.viewmodel.DeleteAlbumViewModel
import app.viewmodel.DeleteEventViewModel
import app.viewmodel.DeleteProjectViewModel
import app.viewmodel.DownloadAlbumViewModel

/**
 * Builds the single ViewModelProvider.Factory that screens use to obtain their ViewModels. The
 * class holds no state of its own, so it only forwards what it is given.
 */
class ViewModelFactoryModule {

    /**
     * Every dependency arrives as a javax.inject.Provider rather than as an instance. Nothing is
     * built when this method runs; each object is built or fetched only when its get() is called.
     * A screen that needs few dependencies therefore never forces the rest of this large graph to
     * be built. Whether get() returns a fresh object or a shared one depends on how that type is
     * bound, not on this method. Adding a parameter here does nothing on its own; it must also be
     * passed to ViewModelFactory below, or it is never used.
     */
    fun provideViewModelFactory(
        applicationPreferences: Provider<SettingsStore>,
        localMediaRepository: Provider<MediaRepository>,
        getLocalMediaItems: Provider<ObserveMediaListUseCase>,
        getLocalMediaUpdateState: Provider<ObserveMediaUseCase>,
        updateLocalMediaSource: Provider<MediaCleanupAction>,
        searchFilterRepository: Provider<FilterRepository>,
        eventRepository: Provider<RemoteEventRepository>,
        facesClusterRepository: Provider<FacesClusterRepository>,
        tagsRepository: Provider<TagsRepository>,
        geoRepository: Provider<GeoRepository>,
        fetchRecognitionOptionsUseCase: Provider<LoadItemsUseCase>,
        fetchPhotosOfTheDayUseCaseWidget: Provider<PhotosOfTheDayUseCase>,
        sessionRepository: Provider<SessionRepository>,
        passwordStrengthUseCase: Provider<PasswordStrengthUseCase>,
        enabledDirsPreferences: Provider<EnabledDirsPreferences>,
        locationPreferences: Provider<HomeLocationStore>,
        albumRepository: Provider<AlbumApiClient>,
        userRepository: Provider<UserAccountRepository>,
        textResourceRepository: Provider<TextResourceRepository>,
        albumSharingRepository: Provider<AlbumSharingImpl>,
        eventSharingRepository: Provider<LegacyAlbumSharing>,
        projectSharingRepository: Provider<SharingRepository>,
        productSharingRepository: Provider<ProductSharingImpl>,
        projectsRepository: Provider<ProjectsRepositoryImpl>,
        orderedProductsRepository: Provider<ProductsRepository>,
        kMediaStore: Provider<MediaStoreRepository>,
        changeLoginMailUseCase: Provider<ChangeEmailUseCase>,
        changePasswordUseCase: Provider<ChangePasswordUseCase>,
        uploadIntoNewAlbumUseCase: Provider<AlbumUploadCreator>,
        uploadIntoNewEventUseCase: Provider<EventUploader>,
        uploadUseCase: Provider<UploadMediaUseCase>,
        fetchMediaUseCase: Provider<FetchMediaUseCase>,
        transferRepository: Provider<TransferRepository>,
        downloadUseCase: Provider<TransferDownloadStarter>,
        downloadForSharingUseCase: Provider<MediaDownloadUseCase>,
        copyFileToInternalDirUseCase: Provider<CopyMediaUseCase>,
        fetchSuggestionUseCase: Provider<SuggestionsLoader>,
        createAlbumUseCase: Provider<CreateAlbumUseCase>,
        createEventUseCase: Provider<CreateEventUseCase>,
        createEmptyAlbumUseCase: Provider<AlbumCreateUseCase>,
        fetchMetadataUseCase: Provider<FetchMetadataUseCase>,
        updateUserCommentUseCase: Provider<UpdateUserCommentUseCase>,
        updatePhotoFilenameUseCase: Provider<UpdatePhotoFilenameUseCase>,
        changeMediaRatingUseCase: Provider<SetRatingUseCase>,
        changeFaceCoverUseCase: Provider<FaceClusterUseCase>,
        changeTagsCoverUseCase: Provider<ChangeTagsCoverUseCase>,
        changeProjectCoverUseCase: Provider<ChangeProjectCoverUseCase>,
        connectivityProvider: Provider<ConnectivityProvider>,
        changeAlbumCoverUseCase: Provider<AlbumLoadUseCase>,
        changeEventCoverUseCase: Provider<SaveEventUseCase>,
        fetchProjectsFilterStateUseCase: Provider<FetchProjectsFilterStateUseCase>,
        fetchProjectDataUseCase: Provider<FetchProjectDataUseCase>,
        fetchProductDataUseCase: Provider<FetchProductDataUseCase>,
        fetchProductsFilterStateUseCase: Provider<FetchProductsFilterStateUseCase>,
        checkAlbumTypeIsProjectUseCase: Provider<CheckAlbumTypeIsProjectUseCase>,
        checkAlbumTypeIsProductUseCase: Provider<CheckAlbumTypeIsProductUseCase>,
        fetchFilteredProjectsUseCase: Provider<FetchFilteredProjectsUseCase>,
        fetchFilteredProductsUseCase: Provider<FetchFilteredProductsUseCase>,
        fetchProjectPreviewsUseCase: Provider<FetchProjectPreviewsUseCase>,
        changeAlbumNameUseCase: Provider<AlbumRenameUseCase>,
        changeEventNameAndDateUseCase: Provider<UpdateAlbumRangeUseCase>,
        changeFaceNameUseCase: Provider<FaceClusterFetcher>,
        changeFaceVisibilityUseCase: Provider<FaceClusterIdsUseCase>,
        sendMediaUploadUseCase: Provider<UploadMediaTask>,
        copyAndUploadFilesUseCase: Provider<CopyAndUploadUseCase>,
        fetchLocationAlbumUseCase: Provider<SummaryLoader>,
        mergeFacesUseCase: Provider<MergeFacesUseCase>,
        deleteAlbumViewModel: Provider<DeleteAlbumViewModel>,
        deleteProjectViewModel: Provider<DeleteProjectViewModel>,
        deleteEventViewModel: Provider<DeleteEventViewModel>,
        downloadAlbumViewModel: Provider<DownloadAlbumViewModel>,
        downloadEventViewModel: Provider<AlbumDownloadViewModel>,
        copyLinkedContainerViewModel: Provider<CopyLinkedContainerViewModel>,
        removeFromAlbumViewModelDelegate: Provider<RemoveFromAlbumViewModel>,
        removeFromEventViewModelDelegate: Provider<RemoveFromEventViewModel>,
        deleteMediaViewModel: Provider<DeleteRemoteMediaViewModel>,
        linkToContainerViewModel: Provider<LinkMediaViewModel>,
        fetchAllTransferUseCase: Provider<FetchAllTransferUseCase>,
        cancelAllTransfersUseCase: Provider<CancelAllTransfersUseCase>,
        cancelSingleTransferUseCase: Provider<CancelSingleTransferUseCase>,
        deleteLocalMediaUseCase: Provider<DeleteLocalMediaUseCase>,
        removeMediaLocationUseCase: Provider<RemoveLocationUseCase>,
        changeMediaLocationUseCase: Provider<MediaLocationUpdater>,
        resendConfirmEmailUseCase: Provider<UserUpdateTask>,
        searchActionUseCase: Provider<SearchQuery>,
        searchSuggestFlowUseCase: Provider<SearchSuggestions>,
        getSearchHistoryUseCase: Provider<GetSearchHistory>,
        fetchLocationByIdUseCase: Provider<RepositoryLoader>,
        pruneFinishedWorkerUseCase: Provider<PruneFinishedWorkerUseCase>,
        fetchPrivacyPolicyUseCase: Provider<FetchPrivacyPolicyUseCase>,
        fetchTermsAndConditionsUseCase: Provider<FetchTermsAndConditionsUseCase>,
        fetchImprintTextUseCase: Provider<FetchImprintTextUseCase>,
        minPasswordLengthViewModel: Provider<MinPasswordLengthViewModel>,
        getClusteredEvents: Provider<ClusteredEventsFlow<Event>>,
        getDashboardTiles: Provider<GetDashboardTilesUseCase>,
        requiresStorageViewModelDelegate: Provider<GateViewModel>,
        getStorageStateDataUseCase: Provider<AccountOverviewUseCase>,
        getRecognitionOptionsStatus: Provider<GetUserInfoUseCase>,
        setRecognitionOptions: Provider<ToggleUserSettingUseCase>,
        removeFaceNameUseCase: Provider<RemoveFaceNameUseCase>,
        addToFaceContainerUseCase: Provider<TagBoxFacesUseCase>,
        getAllNamedFacesUseCase: Provider<AlbumsLoadUseCase>,
        requeueAllTransfersUseCase: Provider<RequeueAllTransfersUseCase>,
        fetchTrashBinContentUseCase: Provider<TrashBinLoader>,
        removeAllTrashBinContentUseCase: Provider<TrashBinSync>,
        removeTrashBinContentUseCase: Provider<TrashBinItemRemover>,
        recoverTrashBinContentUseCase: Provider<TrashBinPurger>,
        deleteAccountUseCase: Provider<DeleteAccountUseCase>,
        fetchAllNewsUseCase: Provider<FetchAllNewsUseCase>,
        unshareElementsUseCase: Provider<SharingRoutingUseCase>,
        fetchAllSharedElementsUseCase: Provider<MediaListMergeUseCase>,
        getSurveyIdsOfUserUseCase: Provider<FetchCompletedSurveyIds>,
        completeOrIgnoreSurveyUseCase: Provider<MarkSurveyCompleted>,
        getReorderUrlUseCase: Provider<GetReorderUrlUseCase>,
        getTradingPartnerLogoUrlUseCase: Provider<GetTradingPartnerLogoUrlUseCase>,
        locateMediaUseCase: Provider<LocalMediaItemUseCase>,
        resetSurveyUseCase: Provider<ResetCompletedSurveys>,
        passwordPolicyRepository: Provider<PasswordPolicyFetcher>,
    ): ViewModelProvider.Factory {
        // Each Provider is passed on unchanged, and ViewModelFactory decides when to call get().
        // Every argument is named, so the order here does not need to match the order of the
        // parameters above, and reordering either list is harmless. Several arguments are passed
        // under a different name than the parameter they come from, for example
        // locationPreferences to locationRepo, textResourceRepository to
        // localizedErrorMessageProvider and deleteMediaViewModel to
        // deleteRemoteMediaViewModelDelegate. When renaming, match by the name on the left of each
        // "=" and check the type, not the local name. Some arguments are themselves ViewModel
        // types passed as delegates, such as the delete, download, link and remove view models.
        // They also stay behind a Provider, so each is created only when a ViewModel that uses it
        // is built. The result must satisfy ViewModelProvider.Factory, because that is the
        // declared return type.
        return ViewModelFactory(
            sessionRepository = sessionRepository,
            getClusteredEvents = getClusteredEvents,
            locationRepo = locationPreferences,
            getLocalMediaUpdateState = getLocalMediaUpdateState,
            updateLocalMediaSource = updateLocalMediaSource,
            applicationPreferences = applicationPreferences,
            getLocalMediaItems = getLocalMediaItems,
            localMediaRepository = localMediaRepository,
            uploadUseCase = uploadUseCase,
            fetchMediaUseCase = fetchMediaUseCase,
            searchFilterRepository = searchFilterRepository,
            changeMediaRatingUseCase = changeMediaRatingUseCase,
            removeMediaLocationUseCase = removeMediaLocationUseCase,
            transferRepository = transferRepository,
            enabledDirsPreferences = enabledDirsPreferences,
            kMediaStore = kMediaStore,
            changeAlbumCoverUseCase = changeAlbumCoverUseCase,
            changeAlbumNameUseCase = changeAlbumNameUseCase,
            deleteAlbumViewModelDelegate = deleteAlbumViewModel,
            downloadAlbumViewModelDelegate = downloadAlbumViewModel,
            copyLinkedContainerItemsUseCase = copyLinkedContainerViewModel,
            albumRepository = albumRepository,
            createEmptyAlbumUseCase = createEmptyAlbumUseCase,
            fetchProjectsFilterStateUseCase = fetchProjectsFilterStateUseCase,
            fetchFilteredProjectsUseCase = fetchFilteredProjectsUseCase,
            checkAlbumIsProjectUseCase = checkAlbumTypeIsProjectUseCase,
            eventRepository = eventRepository,
            changeEventCoverUseCase = changeEventCoverUseCase,
            changeEventNameAndDateUseCase = changeEventNameAndDateUseCase,
            deleteEventViewModelDelegate = deleteEventViewModel,
            createEventUseCase = createEventUseCase,
            downloadEventViewModelDelegate = downloadEventViewModel,
            faceRepository = facesClusterRepository,
            changeFaceCoverUseCase = changeFaceCoverUseCase,
            userRepository = userRepository,
            changeFaceNameUseCase = changeFaceNameUseCase,
            mergeFacesUseCase = mergeFacesUseCase,
            changeFaceVisibilityUseCase = changeFaceVisibilityUseCase,
            tagsRepository = tagsRepository,
            changeTagsCoverUseCase = changeTagsCoverUseCase,
            projectsRepository = projectsRepository,
            changeProjectCoverUseCase = changeProjectCoverUseCase,
            deleteProjectViewModelDelegate = deleteProjectViewModel,
            orderedProductsRepository = orderedProductsRepository,
            fetchProjectPreviewsUseCase = fetchProjectPreviewsUseCase,
            fetchProductDataUseCase = fetchProductDataUseCase,
            fetchProductsFilterStateUseCase = fetchProductsFilterStateUseCase,
            fetchFilteredProductsUseCase = fetchFilteredProductsUseCase,
            checkAlbumIsProductUseCase = checkAlbumTypeIsProductUseCase,
            geoRepository = geoRepository,
            fetchLocationAlbumUseCase = fetchLocationAlbumUseCase,
            fetchLocationByIdUseCase = fetchLocationByIdUseCase,
            albumSharingRepository = albumSharingRepository,
            eventSharingRepository = eventSharingRepository,
            projectSharingRepository = projectSharingRepository,
            productSharingRepository = productSharingRepository,
            resendConfirmEmailUseCase = resendConfirmEmailUseCase,
            localizedErrorMessageProvider = textResourceRepository,
            passwordPoliciesProvider = passwordPolicyRepository,
            connectivityProvider = connectivityProvider,
            minPasswordLengthViewModelDelegate = minPasswordLengthViewModel,
            updateEmailUseCase = changeLoginMailUseCase,
            getPasswordStrengthUseCase = passwordStrengthUseCase,
            updatePasswordUseCase = changePasswordUseCase,
            getStorageStateDataUseCase = getStorageStateDataUseCase,
            fetchTermsAndConditionsUseCase = fetchTermsAndConditionsUseCase,
            fetchPrivacyPolicyUseCase = fetchPrivacyPolicyUseCase,
            fetchImprintTextUseCase = fetchImprintTextUseCase,
            fetchAllTransferUseCase = fetchAllTransferUseCase,
            cancelAllTransfersUseCase = cancelAllTransfersUseCase,
            cancelSingleTransferUseCase = cancelSingleTransferUseCase,
            requeueAllTransfersUseCase = requeueAllTransfersUseCase,
            pruneFinishedWorkerUseCase = pruneFinishedWorkerUseCase,
            deleteLocalMediaUseCase = deleteLocalMediaUseCase,
            uploadIntoNewAlbumUseCase = uploadIntoNewAlbumUseCase,
            uploadIntoNewEventUseCase = uploadIntoNewEventUseCase,
            fetchSuggestionUseCase = fetchSuggestionUseCase,
            createAlbumUseCase = createAlbumUseCase,
            downloadUseCase = downloadUseCase,
            linkToContainerViewModelDelegate = linkToContainerViewModel,
            removeFromAlbumViewModelDelegate = removeFromAlbumViewModelDelegate,
            removeFromEventViewModelDelegate = removeFromEventViewModelDelegate,
            deleteRemoteMediaViewModelDelegate = deleteMediaViewModel,
            sendMediaUploadUseCase = sendMediaUploadUseCase,
            copyAndUploadFilesUseCase = copyAndUploadFilesUseCase,
            findLocalMediaItemUseCase = locateMediaUseCase,
            downloadForSharingUseCase = downloadForSharingUseCase,
            copyFileToInternalDirUseCase = copyFileToInternalDirUseCase,
            mediaFileMetadataFetcher = fetchMetadataUseCase,
            updateMediaDescriptionUseCase = updateUserCommentUseCase,
            recognitionOptionsFetcher = fetchRecognitionOptionsUseCase,
            fetchPhotosOfTheDayUseCase = fetchPhotosOfTheDayUseCaseWidget,
            updateMediaTitleUseCase = updatePhotoFilenameUseCase,
            requiresStorageViewModelDelegate = requiresStorageViewModelDelegate,
            mediaLocationUpdater = changeMediaLocationUseCase,
            onSearchAction = searchActionUseCase,
            getSearchSuggestions = searchSuggestFlowUseCase,
            getSearchHistory = getSearchHistoryUseCase,
            fetchProjectDataUseCase = fetchProjectDataUseCase,
            getDashboardTiles = getDashboardTiles,
            resetCompletedSurveys = resetSurveyUseCase,
            recognitionSettingsProvider = getRecognitionOptionsStatus,
            recognitionOptionsSetter = setRecognitionOptions,
            fetchTrashBinContentUseCase = fetchTrashBinContentUseCase,
            removeAllTrashBinContentUseCase = removeAllTrashBinContentUseCase,
            removeTrashBinContentUseCase = removeTrashBinContentUseCase,
            recoverTrashBinContentUseCase = recoverTrashBinContentUseCase,
            fetchAllSharedElements = fetchAllSharedElementsUseCase,
            unshareElements = unshareElementsUseCase,
            namedFacesCacheFactory = getAllNamedFacesUseCase,
            removeFaceFromContainerUseCase = removeFaceNameUseCase,
            addToFaceContainerUseCase = addToFaceContainerUseCase,
            deleteAccountUseCase = deleteAccountUseCase,
            fetchAllNewsUseCase = fetchAllNewsUseCase,
            getReorderUrlUseCase = getReorderUrlUseCase,
            tradingPartnerLogoUrlUseCase = getTradingPartnerLogoUrlUseCase,
            getCompletedSurveyIdsUseCase = getSurveyIdsOfUserUseCase,
            completeOrIgnoreSurveyUseCase = completeOrIgnoreSurveyUseCase,
        )
    }
}
