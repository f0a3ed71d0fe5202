/*
 * Shows the places map. Once the map is ready, it sets up the map controller and one marker group,
 * then renders each PlacesState from the activity-scoped MapViewModel as markers, an error card, a
 * teaser and a header. Each time the camera comes to rest, the zoom and visible bounds go back to
 * the view model, which answers with nodes and with sets of nodes to animate in or out. Markers
 * are then rebuilt, sliding between a node's point and its parent point. Tapping a marker selects
 * its node and opens the location dialog. Cancelling the dialog, or a lightbox navigation event,
 * clears the error and returns the header to "Overview".
 */
package de.obberix.myphotos.feature.places

import app.res.BaseFragment
import app.analytics.ScreenState
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import databinding.FragmentPlacesBinding
import de.obberix.myphotos.client.geo.GeoPoint
import app.auth.errors.AppError
import app.auth.errors.bindErrorCard
import app.event.consumeUnhandled
import app.geo.GeoNode
import app.lightbox.LightBoxViewModel
import mapmodel.MapMarker
import mapmodel.MarkerIcon
import mapmodel.MarkerIconFactory
import mapmodel.MarkerOptionsBuilder
import maps.MapController
import markers.MarkerRegistry
import app.map2.CameraTarget as Focus
import app.map2.MapViewModel
import app.map2.PlacesLocationDialog
import app.map2.PlacesState
import app.res.DimenIds
import app.res.DrawableIds
import app.res.ResIdsGroupTwo
import app.media.observe
import app.media.observeEvent
import app.media.renderTextOverlay
import viewbinding.viewBinding
import kotlin.math.abs
import kotlin.math.sign

class PlacesFragment : MapFragment(), DialogInterface.OnCancelListener {

    /**
     * Both stay null until setupMap runs from onMapReady; focusCamera and animateMarkers do
     * nothing while they are null.
     */
    private var googleMap: MapController? = null
    private var clusterManager: MarkerRegistry? = null
    private val binding by viewBinding(FragmentPlacesBinding::bind)

    /**
     * Optional album to focus on, read from the ALBUM_ID argument; a missing argument passes null
     * to focusOnNode.
     */
    private val albumId: String? by lazy {
        arguments?.getString("ALBUM_ID")
    }

    /**
     * Scoped to the activity, so other fragments of the same activity share this state; created
     * lazily without locking.
     */
    val placesViewModel: MapViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(MapViewModel::class)
    }

    val navigationViewModel: LightBoxViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(LightBoxViewModel::class)
    }

    override fun getScreenState() = buildHeader(true)

    /**
     * Order matters here. setupMap stores the controller and marker registry before
     * observeViewModels, so the first rendered state can place markers instead of hitting the
     * early returns in animateMarkers.
     */
    override fun onMapReady(googleMap: MapController) {
        setupMap(googleMap)
        setupRetryButton()
        loadAlbum()
        observeViewModels()
    }

    override fun onCancel(dialog: DialogInterface?) {
        placesViewModel.clearError()
        sharedViewModel.updateStateType("Overview")
    }

    private fun loadAlbum() {
        placesViewModel.focusOnNode(albumId)
        navigationViewModel.resetPlayback()
    }

    private fun resetToOverview() {
        placesViewModel.clearError()
        navigationViewModel.resetPlayback()
        sharedViewModel.updateStateType("Overview")
    }

    /**
     * Relies on each marker's tag being the GeoNode set in animateMarkers; returning true reports
     * the click as handled.
     */
    private fun onMarkerClick(marker: MapMarker): Boolean {
        val node = marker.tag as GeoNode
        placesViewModel.selectNode(node)
        PlacesLocationDialog().showPlacesDialog(childFragmentManager)
        return true
    }

    /**
     * Events are consumed, so each animation set and each camera focus is acted on once even if
     * the same state is rendered again. A null featureEnabled leaves the teaser and header
     * untouched.
     */
    private fun renderState(state: PlacesState) {
        showError(state.error)

        state.featureEnabled?.let { featureEnabled ->
            setTeaserVisibility(featureEnabled)
            updateHeader(state, featureEnabled)
        }

        val animateInNodes = state.animateInNodes?.consume() ?: emptySet()
        val animateOutNodes = state.animateOutNodes?.consume() ?: emptySet()
        animateMarkers(animateInNodes, animateOutNodes)

        state.focusAction?.consumeUnhandled {
            focusCamera(it)
        }
    }

    private fun setupMap(googleMap: MapController) {
        googleMap.setOnCameraIdleListener {
            updateCamera(googleMap)
        }

        this.googleMap = googleMap

        val clusterManager = MarkerRegistry(googleMap)
        // The group name must match the one animateMarkers looks up, and clicks on markers in this
        // group go to onMarkerClick.
        val collection = clusterManager.newGroup("marker_collection") as MarkerRegistry.Group
        collection.setOnMarkerClickListener(this::onMarkerClick)

        this.clusterManager = clusterManager
    }

    private fun observeViewModels() {
        observe(placesViewModel.stateLiveData) { renderState(it) }
        observeEvent(navigationViewModel.navigationEvents) { resetToOverview() }
    }

    private fun setupRetryButton() {
        // Retry only sets the user flag on the view model, while the error card's own retry calls
        // loadAlbum.
        view?.findViewById<Button>(ResIdsGroupTwo.retryButton)?.setOnClickListener {
            placesViewModel.setUserFlag(true)
        }
    }

    private fun showError(error: AppError) {
        binding.errorLayout.bindErrorCard(error) {
            loadAlbum()
        }
    }

    private fun createMarkerOptions(node: GeoNode): MarkerOptionsBuilder {
        return MarkerOptionsBuilder()
            .position(LatLng(node.point.latitude, node.point.longitude))
            .icon(createMarkerIcon(node))
    }

    private fun createMarkerIcon(node: GeoNode): MarkerIcon? {
        // The drawable is drawn square at markerSize pixels with the label on top; if the drawable
        // is missing, the icon is null.
        val markerSize = resources.getDimensionPixelSize(DimenIds.markerSize)
        val bitmap = ContextCompat.getDrawable(requireContext(), DrawableIds.placeMarker)?.renderTextOverlay(
            getNodeLabel(node),
            markerSize,
            markerSize,
        )

        return bitmap?.let { MarkerIconFactory.fromBitmap(it) }
    }

    private fun getNodeLabel(node: GeoNode): String {
        // Cluster sizes are capped by formatCount, so 42 gives "42" and 150 gives "99+"; a node
        // without a size is labelled "1".
        return node.geoNodeSize?.formatCount(99) ?: "1"
    }

    private fun buildHeader(featureEnabled: Boolean): ScreenState {
        return ScreenState(
            getModeLabel(featureEnabled),
            "Places Online",
        )
    }

    private fun getModeLabel(featureEnabled: Boolean): String {
        return if (featureEnabled) "Overview" else "Teaser"
    }

    /**
     * Runs each time the camera comes to rest, so the view model can recompute nodes for the new
     * zoom and visible bounds.
     */
    private fun updateCamera(googleMap: MapController) {
        val zoomLevel = googleMap.cameraPosition.zoom
        val bounds = googleMap.projection.visibleRegion.latLngBounds
        placesViewModel.updateZoom(zoomLevel, bounds)
    }

    private fun focusCamera(focus: Focus) {
        googleMap?.animateCamera(focus)
    }

    private fun setTeaserVisibility(featureEnabled: Boolean) {
        // The teaser is visible only while the feature is disabled.
        view?.findViewById<View>(ResIdsGroupTwo.teaserLayout)?.isVisible = featureEnabled.not()
    }

    private fun updateHeader(state: PlacesState, featureEnabled: Boolean) {
        // The header is rebuilt only while no node is selected.
        if (state.selectedNode == null) {
            sharedViewModel.updateStateIfChanged(buildHeader(featureEnabled))
        }
    }

    private fun Int.formatCount(max: Int): String {
        return when {
            this <= max -> "$this"
            else -> "$max+"
        }
    }

    // Animate the markers according to the animation sets
    private fun animateMarkers(
        animateInNodes: Set<GeoNode>,
        animateOutNodes: Set<GeoNode>,
    ) {
        // Every old marker is removed and one marker is added per current node, so the group
        // mirrors placesViewModel.nodes. If the nodes, the registry or the group are missing,
        // nothing changes.
        val nodes = placesViewModel.nodes ?: return
        val clusterManager = clusterManager ?: return
        val markers = clusterManager.getGroup("marker_collection") as MarkerRegistry.Group? ?: return
        // Copied to a list so that removing markers does not alter the collection being iterated.
        val existingMarkers = markers.markers?.toList() ?: emptyList()

        existingMarkers.forEach { marker ->
            val node = marker.tag as GeoNode
            val parent = node.parentPoint

            // An outgoing node with a parent slides into the parent point and is removed only when
            // that animation ends; all other old markers are removed at once.
            if (parent != null && node in animateOutNodes) {
                animateMarkerMove(marker, node.point, parent).doOnEnd { clusterManager.remove(marker) }
            } else {
                clusterManager.remove(marker)
            }
        }

        nodes.forEach { node ->
            val marker = markers.addMarker(createMarkerOptions(node))
            val parent = node.parentPoint

            // An incoming node with a parent slides out from the parent point to its own point; a
            // new marker whose node is in the out set fades in instead.
            if (parent != null && node in animateInNodes) {
                animateMarkerMove(marker, parent, node.point)
            } else if (node in animateOutNodes) {
                fadeMarker(marker)
            }

            // The next animateMarkers call and onMarkerClick both read this tag back as the
            // GeoNode.
            marker.tag = node
        }
    }

    private fun animateMarkerMove(
        marker: MapMarker,
        startPosition: GeoPoint,
        endPosition: GeoPoint,
    ): ValueAnimator {
        // ofObject needs a custom evaluator for GeoPoint values. The animator runs for 200 ms with
        // acceleration, moves the marker on each frame, and is returned so callers can attach
        // doOnEnd.
        val animator = ValueAnimator.ofObject(
            TypeEvaluator<Any> { fraction, startValue, endValue ->
                interpolateGeoPoint(fraction, startValue, endValue)
            },
            startPosition,
            endPosition
        )

        animator.apply {
            duration = 200
            interpolator = AccelerateInterpolator()
            addUpdateListener { updateMarkerPosition(marker, it) }
            start()
        }

        return animator
    }

    // Handle crossing the international date line
    private fun interpolateGeoPoint(fraction: Float, startValue: Any, endValue: Any): GeoPoint {
        val startPoint = startValue as GeoPoint
        val endPoint = endValue as GeoPoint

        val latitude = (endPoint.latitude - startPoint.latitude) * fraction + startPoint.latitude

        // For example, from 170 to -170 the raw delta is -340, which becomes -340 + 360 = 20, so
        // at fraction 0.5 the longitude is 180 rather than 0. Results can lie outside -180..180,
        // such as 190 at fraction 1.
        val deltaLongitude = endPoint.longitude - startPoint.longitude
        val adjustedDeltaLongitude = if (abs(deltaLongitude) > 180) {
            deltaLongitude - sign(deltaLongitude) * 360
        } else {
            deltaLongitude
        }
        val longitude = adjustedDeltaLongitude * fraction + startPoint.longitude

        return GeoPoint(longitude, latitude)
    }

    private fun updateMarkerPosition(marker: MapMarker, animation: ValueAnimator) {
        val geoPoint = animation.animatedValue as GeoPoint
        marker.setPosition(LatLng(geoPoint.latitude, geoPoint.longitude))
    }

    private fun fadeMarker(marker: MapMarker): ObjectAnimator {
        // The "alpha" property is set by name through reflection, taking the marker from fully
        // transparent to opaque over 200 ms.
        val animator = ObjectAnimator.ofFloat(marker, "alpha", 0f, 1f)
        animator.apply {
            duration = 200
            interpolator = AccelerateInterpolator()
            start()
        }
        return animator
    }

    companion object
}
