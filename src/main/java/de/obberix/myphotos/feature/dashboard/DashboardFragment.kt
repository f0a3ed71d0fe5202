/*
 * Hosts the dashboard: a Compose DashboardScreen inside the fragment layout, fed by an
 * activity-scoped DashboardViewModel, sends each UI action through handleAction to navigation,
 * dialogs or external intents, then tracks it. On view creation it requests tiles, sets the
 * Compose content, subscribes to lightbox navigation events and to the dashboard uiState for the
 * error card, then reports the screen state. The lightbox view model is shared state:
 * showPhotoOfTheDay opens it and stores a photo id, and a later navigation event reads that id
 * back to open the gallery.
 */
package de.obberix.myphotos.feature.dashboard

import account.model.PhotoOfTheDay
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenState
import app.auth.errors.bindErrorCard
import app.dashboard.analytics.trackDashboardAction
import app.lightbox.LightBoxViewModel
import app.media.isDebug
import app.media.launchInViewLifecycle
import app.media.observeEvent
import app.res.BaseFragment
import app.res.R
import app.share2.CollectionShareOptionsFragment
import app.share2.EventShareOptionsFragment
import app.theme.AppTheme
import app.ui.auth.getDisabledStateFirst
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import de.obberix.myphotos.common.error.ErrorCardView
import de.obberix.myphotos.feature.picker.PickerContext
import java.util.Locale
import mediapicker.MediaPickerDialog
import ui.dashboard.DashboardViewModel

class DashboardFragment : BaseFragment(R.layout.f_dashboard) {

    /**
     * Both view models are scoped to the activity through requireActivity, so other fragments of
     * that activity get the same instances. NONE means no locking, so first access must come from
     * one thread after the fragment is attached.
     */
    private val dashboardViewModel: DashboardViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[DashboardViewModel::class]
    }

    /**
     * showPhotoOfTheDay writes the photo id here, and showCurrentPhoto reads it back when a
     * navigation event arrives.
     */
    private val albumViewModel: LightBoxViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[LightBoxViewModel::class]
    }

    /**
     * Handling runs before tracking, so a handler that throws, such as showPhotoOfTheDay given
     * null, also skips the analytics call.
     */
    private fun onDashboardAction(action: DashboardAction) {
        handleAction(action)
        trackDashboardAction(action, getScreenState())
    }

    /**
     * Only the actions listed here cause behaviour; every other action falls to the else branch
     * and is just tracked.
     */
    private fun handleAction(action: DashboardAction) {
        when (action) {
            DashboardAction.RefreshDashboard -> refreshDashboard()
            DashboardAction.OpenGallery -> openGallery()
            DashboardAction.BrowseUploadAction -> showPicker()
            // Uses the default portal base URL, while OpenContestWebsite supplies its own.
            DashboardAction.MobileUploadAction -> openWebsite()
            DashboardAction.SendRequestClicked -> sendRequest()
            DashboardAction.GoToOverviewClicked -> navigateToOverview()
            is DashboardAction.OpenContestWebsite -> openWebsite(action.url)
            is DashboardAction.GoToLastProjectClicked -> navigateToArticle(action.projectId, action.articleGroupId)
            is DashboardAction.ReorderProductClicked -> navigateToAlbum(action.productId)
            is DashboardAction.GoToProductClicked -> navigateToPageEditor(action.productId)
            is DashboardAction.GoToAlbumClicked -> sendAlbumOrder(action.albumId)
            is DashboardAction.GoToPhotoClicked -> showPhotoOfTheDay(action.photoOfTheDay)
            is DashboardAction.ShareAlbumClicked -> showAlbumInfoDialog(action.albumId)
            is DashboardAction.GoToEventClicked -> sendAlbumEdit(action.eventId)
            is DashboardAction.ShareEventClicked -> showAlbumSettingsDialog(action.eventId)
            is DashboardAction.ShareLastProjectClicked -> showAlbumDetailDialog(action.projectId)
            // The other actions are only tracked.
            else -> Unit
        }
    }

    /**
     * The same pair is used both for action tracking and for the shared screen-state update in
     * trackScreen.
     */
    override fun getScreenState(): ScreenState {
        return ScreenState(
            "Overview",
            "Dashboard"
        )
    }

    /**
     * Tiles are requested before the Compose content is set, and the screen state is reported
     * last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadDashboard()
        setupCompose(view)
        observeErrors(view)
        trackScreen()
    }

    private fun loadDashboard() {
        // The view model outlives this view, so each recreation of the view calls this again on
        // the same instance.
        dashboardViewModel.loadTilesIfNeeded()
    }

    private fun setupCompose(view: View) {
        val composeView = view.findViewById<ComposeView>(R.id.compose_view)
        // The debug flag is read once from the view context when the content is set up.
        val isDebug = view.context.isDebug()

        composeView.setContent {
            // The captured flag is provided under the composition local returned by
            // getDisabledStateFirst(), so the content reads it from there.
            CompositionLocalProvider(
                getDisabledStateFirst() provides isDebug,
            ) {
                AppTheme {
                    // onAction is a reference to onDashboardAction, so every UI action goes
                    // through both handling and tracking.
                    DashboardScreen(
                        viewModel = dashboardViewModel,
                        onAction = ::onDashboardAction,
                    )
                }
            }
        }
    }

    private fun observeErrors(view: View) {
        // Each lightbox navigation event calls showCurrentPhoto, which depends on the photo id
        // stored by showPhotoOfTheDay.
        observeEvent(albumViewModel.navigationEvents) {
            showCurrentPhoto()
        }

        // Show each error emitted by the dashboard in the error card
        launchInViewLifecycle {
            // The error card is looked up again on each emission and receives the whole UI state.
            dashboardViewModel.uiState.collect { uiState ->
                view.findViewById<ErrorCardView>(R.id.error_card).bindErrorCard(uiState)
            }
        }
    }

    private fun trackScreen() {
        // Reports the dashboard screen state to the shared view model from the base fragment.
        sharedViewModel.updateStateIfChanged(getScreenState())
    }

    ///////////////////////////////////////////////////////////////////////////
    // Dashboard actions
    ///////////////////////////////////////////////////////////////////////////

    private fun refreshDashboard() {
        dashboardViewModel.refresh()
    }

    private fun openGallery() {
        findNavController()
            .navigate(
                resId = R.id.action_global_galleryFragment,
            )
    }

    /**
     * The language suffix is appended after a slash: base B becomes B/de_de/ on a German-language
     * device and B/en_en/ for every other language.
     */
    private fun openWebsite(baseUrl: String = "https://www.photo-portal.example/") {
        val lang =
            if (Locale.getDefault().language == "de") "de_de" else "en_en"

        val url = "$baseUrl/$lang/"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // If no installed app can handle the view intent, startActivity throws
        // ActivityNotFoundException.
        startActivity(intent)
    }

    private fun showPicker() {
        // Shown through the child fragment manager, so the picker belongs to this fragment.
        MediaPickerDialog.newInstance(PickerContext.Dashboard).show(childFragmentManager)
    }

    private fun showCurrentPhoto() {
        // A null id is only logged, and no navigation happens.
        val photoId = albumViewModel.photoId.value
        if (photoId == null) {
            Log.e("DashboardFragment", "currentPhotoId is null!")
            return
        }
        val backPressDelay = 100L
        // Navigation runs 100 ms later on the main thread; by then the view may be destroyed, so
        // the null check skips navigating in that case.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                if (view != null) navigateToPhotoDetail(photoId, this)
            },
            backPressDelay,
        )
    }

    private fun showPhotoOfTheDay(photoOfTheDay: PhotoOfTheDay?) {
        // A null photo throws IllegalArgumentException before the lightbox opens, and
        // onDashboardAction then skips tracking.
        require(photoOfTheDay != null) { "Photo must not be null" }
        val item = photoOfTheDay.photo

        val id = item.id
        // The lightbox gets a one-item list at index 0 with the quick actions; the id is stored
        // afterwards so showCurrentPhoto can find it on the next navigation event.
        albumViewModel.openLightBox(media = listOf(item), index = 0, actions = QUICK_ACTION_IDS)
        albumViewModel.setPhotoId(photoId = id)
    }

    private fun showAlbumInfoDialog(albumId: String) {
        CollectionShareOptionsFragment
            .newInstance(albumId)
            .showDialog(childFragmentManager) {
                // Each share dialog refreshes the dashboard through this callback.
                refreshDashboard()
            }
    }

    private fun showAlbumSettingsDialog(albumId: String) {
        EventShareOptionsFragment
            .newInstance(albumId)
            .showDialog(childFragmentManager) {
                refreshDashboard()
            }
    }

    private fun showAlbumDetailDialog(albumId: String) {
        // Same dialog type as showAlbumInfoDialog; here it serves the last-project share action
        // and receives the project id.
        CollectionShareOptionsFragment
            .newInstance(albumId)
            .showDialog(childFragmentManager) {
                refreshDashboard()
            }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Navigation
    ///////////////////////////////////////////////////////////////////////////

    private fun navigateToAlbum(albumId: String) {
        // Reached from ReorderProductClicked, so the product id travels under ALBUM_ID.
        findNavController().navigate(
            R.id.action_dashboardFragment_to_addToAlbumFragment,
            bundleOf(
                "ALBUM_ID" to albumId,
            ),
        )
    }

    /**
     * Goes to the same gallery destination as openGallery, but with PHOTO_ID so a specific photo
     * is opened.
     */
    private fun navigateToPhotoDetail(
        photoId: String,
        fragment: Fragment,
    ) {
        val bundle =
            bundleOf(
                "PHOTO_ID" to photoId,
            )
        fragment.findNavController().navigate(
            resId = R.id.action_global_galleryFragment,
            args = bundle,
        )
    }

    private fun navigateToArticle(projectId: String, articleGroupId: Int) {
        // For example, articleGroupId 5 opens the web view with both ids, while 7 opens the photo
        // book with ALBUM_ID only.
        when (articleGroupId) {
            // Article groups 5 and 6 open in the web view editor
            5, 6 -> {
                findNavController().navigate(
                    resId = R.id.action_global_cmWebViewFragment,
                    args = bundleOf(
                        "ALBUM_ID" to projectId,
                        "ARTICLE_GROUP_ID" to articleGroupId,
                    ),
                )
            }
            else -> {
                findNavController().navigate(
                    resId = R.id.action_global_photoBookFragment,
                    args = bundleOf(
                        "ALBUM_ID" to projectId,
                    ),
                )
            }
        }
    }

    private fun navigateToPageEditor(albumId: String) {
        // PAGES_UNKNOWN is always true from this entry point.
        val args = bundleOf(
            "ALBUM_ID" to albumId,
            "PAGES_UNKNOWN" to true,
        )
        findNavController().navigate(
            resId = R.id.action_global_pageEditorFragment2,
            args = args,
        )
    }

    private fun navigateToOverview() {
        // Navigates to a destination id directly rather than through an action.
        findNavController().navigate(
            resId = R.id.nav_overview,
        )
    }

    private fun sendRequest() {
        // Instead of this fragment's NavController, a PendingIntent for the nav_graph destination
        // is built and sent at once; it launches the activity with a synthesized back stack.
        NavDeepLinkBuilder(requireContext())
            .setGraph(R.navigation.nav_graph)
            .setDestination(R.id.requestsFragment)
            .createPendingIntent()
            .send()
    }

    private fun sendAlbumOrder(albumId: String) {
        // Same deep-link route as sendRequest, carrying the album id under ALBUM_ID.
        NavDeepLinkBuilder(requireContext())
            .setGraph(R.navigation.nav_graph)
            .setDestination(R.id.albumOrderFragment)
            .setArguments(bundleOf("ALBUM_ID" to albumId))
            .createPendingIntent()
            .send()
    }

    private fun sendAlbumEdit(albumId: String) {
        // Same deep-link route, targeting the album edit destination.
        NavDeepLinkBuilder(requireContext())
            .setGraph(R.navigation.nav_graph)
            .setDestination(R.id.albumEditFragment)
            .setArguments(bundleOf("ALBUM_ID" to albumId))
            .createPendingIntent()
            .send()
    }

    companion object {
        /**
         * The four quick-action ids passed to openLightBox as the lightbox actions.
         */
        private val QUICK_ACTION_IDS = listOf(
            R.id.quick_action_browse,
            R.id.quick_action_upload,
            R.id.quick_action_gallery,
            R.id.quick_action_create,
        )
    }
}
