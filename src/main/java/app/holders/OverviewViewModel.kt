/*
 * Backs an album overview screen that shows either projects or ordered products, chosen by
 * filterType. fetchRemoteAlbums merges both kinds into one list, and allAlbums narrows it back
 * down to the active type. syncAlbums, onAlbumsLoaded and refresh all branch on filterType: the
 * project branch defers to the base class or the project use cases, and the product branch runs
 * the product use cases. Delete and restore calls go to deleteProjectViewModel, whose LiveData is
 * re-exposed here and whose error events are routed to onErrorAction. Preview screens get their
 * own state: a product data StateFlow, project preview LiveData, two loaded flags and zoom data.
 */
package app.holders

import app.search.usecase.OrderedProductAlbumFinder as CheckAlbumTypeIsProductUseCase
import app.search.usecase.CheckAlbumTypeIsProjectUseCase
import usecases.FetchFilteredProductsUseCase
import app.search.usecase.FetchFilteredProjectsUseCase
import app.search.usecase.FetchProductDataUseCase
import usecases.FetchProductsFilterStateUseCase
import app.search.usecase.OrderAlbumPagesUseCase as FetchProjectPreviewsUseCase
import app.search.usecase.FetchProjectsFilterStateUseCase

import albums.overview.AlbumOverviewViewModel

import app.account2.SessionRepository
import app.event.Event
import app.event.observeEvent
import app.projects.Preview
import app.projects.ProjectsRepositoryImpl
import app.search.ContainerType
import app.settings2.SettingsStore
import app.sort.SortMode
import app.ui.profile.FilterType
import app.usecase2.execute
import app.usecase2.handleResultSuspend
import app.viewmodel.DeleteProjectViewModel

import account.model.Album
import account.model.hasActiveItems

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import de.obberix.myphotos.client.orderedProducts.OrderedProductResponse
import app.auth.errors.AppError as OnlineError

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import orderedproducts.OrderedProductMapper
import orderedproducts.ProductsRepository

import projects.detail.ProductPreviewState
import projects.detail.ZoomData

class OverviewViewModel(
    private val preferences: SettingsStore,
    private val repository: ProjectsRepositoryImpl,
    private val orderedProductsRepository: ProductsRepository,
   private val fetchProjectsFilterStateUseCase: FetchProjectsFilterStateUseCase,
    private val fetchFilteredProjectsUseCase: FetchFilteredProjectsUseCase,
    private val checkAlbumTypeIsProjectUseCase: CheckAlbumTypeIsProjectUseCase,
    private val fetchProjectPreviewsUseCase: FetchProjectPreviewsUseCase,
    private val fetchProductDataUseCase: FetchProductDataUseCase,
    val fetchProductsFilterStateUseCase: FetchProductsFilterStateUseCase,
    val fetchFilteredProductsUseCase: FetchFilteredProductsUseCase,
    private val checkAlbumTypeIsProductUseCase: CheckAlbumTypeIsProductUseCase,
    override val sessionRepository: SessionRepository,
    private val deleteProjectViewModel: DeleteProjectViewModel,
    sortOverviewBy: SortMode = SortMode.valueOf(preferences.sortProjectsOverview)
) : AlbumOverviewViewModel() {

    /**
     * Forwards each error event from deleteProjectViewModel's message stream to onErrorAction;
     * init calls it once.
     */
    private fun observeErrors() {

        mutableErrorEvent.observeEvent(message) {
            onErrorAction(it)
        }

    }


    /**
     * These three overrides give the base class the project-side use cases; the product branches
     * below call the product use cases directly.
     */
    override val remoteSource = fetchProjectsFilterStateUseCase

    override val selectionRule = checkAlbumTypeIsProjectUseCase

    override val albumSource = fetchFilteredProjectsUseCase

    /**
     * Starts from the stored preference; assigning sorting changes only this copy until resetAlbumOrder
     * saves it.
     */
    private var sortOverviewBy: SortMode = sortOverviewBy

    val currentFilterType: FilterType
        get() = filterType


    override fun createDefaultOptionsMenuState(): OverviewOptionsMenuState = OverviewOptionsMenuState()

    /**
     * Returns a one-element list: EmptyMarker for PRODUCT, and NullMarker for PROJECT and any
     * other type.
     */
    override fun buildOverviewItems(filterType: FilterType): List<Any> =
        when (filterType) {
            FilterType.PROJECT -> listOf(NullMarker)
            FilterType.PRODUCT -> listOf(EmptyMarker)
            else -> listOf(NullMarker)
        }

    /**
     * Recomputed on every read from the merged projects list and the current filterType, so
     * changing filterType changes this result with nothing cached.
     */
    override val allAlbums: List<Album>
        get() = filterAlbumsByType(projects, filterType)

    /**
     * Both lists are built on every call. Albums whose container type is neither Projects nor
     * OrderedProducts end up in neither list. For example, [project P1, product O1] gives [O1] for
     * PRODUCT, and [P1] for PROJECT or any other type.
     */
    private fun filterAlbumsByType(
        albumsToFilter: List<Album>,
        filterType: FilterType
    ): List<Album> {
        val projectAlbums = albumsToFilter.filter {
            it.type is ContainerType.Projects
        }

        val productAlbums = albumsToFilter.filter {
            it.type is ContainerType.OrderedProducts
        }

        return when (filterType) {
            FilterType.PRODUCT -> productAlbums
            else -> projectAlbums
        }
    }

    /**
     * Previews for the project detail screen; projectsLoaded becomes true only after this is set.
     */
    private val projectPreviews = MutableLiveData<List<Preview>>()

    private val productDataState =
        MutableStateFlow(ProductPreviewState())

    private val productDataStateFlow
        get() = productDataState.asStateFlow()

    /**
     * Each flag turns true when its fetch succeeds and is reset together with the other one
     * through setProjectsAndProductsLoaded.
     */
    private val productLoaded = MutableLiveData(false)
    private val projectsLoaded = MutableLiveData(false)

    val projectsDeleteSuccessEvent: LiveData<Event<Unit>>
        get() = deleteProjectViewModel.productResult

    val projectsRestoreSuccessEvent: LiveData<Event<Unit>>
        get() = deleteProjectViewModel.projectResult

    val message: LiveData<Event<OnlineError>>
        get() = deleteProjectViewModel.message

    val deleteEvent: LiveData<Boolean>
        get() = deleteProjectViewModel.loading

    /**
     * Scale 1 with zero offset means no zoom; resetZoomData restores the same value.
     */
    private val zoomData = MutableLiveData(ZoomData(1.0f, Offset.Zero))

    /**
     * Replaces the whole preview state with values mapped from the response, then sets the loaded
     * flag, so an observer reacting to the flag finds the state already filled.
     */
    private fun onProductDataFetched(productData: OrderedProductResponse) {
        productDataState.value = ProductPreviewState(
            product = OrderedProductMapper.toOrderedProduct(productData),
            albumId = productData.id,
            articleGroupId = productData.articleGroupId,
            pages = productData.pages,
            backCoverIndex = productData.backCoverIndex
        )

        productLoaded.value = true
    }

    private fun onProjectPreviewsFetched(previews: List<Preview>) {
        projectPreviews.value = previews
        projectsLoaded.value = true
    }

    override var sorting: SortMode
        get() = sortOverviewBy
        set(sortMode) {
            sortOverviewBy = sortMode
        }

    /**
     * Saves the in-memory sorting under its enum name; the constructor default reads it back with
     * SortMode.valueOf the next time the view model is created.
     */
    override fun resetAlbumOrder() {
        val name = sorting.name
        preferences.sortProjectsOverview = name
    }

    /**
     * filterType must be set first because allAlbums reads it; in the other order the list would
     * be filtered by the old type.
     */
    fun changeFilterType(type: FilterType) {
        filterType = type
        updateFilteredAlbums(allAlbums)
    }

    fun deleteAlbum(album: Album) {
        deleteProjectViewModel.deleteProject(album)
    }

    fun restoreAlbum(album: Album) {
        deleteProjectViewModel.deleteProduct(album)
    }


    /**
     * Runs in viewModelScope. On success the response becomes the product preview state; on
     * failure the error goes to postError and productLoaded stays unchanged.
     */
    fun loadProductData(productId: String) {
        viewModelScope.launch {
            fetchProductDataUseCase.execute(productId)
                .handleResultSuspend(
                    onSuccess = { onProductDataFetched(it) },
                    onError = { postError(it) }
                )
        }
    }

    /**
     * Same pattern as loadProductData, but on success it fills projectPreviews and sets
     * projectsLoaded.
     */
    fun loadProjectPreviews(albumId: String) {
        viewModelScope.launch {
            fetchProjectPreviewsUseCase.execute(albumId)
                .handleResultSuspend(
                    onSuccess = { onProjectPreviewsFetched(it) },
                    onError = { postError(it) }
                )
        }
    }


    fun setZoomData(
        zoomData: ZoomData,
    ) {
        this.zoomData.value = zoomData
    }


    fun resetZoomData() {
        zoomData.value = ZoomData(1.0f, Offset.Zero)
    }

    /**
     * The albums argument is ignored; allAlbums is used. PROJECT syncs through the base class.
     * PRODUCT computes the product filter state asynchronously and reports it through the base
     * class callbacks. Any other type does nothing.
     */
    override fun syncAlbums(albums: List<Album>) {
        when (filterType) {
            FilterType.PROJECT -> {
                super.syncAlbums(allAlbums)
            }

            FilterType.PRODUCT -> {
                viewModelScope.launch {
                    fetchProductsFilterStateUseCase.execute(allAlbums)
                        .handleResultSuspend(
                            onSuccess = { onProjectFilterStateReady(it) },
                            onError = { onProjectFilterStateError(it) }
                        )
                }
            }

            else -> {}
        }

    }

    /**
     * For PRODUCT, the full loaded list (both kinds) is stored in projects and every album id is
     * marked selected. The filter state is synced only if the product subset holds an ordered
     * product; otherwise the filtered list is just refreshed.
     */
    override fun onAlbumsLoaded(albums: List<Album>) {
        when (filterType) {
            FilterType.PROJECT -> {
                super.onAlbumsLoaded(albums)
            }

            FilterType.PRODUCT -> {
                this.projects = albums
                selectedNames = albums.map { it.id }
                if (checkAlbumTypeIsProductUseCase.containsOrderedProduct(allAlbums)){
                    syncAlbums(allAlbums)
                } else {
                    updateFilteredAlbums(allAlbums)
                }
            }

            else -> {}
        }
    }

    /**
     * Sets both flags to the same value, for example false before preview data is loaded again.
     */
    fun setProjectsAndProductsLoaded(value: Boolean) {
        projectsLoaded.value = value
        productLoaded.value = value
    }

    /**
     * The two suspend calls run one after the other, projects before products. An exception from
     * either one propagates, and no partial list is returned.
     */
    override suspend fun fetchRemoteAlbums(): List<Album> {
        val projects = repository.listAlbums()
        val products = orderedProductsRepository.listOrderedProducts()
        return projects + products
    }

    /**
     * Updates only the five listed fields through copy inside update, so any other fields of the
     * current state are kept.
     */
    fun updateProductState(
        product: Album,
        albumId: String?,
        articleGroupId: Int?,
        pages: Int?,
        backCoverIndex: Long?,
    ) {
        productDataState.update { data ->
            data.copy(
                product = product,
                albumId = albumId,
                articleGroupId = articleGroupId,
                pages = pages,
                backCoverIndex = backCoverIndex,
            )
        }
    }


    /**
     * Returns at once when there is no filter state yet. With no active filter items, every album
     * of the current type is shown unfiltered. Otherwise the type-specific filter use case runs
     * asynchronously and delivers its result through onNextOverviewFilter.
     */
    override fun refresh() {

        val filterState = state.value ?: return

        if (!filterState.hasActiveItems()) {
            onNextOverviewFilter(allAlbums)
            return
        }

        when (filterType) {

            FilterType.PROJECT -> {
                viewModelScope.launch {
                    albumSource.execute(FetchFilteredProjectsUseCase.Param(allAlbums, filterState))
                        .handleResultSuspend(
                            onSuccess = { onNextOverviewFilter(it) },
                            onError = { onProjectFilterStateError(it) }
                        )
                }
            }

            FilterType.PRODUCT -> {
                viewModelScope.launch {
                    fetchFilteredProductsUseCase.execute(FetchFilteredProductsUseCase.Params(allAlbums, filterState))
                        .handleResultSuspend(
                            onSuccess = { onNextOverviewFilter(it) },
                            onError = { onProjectFilterStateError(it) }
                        )
                }
            }

            else -> Unit
        }

    }

    /**
     * These public read-only views are declared after the private fields they wrap, because
     * property initializers run in declaration order.
     */
    val loadingState: LiveData<Boolean> = loading
    val zoomDataState: LiveData<ZoomData> = zoomData

    val productLoadedState: LiveData<Boolean> = productLoaded

    val projectsLoadedState: LiveData<Boolean> = projectsLoaded

    val projectPreviewsState: LiveData<List<Preview>> = projectPreviews

    val productDataStateFlow2: StateFlow<ProductPreviewState> = productDataStateFlow

    // Runs after every property above is initialized.
    init {
        // Starting on PROJECT makes allAlbums, syncAlbums, onAlbumsLoaded and refresh take the
        // project branch until changeFilterType is called.
        filterType = FilterType.PROJECT
        observeErrors()
    }

}
