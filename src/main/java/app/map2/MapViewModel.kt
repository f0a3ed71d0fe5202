/*
 * Drives a map screen from a clustered geo node tree and publishes every change as a single
 * PlacesState through LiveData. focusOnNode fetches the tree, stores it with the feature flag, and
 * emits a one-shot camera target. updateZoom then flattens the stored tree into the nodes shown at
 * the current zoom, and emits animate-in or animate-out events when the number of visible nodes
 * changes. Selecting a node loads its album summary into the state. Each async path first sets a
 * silent error and passes any failure through fromThrowable, so the error reflects the latest
 * operation. Most updates copy the existing state and do nothing while it is null; only setError
 * and setNodeEnabled create it.
 */
package app.map2

import account.model.Album
import account.model.BaseImage
import account.model.dataOrNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.SessionRepository
import app.account3.UserAccountRepository
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.event.Event
import app.geo.GeoNode
import app.geo.GeoNodeState
import app.geo.GeoRepository
import app.geo.largestChild
import app.locations.load
import app.repository.RepositoryLoader
import app.review.incrementEventCount
import app.review.incrementLaunchCount
import app.settings2.SettingsStore
import app.util.union
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.launch

class MapViewModel(
    private val preferences: SettingsStore,
    private val userRepository: UserAccountRepository,
    private val geoRepository: GeoRepository,
    private val fetchLocationAlbumUseCase: SummaryLoader,
    private val sessionRepository: SessionRepository,
    private val fetchLocationById: RepositoryLoader,
) : ViewModel() {
    /**
     * This is the only store of screen state. It stays null until setError or setNodeEnabled first
     * runs, and copy-based updates before then are dropped.
     */
    private val state = MutableLiveData<PlacesState>()
    /**
     * Optional location id whose bounds take precedence over the largest-child camera target when
     * the tree loads.
     */
    private var focusNodeId: String? = null
    private var loading = false

    /**
     * Bumps both review counters in SettingsStore once per view model instance.
     */
    init {
        stopObserving()
        startObserving()
    }
    // region public api
    fun selectNode(node: GeoNode){
        // Clears the previous node and album before the new selection, so a stale album is not
        // shown while the new one loads.
        clearError()
        setSelectedNode(node)
        reloadAlbumForNode()
    }

    val stateLiveData: LiveData<PlacesState> get() = state

    val nodes: List<GeoNode>? get() = state.value?.nodes

    fun getAlbumItems(): List<BaseImage> = state.value?.currentAlbum?.media?.toList() ?: emptyList()

    fun focusOnNode(focusOnNodeId: String?) {
        this.focusNodeId = focusOnNodeId
        loadNodeTree()
    }

    fun refreshAlbum(){
        reloadAlbumForNode()
    }

    fun clearError() {
        // Drops the selected node and the loaded album; the error field itself is left unchanged.
        state.value = state.value?.copy(selectedNode = null, currentAlbum = null)
    }

    fun setUserFlag(flag: Boolean){
        viewModelScope.launch {
            try {
                setError(AppError.Silent)
                userRepository.setMarketingAccepted(flag)
                // The tree is fetched again after the flag changes, so featureEnabled reflects the
                // new server state.
                reloadNodeTree()
            } catch (e: Throwable){
                handleError(e)
            }
        }
    }
    // endregion


    // region private api
    private fun startObserving() {
        preferences.incrementEventCount()
    }

    private fun stopObserving() {
        preferences.incrementLaunchCount()
    }

    private fun loadNodeTree() {
        viewModelScope.launch {
            try {
                setError(AppError.Silent)
                val nodeState = geoRepository.fetchClusterTree()
                loading = true
                applyNodeStateValue(nodeState)
            } catch (e: java.lang.Exception){
                handleError(e)
            }
        }
    }

    private fun applyNodeStateValue(nodeState: GeoNodeState) {
        // The tree must be stored before the camera target is chosen, because updateZoom flattens
        // the stored tree. A null root still updates the feature flag.
        setNodeEnabled(nodeState.featureEnabled, nodeState.rootNode)
        nodeState.rootNode?.let { node ->
            fetchNodeAlbum(node)
        }
    }

    private fun reloadAlbumForNode() {
        state.value?.selectedNode?.let { node ->
            viewModelScope.launch {
                try {
                    setError(AppError.Silent)
                    val album = fetchLocationAlbumUseCase.loadSummary(node)
                    updateAlbum(album)
                }catch (e: Exception){
                    handleError(e)
                }
            }
        }
    }

    private fun reloadNodeTree() {
        loadNodeTree()
    }

    private fun fetchNodeAlbum(node: GeoNode) {
        viewModelScope.launch {
            // A focus location's bounds come first. If no focus id is set, or its load gives no
            // data, the camera zooms to the root's largest child.
            val target = fetchSelectedAlbum() ?: node.largestChild().toZoom()
            state.value = state.value?.copy(focusAction = Event(target))

        }
    }

    private suspend fun fetchSelectedAlbum(): CameraTarget.Bounds? {
        // Returns null when there is no focus id or the loaded result holds no data.
        return this.focusNodeId?.let { fetchLocationById.load(it).dataOrNull() }?.toBounds()
    }

    private fun handleError(throwable: Throwable) {
        setError(throwable.fromThrowable())
    }

    private fun updateAlbum(album: Album) {
        state.value = state.value?.copy(currentAlbum = album)
    }

    private fun setError(error: AppError) {
        // Skipping an equal error keeps observers from receiving an identical state again.
        if (state.value?.error != error) {
            state.value = state.value?.copy(error = error) ?: PlacesState(error = error)
        }
    }

    fun updateZoom(zoom: Float, visibleBounds: LatLngBounds) {
        val stateValue = state.value ?: return
        // No tree has loaded yet, so there is nothing to flatten.
        val tree = stateValue.tree  ?: return
        val newNodes = tree.flattenNodes(zoom)
        val currentNodes = stateValue.nodes
        // The first flatten only stores the nodes. Later calls compare the lists and act only on a
        // real change.
        when {
            currentNodes == null -> {
                this.state.value = stateValue.copy(nodes = newNodes)
            }

            currentNodes != newNodes -> updateVisibleNodes(currentNodes, newNodes, visibleBounds)
        }
    }

    private fun updateVisibleNodes(
        currentNodes: List<GeoNode>,
        newNodes: List<GeoNode>,
        visibleBounds: LatLngBounds
    ) {
        val currentVisibleNodes = currentNodes.filterInBounds(visibleBounds)
        val newVisibleNodes = newNodes.filterInBounds(visibleBounds)

        when {
            // The sets are compared by visible count. For example, 3 visible before and 5 after
            // animates in the combined set, while 5 down to 3 animates out.
            currentVisibleNodes.size < newVisibleNodes.size -> {
                this.state.value = state.value?.copy(
                    nodes = newNodes, animateInNodes = Event((newVisibleNodes + currentVisibleNodes).toSet())
                )
            }

            currentVisibleNodes.size > newVisibleNodes.size -> {
                this.state.value = state.value?.copy(
                    nodes = newNodes, animateOutNodes = Event(currentVisibleNodes union newVisibleNodes)
                )
            }

            else -> this.state.value = state.value?.copy(nodes = newNodes)
        }
    }

    private fun setSelectedNode(node: GeoNode){
        this.state.value = state.value?.copy(selectedNode = node)
    }

    private fun setNodeEnabled(enabled: Boolean, tree: GeoNode?){
        this.state.value = state.value?.copy(featureEnabled = enabled, tree = tree) ?: PlacesState(
            featureEnabled = enabled, tree = tree
        )
    }

    private fun GeoNode.flattenNodes(currentZoom: Float): List<GeoNode> {
        // A node is replaced by its descendants once the camera zoom reaches its threshold. For
        // example, a root with zoom 5 viewed at 7 expands into its children, and each child is
        // checked the same way. Leaves, and nodes whose threshold is above the current zoom, stay
        // whole.
        return if (this.children != null && this.zoom != null && this.zoom <= currentZoom) {
            this.children.flatMap { child ->
                child.flattenNodes(currentZoom)
            }
        } else {
            listOf(this)
        }
    }

    // endregion
}
