/*
 * Builds the ViewModelProvider.Factory that Android's ViewModel machinery uses, by taking one
 * javax.inject.Provider per dependency and handing them all to a ViewModelFactory constructor.
 * Data flows one way: a caller supplies the Providers to provideViewModelFactory, which passes
 * each one on as a named argument and returns the new factory, and nothing is resolved or stored
 * along the way. Many imports carry an "as" alias, so the type names in the parameter list often
 * differ from the class names: PasswordStrengthUseCase is PasswordPolicyFetcher,
 * FaceClusterUseCase is faces.ChangeCoverUseCase, and TagsRepository is tags.TagsRepositoryImpl.
 */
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
import app.usecase.CreateAlbumUseCase
import app.usecase.CreateEventUseCase
import usecase.GetDashboardTilesUseCase
import de.obberix.myphotos.feature.faces.MergeFacesUseCase
import de.obberix.myphotos.usecase.media.FetchMediaUseCase
import app.deletion.DeleteLocalMediaUseCase
import download.MediaDownloadUseCase
import download.TransferDownloadStarter
import app.event.remote.RemoteEventRepository
import app.usecase.SaveEventUseCase
import app.usecase.UpdateAlbumRangeUseCase
import app.faces.FacesRepository as FacesClusterRepository
import faces.AlbumsLoadUseCase
import faces.FaceClusterFetcher
import faces.FaceClusterIdsUseCase
import faces.ChangeCoverUseCase as FaceClusterUseCase
import faces.RemoveFaceNameUseCase
import faces.TagBoxFacesUseCase
import app.filter2.FilterRepository
import app.geo.GeoRepository
import javax.inject.Provider
import usecase.FetchImprintTextUseCase
import usecase.FetchPrivacyPolicyUseCase
import usecase.FetchTermsAndConditionsUseCase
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
import app.usecase.FetchAllNewsUseCase
import tradingpartner.GetTradingPartnerLogoUrlUseCase
import password.MinPasswordLengthViewModel
import app.account.policy.PasswordPolicyFetcher as PasswordStrengthUseCase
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
import orderedproducts.ProductsRepository
import cover.ChangeCoverUseCase as ChangeProjectCoverUseCase
import app.search.usecase.OrderedProductAlbumFinder as CheckAlbumTypeIsProductUseCase
import app.search.usecase.CheckAlbumTypeIsProjectUseCase
import usecases.FetchFilteredProductsUseCase
import app.search.usecase.FetchFilteredProjectsUseCase
import app.search.usecase.FetchProductDataUseCase
import usecases.FetchProductsFilterStateUseCase
import app.search.usecase.FetchProjectDataUseCase
import app.search.usecase.OrderAlbumPagesUseCase as FetchProjectPreviewsUseCase
import app.search.usecase.FetchProjectsFilterStateUseCase
import app.projects.ProjectsRepositoryImpl
import app.domain.user.GetUserInfoUseCase
import app.domain.user.ToggleUserSettingUseCase
import app.user.UserUpdateTask
import usecase.GetReorderUrlUseCase
import app.search.usecase.GetSearchHistory
import app.search.usecase.SearchQuery
import app.search.usecase.SearchSuggestions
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
import tags.TagsRepositoryImpl as TagsRepository
import cover.ChangeCoverUseCase as ChangeTagsCoverUseCase
import textresources.TextResourceRepository
import transfer.TransferRepository
import app.transfer3.TransferCancelDispatcher as CancelAllTransfersUseCase
import app.transfer3.CancelTransferUseCase as CancelSingleTransferUseCase
import app.transfer3.GetTransfersUseCase as FetchAllTransferUseCase
import app.transfer3.ResumeTransfersUseCase as PruneFinishedWorkerUseCase
import app.transfer3.RestartTransfersOnStartUseCase as RequeueAllTransfersUseCase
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
 * Has no fields and no constructor parameters, so it keeps no state between calls, and each call
 * to provideViewModelFactory builds a separate ViewModelFactory; how many factories the app keeps
 * is decided by whoever calls it. Because the class takes no arguments, it can be created
 * directly. The method can then be tried with Providers written in place, such as Provider {
 * fakeRepository }, which works because javax.inject.Provider is a single-method Java interface.
 * This lets a maintainer check a rewiring without building the rest of the graph.
 */
class ViewModelFactoryModule {

    /**
     * Every parameter is passed on to the constructor below, and none is read or called here.
     * Watch the aliased types. passwordStrengthUseCase and passwordPolicyRepository are both
     * Provider<PasswordPolicyFetcher>, and changeTagsCoverUseCase and changeProjectCoverUseCase
     * are both Provider<cover.ChangeCoverUseCase>. Swapping either pair in the argument list still
     * compiles, so the type check gives no protection there. By contrast, changeFaceCoverUseCase
     * has the separate type faces.ChangeCoverUseCase. A new dependency needs both a parameter here
     * and a matching named argument below; a parameter that is not passed on reaches no ViewModel.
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
        // locationPreferences to homeLocationStoreProvider, textResourceRepository to
        // textResourceRepositoryProvider and deleteMediaViewModel to
        // deleteRemoteMediaViewModelProvider. When renaming, match by the name on the left of each
        // "=" and check the type, not the local name. Some arguments are themselves ViewModel
        // types passed as delegates, such as the delete, download, link and remove view models.
        // They also stay behind a Provider, so each is created only when a ViewModel that uses it
        // is built. The result must satisfy ViewModelProvider.Factory, because that is the
        // declared return type.
        return ViewModelFactory(
            sessionRepositoryProvider = sessionRepository,
            clusteredEventsFlowProvider = getClusteredEvents,
            homeLocationStoreProvider = locationPreferences,
            observeMediaUseCaseProvider = getLocalMediaUpdateState,
            mediaCleanupActionProvider = updateLocalMediaSource,
            settingsStoreProvider = applicationPreferences,
            observeMediaListUseCaseProvider = getLocalMediaItems,
            mediaRepositoryProvider = localMediaRepository,
            uploadMediaUseCaseProvider = uploadUseCase,
            fetchMediaUseCaseProvider = fetchMediaUseCase,
            filterRepositoryProvider = searchFilterRepository,
            setRatingUseCaseProvider = changeMediaRatingUseCase,
            removeLocationUseCaseProvider = removeMediaLocationUseCase,
            transferRepositoryProvider = transferRepository,
            enabledDirsPreferencesProvider = enabledDirsPreferences,
            mediaStoreRepositoryProvider = kMediaStore,
            albumLoadUseCaseProvider = changeAlbumCoverUseCase,
            albumRenameUseCaseProvider = changeAlbumNameUseCase,
            deleteAlbumViewModelProvider = deleteAlbumViewModel,
            downloadAlbumViewModelProvider = downloadAlbumViewModel,
            copyLinkedContainerViewModelProvider = copyLinkedContainerViewModel,
            albumApiClientProvider = albumRepository,
            albumCreateUseCaseProvider = createEmptyAlbumUseCase,
            fetchProjectsFilterStateUseCaseProvider = fetchProjectsFilterStateUseCase,
            fetchFilteredProjectsUseCaseProvider = fetchFilteredProjectsUseCase,
            checkAlbumTypeIsProjectUseCaseProvider = checkAlbumTypeIsProjectUseCase,
            remoteEventRepositoryProvider = eventRepository,
            saveEventUseCaseProvider = changeEventCoverUseCase,
            updateAlbumRangeUseCaseProvider = changeEventNameAndDateUseCase,
            deleteEventViewModelProvider = deleteEventViewModel,
            createEventUseCaseProvider = createEventUseCase,
            albumDownloadViewModelProvider = downloadEventViewModel,
            facesRepositoryProvider = facesClusterRepository,
            faceClusterUseCaseProvider = changeFaceCoverUseCase,
            userAccountRepositoryProvider = userRepository,
            faceClusterFetcherProvider = changeFaceNameUseCase,
            mergeFacesUseCaseProvider = mergeFacesUseCase,
            faceClusterIdsUseCaseProvider = changeFaceVisibilityUseCase,
            albumRepositoryProvider = tagsRepository,
            albumOptionsStoreProvider = changeTagsCoverUseCase,
            projectsRepositoryImplProvider = projectsRepository,
            projectDetailUseCaseProvider = changeProjectCoverUseCase,
            deleteProjectViewModelProvider = deleteProjectViewModel,
            productsRepositoryProvider = orderedProductsRepository,
            fetchProjectsUseCaseProvider = fetchProjectPreviewsUseCase,
            fetchProductDataUseCaseProvider = fetchProductDataUseCase,
            fetchProjectListUseCaseProvider = fetchProductsFilterStateUseCase,
            projectCountUseCaseProvider = fetchFilteredProductsUseCase,
            projectPreviewUseCaseProvider = checkAlbumTypeIsProductUseCase,
            geoRepositoryProvider = geoRepository,
            summaryLoaderProvider = fetchLocationAlbumUseCase,
            repositoryLoaderProvider = fetchLocationByIdUseCase,
            albumSharingImplProvider = albumSharingRepository,
            legacyAlbumSharingProvider = eventSharingRepository,
            sharingRepositoryProvider = projectSharingRepository,
            productSharingImplProvider = productSharingRepository,
            userUpdateTaskProvider = resendConfirmEmailUseCase,
            textResourceRepositoryProvider = textResourceRepository,
            passwordPolicyFetcherProvider = passwordPolicyRepository,
            registrationRepositoryProvider = connectivityProvider,
            preferencesStoreProvider = minPasswordLengthViewModel,
            changeEmailUseCaseProvider = changeLoginMailUseCase,
            passwordRepositoryProvider = passwordStrengthUseCase,
            changePasswordUseCaseProvider = changePasswordUseCase,
            accountOverviewUseCaseProvider = getStorageStateDataUseCase,
            fetchTermsAndConditionsUseCaseProvider = fetchTermsAndConditionsUseCase,
            fetchImprintTextUseCaseProvider = fetchPrivacyPolicyUseCase,
            fetchImprintUseCaseProvider = fetchImprintTextUseCase,
            transferRequestUseCaseProvider = fetchAllTransferUseCase,
            transferCancelUseCaseProvider = cancelAllTransfersUseCase,
            transferQueryUseCaseProvider = cancelSingleTransferUseCase,
            transferObserveUseCaseProvider = requeueAllTransfersUseCase,
            transferStatusUseCaseProvider = pruneFinishedWorkerUseCase,
            deleteLocalMediaUseCaseProvider = deleteLocalMediaUseCase,
            albumUploadCreatorProvider = uploadIntoNewAlbumUseCase,
            eventUploaderProvider = uploadIntoNewEventUseCase,
            suggestionsLoaderProvider = fetchSuggestionUseCase,
            createAlbumUseCaseProvider = createAlbumUseCase,
            transferDownloadStarterProvider = downloadUseCase,
            linkMediaViewModelProvider = linkToContainerViewModel,
            removeFromAlbumViewModelProvider = removeFromAlbumViewModelDelegate,
            removeFromEventViewModelProvider = removeFromEventViewModelDelegate,
            deleteRemoteMediaViewModelProvider = deleteMediaViewModel,
            uploadMediaTaskProvider = sendMediaUploadUseCase,
            copyAndUploadUseCaseProvider = copyAndUploadFilesUseCase,
            localMediaItemUseCaseProvider = locateMediaUseCase,
            mediaDownloadUseCaseProvider = downloadForSharingUseCase,
            copyMediaUseCaseProvider = copyFileToInternalDirUseCase,
            fetchMetadataUseCaseProvider = fetchMetadataUseCase,
            updateUserCommentUseCaseProvider = updateUserCommentUseCase,
            loadItemsUseCaseProvider = fetchRecognitionOptionsUseCase,
            photosOfTheDayUseCaseProvider = fetchPhotosOfTheDayUseCaseWidget,
            updatePhotoFilenameUseCaseProvider = updatePhotoFilenameUseCase,
            gateViewModelProvider = requiresStorageViewModelDelegate,
            mediaLocationUpdaterProvider = changeMediaLocationUseCase,
            searchQueryProvider = searchActionUseCase,
            searchSuggestionsProvider = searchSuggestFlowUseCase,
            getSearchHistoryProvider = getSearchHistoryUseCase,
            fetchProjectDataUseCaseProvider2 = fetchProjectDataUseCase,
            getDashboardTilesUseCaseProvider = getDashboardTiles,
            resetCompletedSurveysProvider = resetSurveyUseCase,
            getUserInfoUseCaseProvider = getRecognitionOptionsStatus,
            toggleUserSettingUseCaseProvider = setRecognitionOptions,
            trashBinLoaderProvider = fetchTrashBinContentUseCase,
            trashBinSyncProvider = removeAllTrashBinContentUseCase,
            trashBinItemRemoverProvider = removeTrashBinContentUseCase,
            trashBinPurgerProvider = recoverTrashBinContentUseCase,
            mediaListMergeUseCaseProvider = fetchAllSharedElementsUseCase,
            sharingRoutingUseCaseProvider = unshareElementsUseCase,
            albumsLoadUseCaseProvider = getAllNamedFacesUseCase,
            faceSearchUseCaseProvider = removeFaceNameUseCase,
            tagBoxFacesUseCaseProvider = addToFaceContainerUseCase,
            deleteAccountUseCaseProvider = deleteAccountUseCase,
            fetchAllNewsUseCaseProvider = fetchAllNewsUseCase,
            getReorderUrlUseCaseProvider = getReorderUrlUseCase,
            getTradingPartnerLogoUrlUseCaseProvider = getTradingPartnerLogoUrlUseCase,
            fetchCompletedSurveyIdsProvider = getSurveyIdsOfUserUseCase,
            markSurveyCompletedProvider = completeOrIgnoreSurveyUseCase,
        )
    }
}
