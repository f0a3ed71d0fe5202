package de.obberix.myphotos

import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.appcompat.view.ActionMode
import androidx.core.net.toUri
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import androidx.media3.datasource.okhttp.OkHttpDataSource

import app.analytics.IntentLifecycleObserver
import app.analytics.ActivityScreenTracker

import account.model.Session
import account.model.fullName
import account.model.initialLetters

import app.lightbox.compose.PhotoEditEvent

import base.BaseActivity

import databinding.ActivityMainBinding
import databinding.LayoutNavHeaderLoggedInBinding
import databinding.LayoutNavHeaderLoggedOutBinding

import drawer.DrawerStateListener

import raltavia.EnabledDirsPreferences

import app.screen.ScreenComponent

import keyboard.hideKeyboard

import app.lightbox.MediaActionListener
import app.lightbox.LightboxItem
import app.lightbox.LightBoxViewModel
import app.lightbox.currentLightboxMediaItem
import app.lightbox.mediaTypeName
import app.lightbox.visibleItem
import app.lightbox.toMediaItem

import app.media.observe
import app.media.observeEvent

import app.location.HomeLocationStore

import app.res.ProfileViewModel
import app.res.removeHeaderViews

import medialist.MediaListViewModel

import app.review.inAppReviewThresholdReached
import app.review.resetLaunchCount
import app.review.requestReview

import app.settings2.SettingsStore

import app.analytics.CompositeAnalyticsTracker
import app.analytics.trueFalseString
import app.analytics.dispatchEvent

import de.obberix.myphotos.feature.transfer.TransferState
import de.obberix.myphotos.feature.transfer.TransferViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job

/**
 * Hosts the single-activity experience and wires top-level navigation, transfers,
 * tracking, account state, and the lightbox overlay.
 */
class MainActivity : BaseActivity() {
    /** Supplies ViewModels scoped to this activity. */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** Tracks analytics events and user properties for the activity. */
    @Inject
    lateinit var tracker: CompositeAnalyticsTracker

    /** Stores the home address setting. */
    @Inject
    lateinit var locationPreferences: HomeLocationStore

    /** Stores the user-selected device directories. */
    @Inject
    internal lateinit var enabledDirsPreferences: EnabledDirsPreferences

    @Inject
    lateinit var okHttpDataSource: OkHttpDataSource.Factory

    /** Exposes the signed-in account and logout events. */
    private val mainViewModel: ProfileViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, viewModelFactory).get(ProfileViewModel::class.java)
    }
    /** Exposes the transfer state shown in the transfer view. */
    private val accountViewModel: TransferViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, viewModelFactory).get(TransferViewModel::class.java)
    }
    /** Holds the state of the shared lightbox. */
    private val lightboxViewModel: LightBoxViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, viewModelFactory).get(LightBoxViewModel::class.java)
    }
    /** Emits navigation requests to destinations of the media lists. */
    private val mediaListViewModel: MediaListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, viewModelFactory).get(MediaListViewModel::class.java)
    }
    /** Tracks the current screen state for analytics. */
    private val stateTrackerHelper: ActivityScreenTracker by lazy {
        ActivityScreenTracker(this, viewModelFactory, tracker)
    }
    /** Handles the AppsFlyer data of the launch intent. */
    private val appsFlyerIntentHelper: IntentLifecycleObserver by lazy {
        IntentLifecycleObserver(intent)
    }
    /** User settings such as automatic upload and mobile data use. */
    private val userSettings: SettingsStore by lazy { SettingsStore(this) }
    /** The activity's view binding. */
    private val binding: ActivityMainBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(layoutInflater)
    }
    private val navHostFragment: NavHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
    }
    /**
     * Pressing up on any drawer-enabled destination is treated as top level. The fallback lambda
     * navigates to the local media list and reports the up press as handled.
     */
    private val appBarConfiguration by lazy {
        AppBarConfiguration(drawerEnabledDestinations, binding.drawerLayout) {
            navController.navigate(R.id.local_media_list_fragment)
            true
        }
    }
    private val reviewManager by lazy {
        ReviewManagerFactory.create(this)
    }
    private val navController: NavController
        get() = navHostFragment.navController
    /**
     * This reads the primary navigation fragment of the nav host's child manager, which is the
     * fragment currently shown, not the NavHostFragment itself.
     */
    private val currentFragment: Fragment?
        get() = binding.mainNavHostFragment
            .getFragment<Fragment>()
            .childFragmentManager
            .primaryNavigationFragment
    private val currentNavigableFragment: ScreenComponent?
        get() = currentFragment as? ScreenComponent

    private var actionMode: ActionMode? = null
    /**
     * The count is reported as a string such as "3", not as a list of directory names.
     */
    private val enabledDirCount: String
        get() = enabledDirsPreferences.getDirectories().size.toString()
    private val hasHomeAddress: Boolean
        get() = locationPreferences.homeLocation != null
    private val isAutomaticUploadEnabled: Boolean
        get() = userSettings.isAutoUploadEnabled()
    private val isMobileDataConnectionEnabled: Boolean
        get() = userSettings.useMobileData
    private val isUsageTrackingEnabled: Boolean
        get() = userSettings.useAnalytics
    val currentLightboxDetails: LightboxItem?
        get() = lightboxViewModel.state.value?.currentLightboxMediaItem

    /** Reports the analytics flags that describe the user's current settings. */
    private fun reportUserSettings() {
        tracker.setProperty("user.homeAddressSettingValue", hasHomeAddress.trueFalseString())
        tracker.setProperty("user.mobileDataConnectionSettingValue", isMobileDataConnectionEnabled.trueFalseString())
        tracker.setProperty("user.automaticUploadSettingValue", isAutomaticUploadEnabled.trueFalseString())
        tracker.setProperty("user.includeDeviceFoldersSettingValue", enabledDirCount)
    }

    /**
     * Builds the user properties passed to the tracker when the activity resumes.
     */
    private fun buildTrackingProperties(): Map<String, String> {
        return mapOf(
            "user.includeDeviceFoldersSettingValue" to enabledDirCount,
            "user.homeAddressSettingValue" to hasHomeAddress.trueFalseString(),
            "user.mobileDataConnectionSettingValue" to isMobileDataConnectionEnabled.trueFalseString(),
            "user.automaticUploadSettingValue" to isAutomaticUploadEnabled.trueFalseString(),
            "user.usageTrackingSettingValue" to isUsageTrackingEnabled.trueFalseString(),
        )
    }

    /**
     * Launches the in-app review flow when the user settings say a review is due.
     */
    private fun requestReviewIfNeeded() {
        // The review is marked as requested before the flow is launched, so it is not requested
        // again even if the flow never shows.
        if (userSettings.inAppReviewThresholdReached) {
            userSettings.resetLaunchCount()
            reviewManager.requestReview(this)
        }
    }

    private fun collapseLightbox() {
        lightboxViewModel.hideMetadata()
    }

    /**
     * Hooks the shared lightbox into the activity window and wires its callbacks to the view model
     * and the current fragment.
     */
    private fun setupLightbox() {
        // Window insets are forwarded to the lightbox and then returned unconsumed, so the rest of
        // the root layout still receives them. This matters because configureWindow turns off
        // fitting of system windows.
        binding.rootLayout.setOnApplyWindowInsetsListener { _, insets ->
            binding.lightbox.dispatchApplyWindowInsets(
                insets,
            )
            insets
        }
        binding.lightbox.onActionSelected = this::onLightboxActionSelected
        binding.lightbox.onPositionChanged = lightboxViewModel::setCurrentIndex
        binding.lightbox.onMetadataVisibilityChanged = ::onMetadataVisibilityChanged
        binding.lightbox.onRatingChange = { _, rating ->
            notifyLightboxRatingChanged(rating)
        }
        binding.lightbox.onSavePlayerState = lightboxViewModel::updatePlaybackPosition
        binding.lightbox.onImmersiveModeChanged = lightboxViewModel::toggleMediaFlag
        // Rendering follows the view model state; the lightbox is also added as a lifecycle
        // observer so it can react to the activity lifecycle.
        observe(lightboxViewModel.state, binding.lightbox::render)
        lifecycle.addObserver(binding.lightbox)
    }

    /**
     * Opens the transfer overview.
     */
    private fun openTransferOverview(): Boolean {
        navController.navigate(R.id.open_transfer_overview)
        return true
    }

    /**
     * Updates the transfer view, the checked drawer item and the drawer lock whenever navigation
     * changes.
     */
    private fun updateTransferVisibility(destination: NavDestination) {
        // Only destinations in transferDestinations show the transfer view.
        binding.transferViewContainer.apply {
            visibility = if (transferDestinations.contains(destination.id)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        when (destination.id) {
            R.id.local_media_list_fragment -> {
                binding.navigationView.setCheckedItem(R.id.local_media_list_fragment)
            }

            // The remote media list has no menu item of its own, so the timeline graph entry is
            // checked instead.
            R.id.remote_media_list_fragment -> {
                binding.navigationView.setCheckedItem(R.id.timeline_graph)
            }

            else -> {}
        }
        // The drawer is unlocked only on drawer-enabled destinations; everywhere else it stays
        // locked closed.
        if (drawerEnabledDestinations.contains(destination.id)) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    /**
     * Forwards an action selected in the shared lightbox to the currently visible content fragment.
     */
    private fun onLightboxActionSelected(actionId: Int) {
        // Actions apply to the selected item, while rating changes use the current item. Without a
        // lightbox state or item, or when the shown fragment is not a MediaActionListener, nothing
        // happens.
        val item = lightboxViewModel.state.value?.visibleItem ?: return
        (
            currentFragment as? MediaActionListener
            )
            ?.onMediaActionSelected(actionId, item.toMediaItem())
    }

    /**
     * Forwards a rating change in the lightbox to the currently visible content fragment.
     */
    private fun notifyLightboxRatingChanged(rating: Int) {
        val item = lightboxViewModel.state.value?.currentLightboxMediaItem ?: return
        (currentFragment as? MediaActionListener)
            ?.onMediaRated(item.toMediaItem(), rating)
    }

    /**
     * Updates metadata-panel visibility and tracks when the panel is shown.
     */
    private fun onMetadataVisibilityChanged(visible: Boolean) {
        lightboxViewModel.setMetadataVisible(visible)
        // Without a tracked screen state, the visibility change still reaches the view model but
        // is not tracked.
        val state = stateTrackerHelper.getCurrentState() ?: return
        if (visible) {
            tracker.dispatchEvent(
                "Show Metadata Tapped",
                state,
                mapOf("spec.mediaType" to lightboxViewModel.mediaTypeName),
                mainViewModel.hasProfile(),
            )
        }
    }

    /**
     * Shows the navigation header that matches the account state.
     */
    private fun onAccountChanged(account: Session?) {
        when (account) {
            null -> showLoggedOutNavHeader()
            else -> showLoggedInNavHeader(account)
        }
    }

    private fun showLogoutSnackbar() {
        closeDrawer()
        Snackbar
            .make(binding.coordinator, R.string.cwprogresshud_logoutsuccess, Snackbar.LENGTH_SHORT)
            .show()
    }

    /**
     * Renders the signed-in navigation header and routes taps to the account overview.
     */
    private fun showLoggedInNavHeader(account: Session) {
        // Rendering the idle state resets the transfer view whenever a signed-in header is shown.
        binding.transferView.apply {
            render(TransferState.NoTransferItems())
        }
        binding.navigationView.apply {
            val profile = account.user
            // Old header views are removed before inflating so that repeated account changes do
            // not stack headers.
            removeHeaderViews()
            val headerView = LayoutNavHeaderLoggedInBinding
                .bind(inflateHeaderView(R.layout.layout_nav_header_logged_in))
            headerView.nameText.text = profile.fullName
            headerView.avatar.setProfile(
                profile.hasProfilePhoto == true,
                profile.tsChanged,
                profile.initialLetters
            )
            headerView
                .root
                .setOnClickListener {
                    val uri = "http://app.example/account".toUri()
                    // Navigation happens only when the graph declares this deep link; otherwise
                    // the tap does nothing.
                    if (navController.graph.hasDeepLink(uri)) {
                        navController.navigate(uri)
                    }
                }
        }
    }

    private fun showLoggedOutNavHeader(): Job {
        binding.navigationView.apply {
            removeHeaderViews()
            val headerView = LayoutNavHeaderLoggedOutBinding
                .bind(inflateHeaderView(R.layout.layout_nav_header_logged_out))
            headerView.loginButton.setOnClickListener { navController.navigate(R.id.open_login_fragment) }
            headerView.registerButton.setOnClickListener { navController.navigate(R.id.registerFragment) }
            // If the current destination needs a signed-in account, the user is sent back to the
            // local media list after logout. The returned Job comes from clearing transfers.
            if (navigableDestinations.contains(navController.currentDestination?.id)) {
                navController.navigate(R.id.local_media_list_fragment)
            }
        }
        return accountViewModel.clearTransfers()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        setupActionBarWithNavController(navController, appBarConfiguration)
    }

    private fun registerAppsFlyer() {
        lifecycle.addObserver(appsFlyerIntentHelper)
    }

    private fun setupDrawer() {
        binding.apply {
            // Only the end-side drawer is locked here; start-side locking depends on the
            // destination.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END)
            drawerLayout.addDrawerListener(object : DrawerStateListener {
                override fun onOpened(drawerView: View) {
                    this@MainActivity.hideKeyboard()
                }

                override fun onClosed(drawerView: View) {
                    this@MainActivity.hideKeyboard()
                }
            })
        }
    }

    private fun setupNavigationListener() {
        navController.addOnDestinationChangedListener(
            object : NavController.OnDestinationChangedListener {
                override fun onDestinationChanged(
                    controller: NavController,
                    destination: NavDestination,
                    arguments: Bundle?,
                ) {
                    updateTransferVisibility(destination)
                }
            },
        )
    }

    private fun registerStateTracker() {
        lifecycle.addObserver(stateTrackerHelper)
    }

    private fun onInitialized() {
    }

    private fun closeDrawer() = binding.drawerLayout.closeDrawer(Gravity.START)

    private fun setupNavigationView() {
        binding.navigationView.setupWithNavController(navController)
    }

    private fun dismissLightboxInfo() {
        lightboxViewModel.closeLightBox()
    }

    private fun observeViewModels() {
        observe(mainViewModel.profile) {
            onAccountChanged(it)
        }
        observe(accountViewModel.transferState) {
            it?.let(binding.transferView::render)
        }
        observeEvent(mediaListViewModel.navigationEvents) {
            navController.navigate(it)
        }
        observeEvent(mainViewModel.loading) {
            showLogoutSnackbar()
        }
    }

    private fun setupBottomBar() {
        binding.apply {
            transferView.setOnClickListener { openTransferOverview() }
        }
        // The mobile data setting is read once at creation, so a later change to it is not applied
        // here until the activity is recreated.
        accountViewModel.setMobileDataAllowed(isMobileDataConnectionEnabled)
    }

    private fun configureWindow() {
        (window).also {
            WindowCompat.setDecorFitsSystemWindows(it, false)
        }
    }

    fun refreshHome() {
        mainViewModel.refresh()
    }

    /** The login screens call this once a session exists: the drawer header shows the account. */
    fun onUserLoggedIn() {
        mainViewModel.refresh()
    }

    fun resetLightboxState() {
        lightboxViewModel.closeLightBox()
    }

    /**
     * This is true whenever an account is signed in; it does not check any transfer.
     */
    fun isTransferStatePresent() = mainViewModel.profile.value != null

    fun dispatchFragmentAction(action: PhotoEditEvent) {
        (
            currentFragment as? MediaActionListener
            )
            ?.onMediaAction(action)
    }

    fun hideLightboxOverlay() {
        lightboxViewModel.showControls()
    }

    /** Face edit: shows the lightbox again, with its media reloaded, on return from a screen over it. */
    fun prepareForReturn() {
        lightboxViewModel.refreshCurrentMetadata()
    }

    fun finishActionMode() {
        actionMode?.finish()
    }

    /** 3D preview: the preview takes the whole screen, without toolbar and system bars, until it leaves. */
    fun enterFullscreen() {
        supportActionBar?.hide()
        WindowCompat.getInsetsController(window, window.decorView).hide(androidx.core.view.WindowInsetsCompat.Type.systemBars())
    }

    fun exitFullscreen() {
        supportActionBar?.show()
        WindowCompat.getInsetsController(window, window.decorView).show(androidx.core.view.WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Checks run in a fixed order: an open start drawer wins, then a visible lightbox info panel,
     * then a visible lightbox, then the current fragment, then the root list, which finishes the
     * activity instead of popping.
     * States still transitioning are treated as not visible, so the back press falls through to
     * the next check.
     */
    override fun onBackPressed() {
        val shouldCloseDrawer = binding.drawerLayout.isDrawerOpen(Gravity.START)
        val lightboxState = lightboxViewModel.state.value
        val isLightboxInfoVisible = lightboxState?.let {
            it.isMetadataVisible && !it.hidden
        } ?: false
        val isLightboxVisible = lightboxState?.let {
            it.isVisible && !it.hidden
        } ?: false
        val isOnRoot = navController.currentDestination?.id == R.id.local_media_list_fragment
        // This is evaluated lazily in the when, so the current fragment's onBackPressed runs only
        // when neither the drawer nor a lightbox branch is taken.
        val isActionModeActive by lazy {
            currentNavigableFragment?.onBackPressed() == true
        }
        when {
            shouldCloseDrawer -> closeDrawer()
            isLightboxInfoVisible -> collapseLightbox()
            // A visible lightbox whose info panel is not shown is dismissed through dismissInfo,
            // while a visible info panel collapses the lightbox.
            isLightboxVisible -> dismissLightboxInfo()
            isActionModeActive -> {}
            isOnRoot -> finish()
            else -> super.onBackPressed()
        }
    }

    /**
     * The splash screen must be installed before super.onCreate. setContentView must precede every
     * setup step, because each one reads views through the binding, and the navigation controller
     * only exists once the content view with the nav host fragment is inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // The delete-account screen's deep link is built on nav_graph_signup alone; this activity's
        // graph holds that graph under its root, so the link starts there.
        intent.getIntArrayExtra(NavController.KEY_DEEP_LINK_IDS)?.takeIf { it.firstOrNull() == R.id.nav_graph_signup }?.let {
            intent.putExtra(NavController.KEY_DEEP_LINK_IDS, intArrayOf(R.id.nav_graph) + it).removeExtra(NavController.KEY_DEEP_LINK_ARGS)
        }
        setContentView(binding.root)
        registerStateTracker()
        registerAppsFlyer()
        // The destination listener is added before the navigation view and toolbar are wired, so
        // updateTransferVisibility also runs for the start destination.
        setupNavigationListener()
        observeViewModels()
        setupToolbar()
        setupNavigationView()
        setupBottomBar()
        setupDrawer()
        setupLightbox()
        onInitialized()
        reportUserSettings()
        requestReviewIfNeeded()
        configureWindow()
    }

    override fun onPause() {
        super.onPause()
        tracker.flush()
    }

    /**
     * Every resume opens a new tracker session with freshly read settings, paired with stopSession
     * in onPause. The drawer is unlocked again only when no action mode is active, because
     * onSupportActionModeStarted locks it closed for the mode's lifetime.
     */
    override fun onResume() {
        super.onResume()
        tracker.setGlobalData(buildTrackingProperties())
        mainViewModel.refresh()
        if (actionMode == null) {
            if (drawerEnabledDestinations.contains(navController.currentDestination?.id)) {
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
        }
    }

    /**
     * Clearing actionMode here lets onResume and finishActionMode see that no mode is running.
     */
    override fun onSupportActionModeFinished(mode: ActionMode) {
        super.onSupportActionModeFinished(mode)
        actionMode = null
        if (drawerEnabledDestinations.contains(navController.currentDestination?.id)) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

    override fun onSupportActionModeStarted(mode: ActionMode) {
        super.onSupportActionModeStarted(mode)
        actionMode = mode
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun onSupportNavigateUp(): Boolean {
        hideKeyboard()

        return when {
            // The fragment gets the first chance to handle up, then the nav controller using the
            // app bar configuration, and only then the default behavior.
            currentNavigableFragment?.onNavigateUp() == true -> {
                // the current fragment handled the up navigation itself
                true
            }

            navController.navigateUp(appBarConfiguration) -> true
            else -> super.onSupportNavigateUp()
        }
    }

    companion object {
        /** Lists the destinations that show the transfer view. */
        private val transferDestinations = listOf(
            R.id.dashboardFragment,
            R.id.local_media_list_fragment,
            R.id.local_event_list,
            R.id.local_event_detail,
            R.id.remote_media_list_fragment,
            R.id.remoteAlbumOverviewFragment,
            R.id.remoteAlbumDetailFragment,
            R.id.remoteEventOverviewFragment,
            R.id.remoteEventDetailFragment,
            R.id.facesOverviewFragment,
            R.id.facesDetailFragment,
            R.id.tagsOverviewFragment,
            R.id.tagsDetailFragment,
            R.id.projectsOverviewFragment,
            R.id.projectsDetailFragment,
            R.id.projects3dDisplayFragment,
            R.id.search_nav_fragment,
        )

        /**
         * Holds the destinations that are left for the local media list when the user is logged
         * out.
         */
        private val navigableDestinations = listOf(
            R.id.dashboardFragment,
            R.id.remoteEventOverviewFragment,
            R.id.remoteEventDetailFragment,
            R.id.remote_media_list_fragment,
            R.id.remoteAlbumOverviewFragment,
            R.id.remoteAlbumDetailFragment,
            R.id.accountOverviewFragment,
            R.id.accountNameFragment,
            R.id.accountMailFragment,
            R.id.accountPasswordFragment,
            R.id.accountProfilePictureFragment,
            R.id.accountStorageFragment,
            R.id.facesOverviewFragment,
            R.id.facesDetailFragment,
            R.id.tagsOverviewFragment,
            R.id.tagsDetailFragment,
            R.id.projectsOverviewFragment,
            R.id.projectsDetailFragment,
            R.id.projects3dDisplayFragment,
            R.id.search_nav_fragment,
        )

        /** Contains the top-level destinations that should expose the drawer affordance. */
        private val drawerEnabledDestinations = setOf(
            R.id.local_media_list_fragment,
            R.id.local_event_list,
            R.id.dashboardFragment,
            R.id.remote_media_list_fragment,
            R.id.remoteEventOverviewFragment,
            R.id.remoteAlbumOverviewFragment,
            R.id.facesOverviewFragment,
            R.id.tagsOverviewFragment,
            R.id.projectsOverviewFragment,
            R.id.placesFragment,
        )
    }
}
