/*
 * Displays a full-screen, horizontally paged lightbox of images and videos, driven entirely by the
 * LightboxState passed to render, which on each call reconciles the adapter list, toggle buttons,
 * popup menu, system bars, metadata panel and visibility. One ExoPlayer and one PlayerView are
 * shared: whenever the snapped page changes, the old player is released, a new one is built for
 * that page and the PlayerView is moved into the item's container. Each item binding draws its
 * info sections as Compose content, gated by session, restriction and origin flags that render
 * stores. User intents leave through the on* callback properties, and onStop saves playback
 * through onSavePlayerState so a later render can restore it after layout.
 */
package de.obberix.myphotos.feature.lightbox

import app.recycler.DefaultAdapter
import app.recycler.ViewHolderContext
import adapter.register
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.children
import androidx.core.view.doOnNextLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import viewbinding.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import de.obberix.android.extension.photoview.PhotoView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.common.ContentLoadingProgressBar
import de.obberix.myphotos.common.RatingView
import de.obberix.myphotos.common.material.settings.SettingsButton
import de.obberix.myphotos.databinding.ViewLightboxBinding
import de.obberix.myphotos.feature.lightbox.location.ChangeLocationFragment
import contextutil.findActivity
import format.formatDate
import app.map2.toLatLng
import app.media.buildVideoItem
import media.isOnlineMedia
import media.withSize
import account.model.ImageMetadata as ExifMetadata
import account.model.isVideo
import player.LocalPlayerFactory
import player.NetworkPlayerFactory
import app.settings2.SettingsStore as ApplicationPreferences
import recognition.RecognitionOption
import recognition.isEnabled
import app.res.R.color as ColorIds
import app.res.R.dimen as DimenIds
import app.res.R.drawable as DrawableIds
import res.LayoutIds
import res.MenuIds
import app.res.R.style as StyleIds
import res.R.id as ViewIds
import snap.SnapPositionListener
import snap.attachSnapListener
import snap.snapPosition
import app.theme.AppTheme
import app.lightbox.LightboxDiffCallback
import app.lightbox.LightboxImage
import app.lightbox.LightboxItem
import app.lightbox.LightboxState
import app.lightbox.LightboxVideo
import app.lightbox.VideoPlayerState
import app.lightbox.compose.PhotoEditEvent
import app.lightbox.filename as filenameOf
import app.lightbox.isNotCmpHosted as isExternal
import app.lightbox.isCmpHosted as isRemote
import app.lightbox.metadata as metadataOf
import app.lightbox.mimeType as mimeTypeOf
import app.lightbox.originator as originatorOf
import app.lightbox.uri as uriOf
import app.lightbox.visibleItem
import kotlin.math.min

/**
 * Must be hosted in a MainActivity, because getActivity casts to it and the constructor already
 * reads its window colors. It also observes a lifecycle so that onStop can save and release the
 * player.
 */
class LightboxView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    private val binding by viewBinding(ViewLightboxBinding::inflate)

    /**
     * Receives the view or menu item id of the chosen action, from toggle buttons, popup menu
     * items and the edit-location button.
     */
    var onActionSelected: (Int) -> Unit = { }
    var onMetadataVisibilityChanged: (Boolean) -> Unit = { }
    var onPositionChanged: (Int) -> Unit = { }
    /**
     * Called with the player's current position and playWhenReady flag when the lifecycle stops,
     * before the player is released.
     */
    var onSavePlayerState: (Long, Boolean) -> Unit = { _, _ -> }
    var onImmersiveModeChanged: () -> Unit = { }
    /**
     * Forwards the rating view's new rating and its delta unchanged.
     */
    var onRatingChange: (Int, Int) -> Unit = { _, _ -> }

    /**
     * Defaults to true until the first render copies LightboxState.isUpdateLocationEnabled; it
     * gates the location name's click handlers and the map's click navigation.
     */
    private var updateLocationEnabled = true

    /**
     * Read by the location, recognition and tag sections to decide whether placeholders asking to
     * enable a recognition option are shown.
     */
    private var recognitionOptions: List<Pair<RecognitionOption, Boolean>> = emptyList()

    private val adapter = DefaultAdapter<LightboxItem>(LightboxDiffCallback(), true)

    private val snapHelper = PagerSnapHelper()

    /**
     * Copied from LightboxState.isLinkedMedia; while true, the comment, tag and recognition
     * sections and all location editing are suppressed.
     */
    private var restricted = false

    /**
     * Copied from LightboxState.hasSession; most editable info sections are drawn only while this
     * is true.
     */
    private var sessionActive = false

    /**
     * Mirrors the metadata panel state that was last applied; while true, taps do not toggle
     * immersive mode and the PlayerView consumes touches.
     */
    private var metadataVisible = false

    /**
     * Single taps outside the photo view, such as on the video, go through here; returning false
     * while metadata is shown leaves the event unconsumed.
     */
    private val gestureDetector = GestureDetector(context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return toggleImmersiveMode()
            }
        })

    /**
     * At most one player exists at a time; preparePlayer always releases the previous one before
     * creating another.
     */
    private var player: ExoPlayer? = null

    /**
     * A single PlayerView that is re-parented into the player container of whichever page is being
     * played.
     */
    private val playerView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<PlayerView>(ViewIds.LIGHTBOX_PLAYER_VIEW)
    }

    /** Last video player state received with the lightbox state */
    private var lastPlayerState: VideoPlayerState? = null

    /** Indicating if the video player state must be restored or not. Set on stop and cleared after
     * players state is restored */
    private var restorePending = false

    /**
     * Captured once at construction so restoreWindow can put back the activity's bar colors after
     * the lightbox had made them transparent.
     */
    private val originalStatusBarColor = getActivity().window.statusBarColor
    private val originalNavigationBarColor = getActivity().window.navigationBarColor

    /**
     * Null until the first window insets dispatch reaches the recycler view; item binds apply the
     * guideline insets only once it is set.
     */
    private var windowInsets: Insets? = null

    private val applicationPreferences by lazy { ApplicationPreferences(context) }

    /**
     * Bridges pager scrolling to playback: dragging pauses the current video, and settling on a
     * page rebuilds the player for that page (paused by default) before reporting the new
     * position.
     */
    private inner class ScrollSnapListener : SnapPositionListener {
        override fun onScrollStateChanged(state: Int) {
            if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                pausePlayer()
            }
        }

        override fun onSnapPositionChanged(position: Int) {
            preparePlayer(position)
            onPositionChanged(position)
        }
    }

    private val recyclerView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<RecyclerView>(ViewIds.LIGHTBOX_RECYCLER_VIEW)
    }

    private val topScrim by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(ViewIds.LIGHTBOX_TOP_SCRIM) }
    private val bottomScrim by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(ViewIds.LIGHTBOX_BOTTOM_SCRIM) }

    private val collapseButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(ViewIds.LIGHTBOX_COLLAPSE_BUTTON)
    }
    private val lightboxBackButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(ViewIds.LIGHTBOX_BACK_BUTTON)
    }
    private val lightboxMoreButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(ViewIds.LIGHTBOX_MORE_BUTTON)
    }
    private val actionInfoButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(ViewIds.LIGHTBOX_ACTION_INFO_BUTTON)
    }
    private val ratingView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<RatingView>(ViewIds.LIGHTBOX_RATING_VIEW)
    }

    /**
     * Lazy so the popup is only built after the layout exists, since its anchor is the more
     * button.
     */
    private val popupMenu by lazy { createPopupMenu(context, this) }

    /**
     * Runs after every property above has been initialised, which is required because setupViews
     * reads the lazy view lookups and the adapter.
     */
    init {
        setupViews(context)
    }

    /**
     * Runs on every attach, so the PlayerView setup is reapplied whenever the view re-enters a
     * window.
     */
    override fun onAttachedToWindow() {
        initVideoPlayer()
        super.onAttachedToWindow()
    }

    /**
     * Saves and releases before delegating; savePlayerStateAndRelease also marks a restore as
     * pending for the next render.
     */
    override fun onStop(owner: LifecycleOwner) {
        savePlayerStateAndRelease()
        super.onStop(owner)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initVideoPlayer() {
        with(playerView) {
            setShutterBackgroundColor(ContextCompat.getColor(context, ColorIds.CLR_BLACK))
            setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS)

            controllerAutoShow = false

            // taps on the video are handled by the gesture detector
            controllerHideOnTouch = false
            // A negative timeout keeps the controller visible until it is hidden explicitly, as
            // suspendPlayback does.
            controllerShowTimeoutMs = -1

            setShowNextButton(false)
            setShowPreviousButton(false)

            // touches are consumed while the metadata is visible
            setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
                // The return value decides consumption, so the player controller sees touches only
                // while the metadata panel is hidden.
                metadataVisible
            }
        }
    }

    /**
     * Anchors the popup to the more button, inflates the menu, and forwards every clicked item's
     * id to onActionSelected, always reporting the click as handled.
     */
    private fun createPopupMenu(context: Context, view: LightboxView): PopupMenu {
        val wrapper = ContextThemeWrapper(context, StyleIds.SIZEABLE_POPUP_WITH_ICONS)
        return PopupMenu(wrapper, view.lightboxMoreButton)
            .apply {
                setOnMenuItemClickListener { item ->
                    view.onActionSelected(item.itemId)
                    true
                }
                inflate(MenuIds.LIGHTBOX_POPUP_MENU)
            }
    }

    private fun setupViews(context: Context) {

        initViews(context)

        // The popup is created on the first click through its lazy delegate.
        lightboxMoreButton.setOnClickListener { popupMenu.show() }
        lightboxBackButton.setOnClickListener { getActivity().onBackPressed() }
        // The collapse button, shown only while metadata is expanded, and the back button both go
        // through the activity's back handling.
        collapseButton.setOnClickListener { getActivity().onBackPressed() }

        actionInfoButton.setOnClickListener {
            onMetadataVisibilityChanged(true)
        }

        ratingView.onRatingChange = { newRating, delta -> onRatingChange(newRating, delta) }

        // Toggle buttons report their own view id as the action, so ids in toggleViewIds must
        // match the action ids expected by onActionSelected.
        toggleViewIds.forEach { id ->
            findViewById<View>(id)?.setOnClickListener { view -> onToggleClicked(view) }
        }
    }

    private fun initViews(context: Context) {
        // Reading binding triggers its delegate so the layout is inflated before setupWindowInsets
        // and setupRecyclerView look views up by id.
        binding
        setupWindowInsets()
        setupRecyclerView(context)
    }

    private fun setUpdateLocationEnabled(state: LightboxState) {
        updateLocationEnabled = state.isUpdateLocationEnabled
    }

    private fun setLastVideoPlayerState(state: LightboxState) {
        lastPlayerState = state.videoPlayerState
    }

    private fun setRecognitionOptions(state: LightboxState) {
        recognitionOptions = state.recognitionOptionState
    }

    private fun updateRating(state: LightboxState) {
        ratingView.visibility = if (state.mediaRatingVisible) View.VISIBLE else View.GONE
        // Items without metadata or without a visible item show a rating of 0.
        ratingView.setRating(state.visibleItem?.metadataOf()?.rating ?: 0)
    }

    private fun updatePopupMenu(state: LightboxState) {
        // Each listed menu item is visible only if its id is among the state's actions.
        menuItemIds.forEach { id ->
            popupMenu.menu.findItem(id)?.isVisible = state.actions.contains(id)
        }

        // the more button is only enabled when any of the menu items is visible
        lightboxMoreButton.isEnabled = popupMenu.menu.children.any { it.isVisible }
    }

    private fun setSessionStatus(state: LightboxState) {
        sessionActive = state.hasSession
    }

    /**
     * Enables the toggle buttons for the available actions
     */
    private fun updateToggleViews(state: LightboxState) {
        // The enabled flags set here are later read by updateControlsVisibility, which shows only
        // enabled toggles; render therefore calls this before updateSystemBars.
        toggleViewIds.forEach { id ->
            findViewById<View>(id)?.isEnabled = state.actions.contains(id)
            if (id == ViewIds.ACTION_RATE) {
                // The rate toggle needs both the action and the rating-bar preference; the
                // preference can disable it even when the action is offered.
                val ratingBarEnabled = state.actions.contains(id) && applicationPreferences.useRatingBar
                findViewById<View>(id).isEnabled = ratingBarEnabled
            }
        }
    }

    private fun scrollToIndex(scrollToIndex: Boolean, state: LightboxState) {
        if (scrollToIndex) {
            recyclerView.scrollToPosition(state.index)
        }
    }

    private fun setAdapter(state: LightboxState) {
        // An empty list clears the adapter and removes item views from the layout right away,
        // instead of leaving the old pages attached.
        if (state.mediaItems.isEmpty()) {
            adapter.submitList(null)
            recyclerView.removeAllViewsInLayout()
        } else {
            adapter.submitList(state.mediaItems)
        }
    }

    /**
     * Takes the VideoPlayerState and waits for the next layout in order to
     * prepare the player at the requested position or at the videos beginning
     */
    private fun restorePlayerState(scrollToIndex: Boolean, state: LightboxState) {

        // we watch if our adapter is updated cause we need to restore the state then
        val adapterUpdated = adapter.itemCount != state.mediaItems.size

        var playerState = state.videoPlayerState

        // When the lightbox is opening or the list changed but no saved state exists, a default
        // VideoPlayerState is used so the video at the index is still prepared.
        if ((scrollToIndex || adapterUpdated) && playerState == null) {
            playerState = VideoPlayerState()
        }

        // Restoring requires a state plus one trigger: opening, a list change, or a pending
        // restore left by onStop. With no state and no trigger, restorePending stays set for a
        // later render.
        if (playerState != null && (scrollToIndex || adapterUpdated || restorePending)) {
            restorePending = false
            // Waits for layout so the view holder at state.index exists; preparePlayer needs its
            // container to host the PlayerView.
            doOnNextLayout {
                // The local var is captured by the lambda, so it is read again there as a non-null
                // value.
                val restoreState = playerState ?: return@doOnNextLayout
                preparePlayer(
                    state.index,
                    playWhenReady = restoreState.playWhenReady,
                    playbackPosition = restoreState.position
                )
            }
        }
    }

    private fun pausePlayer() {
        player?.playWhenReady = false
    }

    private fun updateSystemBars(state: LightboxState) {
        // The controller is bound to this view, so hide and show apply to the activity window that
        // hosts it.
        val windowInsetsController = WindowInsetsControllerCompat(getActivity().window, this)

        // While the lightbox is showing, content goes edge to edge and immersive mode hides the
        // system bars; otherwise the window fits the system bars again and they are shown.
        if (state.isVisible && !state.hidden) {
            WindowCompat.setDecorFitsSystemWindows(getActivity().window, false)
            if (state.isImmersive) {
                windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            } else {
                windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
            }
        } else {
            WindowCompat.setDecorFitsSystemWindows(getActivity().window, true)
            windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
        }

        if (state.isVisible) {
            updatePlayPauseVisibility(state.isImmersive)
            updateControlsVisibility(state.isImmersive, state.isMetadataVisible)
        }
    }

    private fun updateControlsVisibility(isImmersive: Boolean, isExpanded: Boolean) {
        // Controls appear only when neither immersive nor expanded. For example, immersive false
        // and expanded true hide every control and scrim but show the collapse button and keep the
        // player's bottom bar.
        val shouldShow = !isImmersive && !isExpanded
        toggleViewIds.forEach { id ->
            val view = findViewById<View>(id)
            view?.let {
                val visible = it.isEnabled && shouldShow
                it.animateVisibility(visible)
            }
        }

        actionInfoButton.animateVisibility(shouldShow)
        lightboxBackButton.animateVisibility(shouldShow)
        lightboxMoreButton.animateVisibility(shouldShow)
        topScrim.animateVisibility(shouldShow)
        bottomScrim.animateVisibility(shouldShow)
        collapseButton.animateVisibility(isExpanded)

        // the player's bottom bar is hidden in immersive mode
        val bottomBar = playerView.findViewById<View>(ViewIds.exo_bottom_bar)
        bottomBar?.animateVisibility(!isImmersive)
    }

    /**
     * onPlayerStateChanged calls this without an argument, so there the default of true hides
     * play/pause whenever isPlaying() reports playback.
     */
    private fun updatePlayPauseVisibility(isImmersive: Boolean = true) {
        // the play pause button is hidden while a video is playing in immersive mode
        val playPauseView = playerView.findViewById<View>(ViewIds.exo_play_pause)
        playPauseView?.visibility = if (isPlaying() && isImmersive) View.GONE else View.VISIBLE

    }

    private fun updateMetadata(state: LightboxState) {

        // Comparing with the cached flag fades the panel only on an actual change;
        // changeMetadataVisibility updates the same flag, so a later render with that value fades
        // nothing.
        if (metadataVisible != state.isMetadataVisible) {
            updateMetadataVisibility(state)
        }
        // Runs on every render: with metadata shown the video is paused and its controller hidden,
        // otherwise the controller is shown again, but playback is not restarted.
        if (state.isMetadataVisible) {
            suspendPlayback()
        } else {
            resumePlayback()
        }

        showMediaMetadataLoading(state.mediaMetadataLoading)
    }

    /**
     * Fades only the panel of the currently snapped holder; other holders get their panel state
     * from setupMetadataLayout when bound.
     */
    private fun updateMetadataVisibility(state: LightboxState) {
        metadataVisible = state.isMetadataVisible
        when (state.isMetadataVisible) {
            true -> getMetadataScrollView()?.fadeIn()
            false -> getMetadataScrollView()?.fadeOut()
        }
    }

    private fun getMetadataScrollView(): LightboxScrollView? {
        return getCurrentViewHolder()?.itemView?.findViewById(ViewIds.METADATA_SCROLL_VIEW)
    }

    private fun getCurrentViewHolder(): RecyclerView.ViewHolder? {
        // A snap position of -1 means no page is snapped, so there is no current holder.
        return when (val snapped = getSnapPosition()) {
            -1 -> null
            else -> getViewHolder(snapped)
        }
    }

    /**
     * Ignored while the metadata panel is shown; otherwise the caller owns the immersive flag and
     * is only notified through onImmersiveModeChanged.
     */
    private fun toggleImmersiveMode(): Boolean {
        if (metadataVisible) {
            return false
        }

        onImmersiveModeChanged()
        return true
    }

    /**
     * Only LightboxVideo items yield a URI, via toVideoUri; images and position -1 give null,
     * which makes preparePlayer return early.
     */
    internal fun getUri(position: Int) = when (position) {
        -1 -> null
        else -> (adapter.getItemOrNull(position) as? LightboxVideo)?.toVideoUri()
    }

    private fun getSnapPosition() = snapHelper.snapPosition(recyclerView)

    /**
     * Disabled views are hidden at once without animation. For others, visibility is switched only
     * when the request differs from VISIBLE/not VISIBLE, and it is set to VISIBLE at animation
     * start or GONE at animation end so the fade is seen.
     */
    private fun View.animateVisibility(visible: Boolean, duration: Long = 150L) {
        if (!isEnabled) {
            visibility = View.GONE
            return
        }

        val isVisible = visibility == View.VISIBLE
        if (isVisible == visible) {
            return
        }

        animate()
            .alpha(if (visible) 1f else 0f)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (visible) {
                        this@animateVisibility.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!visible) {
                        this@animateVisibility.visibility = View.GONE
                    }
                }
            })
            .start()
    }


    /**
     * Holders are reused, so the old composition is disposed before new content is set.
     */
    private fun renderTitle(holder: ViewHolderContext<LightboxItem>) {

        val title = holder.value.filenameOf()
        val subTitle = buildResolutionInfo(holder.value)
        val imgRessId = DrawableIds.ICON_LAND

        val composeView = holder.findView<ComposeView>(ViewIds.LIGHTBOX_ITEM_TITLE)
        composeView.disposeComposition()
        // The editable FileInfoSection, which receives this view, is used only for items that are
        // not external, have no originator and are shown during an active session; all others get
        // the read-only TimeInfoSection.
        if (!holder.value.isExternal() && holder.value.originatorOf() == null && sessionActive) {
            composeView.setContent {
                FileInfoSection(title, subTitle, imgRessId, this@LightboxView).content()
            }
        } else {
            composeView.setContent {
                TimeInfoSection(title, subTitle, imgRessId).content()
            }
        }
    }

    private fun setRestricted(state: LightboxState) {
        restricted = state.isLinkedMedia
    }

    private fun updateVisibility(state: LightboxState) {
        // The lightbox should show only when the state is visible and not hidden.
        val visible = state.isVisible && !state.hidden
        val isCurrentlyVisible = visibility == View.VISIBLE

        if (isCurrentlyVisible != visible) {
            // Posting with no delay runs showLightbox after the current render pass, on the next
            // message of the main thread.
            postDelayed({
                showLightbox(visible)
            }, 0)
        }
    }

    private fun onToggleClicked(view: View) {
        // Views without an id cannot name an action, so their clicks are dropped.
        if (view.id == View.NO_ID) return
        onActionSelected(view.id)
    }

    private fun editLocation() {
        onActionSelected(ViewIds.ACTION_EDIT_LOCATION)
    }

    private fun onPlayerStateChanged(state: Int) {
        // The surface stays hidden from preparePlayer until the player is ready, which avoids
        // showing an empty frame while loading.
        if (state == Player.STATE_READY) {
            playerView.visibility = View.VISIBLE
            playerView.videoSurfaceView?.visibility = View.VISIBLE
        }

        updatePlayPauseVisibility()
    }

    /**
     * Overridden so every visibility change also updates the window: GONE restores bars and
     * colors, while VISIBLE or INVISIBLE makes the bars transparent.
     */
    override fun setVisibility(visibility: Int) {
        when (visibility) {
            GONE -> restoreWindow()
            else -> applyLightboxWindow()
        }

        super.setVisibility(visibility)
    }

    /**
     * Detaches the shared player from its view, shows the system bars and restores the colors
     * saved at construction.
     */
    private fun restoreWindow() {
        playerView.detachPlayer()

        with(getActivity().window) {
            val windowInsetsController = WindowInsetsControllerCompat(this, decorView)
            windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
            statusBarColor = originalStatusBarColor
            navigationBarColor = originalNavigationBarColor
        }
    }

    private fun applyLightboxWindow() {
        with(getActivity().window) {
            statusBarColor = ContextCompat.getColor(context, ColorIds.CLR_TRANSPARENT)
            navigationBarColor = ContextCompat.getColor(context, ColorIds.CLR_TRANSPARENT)
        }
    }

    /**
     * A horizontal LinearLayoutManager with PagerSnapHelper shows one page at a time; the snap
     * listener drives playback through ScrollSnapListener.
     */
    private fun setupRecyclerView(context: Context) {
        recyclerView.apply {
            setHasFixedSize(false)
            // Item types are registered on the adapter before it is attached to the recycler view.
            adapter = this@LightboxView.adapter.apply(::registerItemTypes)
            snapHelper.attachToRecyclerView(this)
            snapHelper.attachSnapListener(this, ScrollSnapListener())

            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING)
        }
    }

    private fun registerItemTypes(adapter: DefaultAdapter<LightboxItem>) {
        adapter.register<LightboxItem>(
            LayoutIds.COMPONENT_LIGHTBOX_ITEM_IMAGE,
            ::setupMetadataLayout,
            ::onItemRecycled,
            ::resetItem,
            ::setupCompositionStrategy
        ) {
            // Payload 1 refreshes only the info sections, skipping image loading and layout
            // sizing.
            if (payload == 1) {
                renderItemInfo(this)
                return@register
            }

            findView<LinearLayout>(ViewIds.LIGHTBOX_ITEM_IMAGE_INFO_OVERLAY).minimumHeight =
                this@LightboxView.height

            // The player container fills the whole lightbox so the re-parented PlayerView covers
            // the page.
            findView<View>(ViewIds.LIGHTBOX_ITEM_PLAYER_VIEW).updateLayoutParams {
                width = this@LightboxView.measuredWidth
                height = this@LightboxView.measuredHeight
            }

            val photoView = findView<PhotoView>(ViewIds.PHOTO_VIEW_LIGHTBOX_ITEM)
            val currentItem = value
            // A video whose conversion failed shows a failure label and gets neither an image load
            // nor a tap listener.
            if (currentItem is LightboxVideo && currentItem.conversionFailed) {
                findView<TextView>(ViewIds.CONVERSION_FAILURE_LABEL).visibility = View.VISIBLE
            } else {
                val sizedUri = currentItem.uriOf()
                    .withSize(value.metadataOf().width, value.metadataOf().height)
                // Remote items load the URI carrying the metadata size; all other items load their
                // plain URI.
                val model = if (!value.isRemote()) value.uriOf() else sizedUri

                Glide.with(getActivity())
                    .load(model)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photoView)

                // the parent may only take over at the edges while interception is allowed
                photoView.setOnInterceptTouchListener { allowParentInterception ->
                    photoView.setAllowParentInterceptOnEdge(!allowParentInterception)
                }

                photoView.setOnTapListener { _, _, _ ->
                    toggleImmersiveMode()
                }
            }

            // the overlay guide is aligned with the bottom edge of the media scaled into the view
            findView<View>(ViewIds.METADATA_BOTTOM_GUIDE).updateLayoutParams<ConstraintLayout.LayoutParams> {
                val parentWidth = this@LightboxView.measuredWidth
                val parentHeight = this@LightboxView.measuredHeight
                val mediaWidth = value.metadataOf().width
                val mediaHeight = value.metadataOf().height.toFloat()
                // Fits the media into the view and finds where its bottom edge lands. For a
                // 1080x2400 view and 4000x3000 media, the scale is min(0.27, 0.8)=0.27, so
                // scaledHeight is 810 and guideBegin is 795 + 810 = 1605 minus the overlay offset.
                val scaledHeight =
                    (mediaHeight * min(parentWidth.toFloat() / mediaWidth, parentHeight / mediaHeight)).toInt()
                guideBegin = (parentHeight - scaledHeight) / 2 + scaledHeight -
                        this@LightboxView.resources.getDimensionPixelSize(DimenIds.LIGHTBOX_INFO_OVERLAY_OFFSET)
            }

            renderItemInfo(this)

            // Insets are known only after the first dispatch; until then the guidelines keep their
            // layout values.
            windowInsets?.let { insets ->
                applyGuidelineInsets(this, insets)
            }
        }
    }

    /**
     * Puts a bound holder's metadata panel into the current panel state after its next layout, so
     * pages scrolled into view match the snapped page.
     */
    private fun setupMetadataLayout(holder: ViewHolderContext<LightboxItem>) {
        if (metadataVisible) {
            val infoView = holder.findView<LightboxScrollView>(ViewIds.METADATA_SCROLL_VIEW)
            infoView.doOnNextLayout { infoView.fadeIn() }
        } else {
            val infoView = holder.findView<LightboxScrollView>(ViewIds.METADATA_SCROLL_VIEW)
            infoView.doOnNextLayout { infoView.fadeOut() }
        }
    }

    private fun renderUserComment(holder: ViewHolderContext<LightboxItem>) {
        val extendedMetadata = holder.findView<ComposeView>(ViewIds.LIGHTBOX_ITEM_CMP_INFO)
        extendedMetadata.visibility = View.GONE
        // The comment section is hidden first and shown again only for items that are not external
        // and have no originator, during an active session and without restriction.
        if (!holder.value.isExternal() && holder.value.originatorOf() == null && sessionActive && !restricted) {
            extendedMetadata.visibility = View.VISIBLE
            val userComment = holder.value.metadataOf().userComment.orEmpty()

            extendedMetadata.disposeComposition()
            extendedMetadata.setContent { UserCommentInfoSection(userComment, this@LightboxView).content() }
        }
    }

    /**
     * Called on full binds and on payload-1 refreshes; each renderer handles its own visibility
     * conditions.
     */
    private fun renderItemInfo(holder: ViewHolderContext<LightboxItem>) {
        renderOriginator(holder)
        renderDateInfo(holder)
        renderTitle(holder)
        renderCameraInfo(holder)
        renderTags(holder)
        renderLocation(holder)
        renderRecognition(holder)
        renderUserComment(holder)
    }

    /**
     * External items with Exif metadata always get the full location UI. Remote items with Exif
     * metadata get only the inactive-location info while location recognition is off, and the full
     * UI otherwise. Other items render nothing here.
     */
    private fun renderLocation(holder: ViewHolderContext<LightboxItem>) {
        val isRemoteExif = holder.value.isRemote() && holder.value.metadataOf() is ExifMetadata
        val isExternalExif = holder.value.isExternal() && holder.value.metadataOf() is ExifMetadata

        val isLocationRecognitionEnabled = recognitionOptions.isEnabled(RecognitionOption.Location)
        val showLocationNotActiveInfo = isRemoteExif && isLocationRecognitionEnabled.not()

        if (isExternalExif) {
            renderAddLocationButton(holder)
            renderLocationName(holder)
            renderMap(holder)
        } else if (showLocationNotActiveInfo) {
            renderLocationNotActiveInfo(holder)
        } else if (isRemoteExif) {
            renderAddLocationButton(holder)
            renderLocationName(holder)
            renderMap(holder)
        }
    }

    private fun renderRecognition(holder: ViewHolderContext<LightboxItem>) {
        // The section is drawn only for non-video items that are not external, during an active
        // session and without restriction.
        if (!holder.value.mimeTypeOf().isVideo() && !holder.value.isExternal() && sessionActive && !restricted) {
            val recognition = holder.findView<ComposeView>(ViewIds.LIGHTBOX_ITEM_RECOGNITION)
            // Only faces assigned to an album are passed on; items that are not LightboxImage pass
            // null.
            val recognitions = (holder.value as? LightboxImage)?.metadata?.faces
                ?.filter { it.albumId != null }
            val isRecognitionEnabled = recognitionOptions.isEnabled(RecognitionOption.Content)
            val hasExif = holder.value.isRemote() && holder.value.metadataOf() is ExifMetadata
            // Asks to enable recognition only when content recognition is off and the item is
            // remote with Exif metadata.
            val showRecognitionSection =
                sessionActive && !restricted && !isRecognitionEnabled && hasExif

            recognition.disposeComposition()
            recognition.setContent {
                RecognitionContent(
                    showRecognitionSection = showRecognitionSection, isSessionActive = sessionActive,
                    placeholderAlternatives = recognitions
                )
            }
        }
    }

    /**
     * Videos are skipped, so their camera section keeps whatever content it had.
     */
    private fun renderCameraInfo(holder: ViewHolderContext<LightboxItem>) {
        if (holder.value.mimeTypeOf().isVideo()) {
            return
        }

        val hardwareInformation = buildHardwareInfo(holder.value)
        // Items without Exif metadata get an empty settings line.
        val shootingSettings = buildShootingSettings(holder.value).orEmpty()

        val imgRessId = DrawableIds.ICON_INFO
        val infoBox = holder.findView<ComposeView>(ViewIds.LIGHTBOX_ITEM_CAM_INFO)
        infoBox.disposeComposition()
        infoBox.setContent {
            TimeInfoSection(
                hardwareInformation,
                shootingSettings,
                imgRessId
            ).content()
        }
    }

    private fun renderTags(holder: ViewHolderContext<LightboxItem>) {
        if (!holder.value.mimeTypeOf().isVideo() && !holder.value.isExternal() && sessionActive && !restricted) {
            // Tags without a name are dropped; null tags stay null.
            val tagsPlaceholders = holder.value.metadataOf().tags
                ?.filter { it.name != null }

            val tagsComposeView = holder.findView<ComposeView>(ViewIds.LIGHTBOX_ITEM_TAGS)
            val hasExif = holder.value.isRemote() && holder.value.metadataOf() is ExifMetadata
            // The enable-recognition placeholder appears only when tag recognition is off and the
            // item is remote with Exif metadata.
            val isTagPlaceholderSectionVisible =
                !recognitionOptions.isEnabled(RecognitionOption.Tags) && hasExif

            tagsComposeView.disposeComposition()
            tagsComposeView.setContent {
                TagsInfoSection(
                    showEnableRecognition = isTagPlaceholderSectionVisible,
                    view = this@LightboxView,
                    tags = tagsPlaceholders
                ).content()
            }
        }
    }

    /**
     * Items without an originator leave this section untouched.
     */
    private fun renderOriginator(holder: ViewHolderContext<LightboxItem>) {
        val originator = holder.value.originatorOf() ?: return

        val composeView = holder.findView<ComposeView>(ViewIds.LIGHTBOX_ITEM_ORIGINATOR_COMPOSE_VIEW)
        composeView.disposeComposition()
        composeView.setContent {
            OriginatorInfoSection(originator, holder).content()
        }
    }

    private fun renderDateInfo(holder: ViewHolderContext<LightboxItem>) {
        val dateTaken = holder.value.metadataOf().tsCreated
        val formattedDate = formatDate(dateTaken, context)

        // This overload takes the whole item rather than a timestamp, and its text becomes the
        // date section's subtitle.
        val cameraInfo = formatDate(holder.value)

        val ressId = DrawableIds.ICON_DATE

        val infoBox = holder.findView<ComposeView>(ViewIds.LIGHTBOX_ITEM_DATE_INFO)
        infoBox.disposeComposition()
        infoBox.setContent { TimeInfoSection(formattedDate, cameraInfo, ressId).content() }
    }

    private fun buildResolutionInfo(item: LightboxItem): String {
        val builder = mutableListOf<String>()
        val resolution = "${item.metadataOf().width} x ${item.metadataOf().height}"

        // The first division is on integers, the second on floats: 4000x3000 gives 12000000 / 1000
        // = 12000, then 12000 / 1000f = 12.0, shown as "12.0 MP".
        val megaPixel = "%.1f".format(
            item.metadataOf().width *
                    item.metadataOf().height / 1000 / 1000f
        )
        builder += "$megaPixel MP"
        builder += resolution
        builder += Formatter.formatShortFileSize(context, item.metadataOf().fileSize)
        // Joins megapixels, resolution and short file size, for example "12.0 MP    4000 x 3000
        // 3.2 MB".
        return builder.joinToString("    ").trim()
    }

    private fun buildHardwareInfo(item: LightboxItem): String {
        // Items without Exif metadata give an empty string; blank make or model counts as absent,
        // so with make blank and model "X100" the result is "X100".
        val metadata = item.metadataOf() as? ExifMetadata ?: return ""
        var make = ""
        var model = ""

        if (!metadata.cameraMake.isNullOrBlank()) {
            make = metadata.cameraMake.orEmpty()
        }

        if (!metadata.cameraModel.isNullOrBlank()) {
            model = metadata.cameraModel.orEmpty()
        }

        return "$make $model".trim()
    }

    /**
     * Returns null for items without Exif metadata. Blank fields still add empty entries, so only
     * the outer spaces are trimmed; focal "24" and ISO "100" alone give "24 mm", twelve spaces,
     * then "ISO100".
     */
    private fun buildShootingSettings(item: LightboxItem): String? {
        val metadata = item.metadataOf() as? ExifMetadata ?: return null

        val builder = mutableListOf<String>()

        var focalLength = ""
        var exposureTime = ""
        var aperture = ""
        var iso = ""

        if (!metadata.focalLength.isNullOrBlank()) {
            focalLength = "${metadata.focalLength} mm"
        }

        if (!metadata.exposureTime.isNullOrBlank()) {
            exposureTime = "${metadata.exposureTime}"
        }

        if (!metadata.aperture.isNullOrBlank()) {
            aperture = "${metadata.aperture}"
        }

        if (!metadata.iso.isNullOrBlank()) {
            iso = "ISO" + metadata.iso
        }

        builder.add(focalLength)
        builder.add(exposureTime)
        builder.add(aperture)
        builder.add(iso)

        return builder.joinToString("    ").trim()
    }

    private fun renderLocationNotActiveInfo(holder: ViewHolderContext<LightboxItem>) {

        val composeView = holder.findView<ComposeView>(ViewIds.LIGHTBOX_ITEM_MAP_PLEASE_ENTER_LOCATION)
        // Without an active session or with restriction, nothing is drawn and the compose view
        // keeps its prior content.
        if (sessionActive && !restricted) {
            composeView.disposeComposition()
            composeView.setContent {
                AppTheme { LocationInactiveInfoContent(this@LightboxView).content() }
            }
        }
    }

    private fun renderLocationName(holder: ViewHolderContext<LightboxItem>) {
        // The name row appears only when there is both a location name and coordinates.
        val hasDescription = holder.value.metadataOf().locationName.isNullOrEmpty().not()
        val hasLocation = holder.value.metadataOf().location?.toLatLng()
        val description = holder.findView<SettingsButton>(ViewIds.SETTING_BUTTON_DESCRIPTION)

        if (hasDescription && hasLocation != null) {
            description.title = holder.value.metadataOf().locationName

            // Opening the location picker and editing require a remote item, no restriction,
            // updating enabled and an active session; otherwise the click handler is cleared and
            // the action button hidden.
            if (holder.value.isRemote() && !restricted && updateLocationEnabled && sessionActive) {
                description.setOnClickListener { navigateToChangeLocation(hasLocation) }

                description.setOnActionButtonClickListener {
                    editLocation()
                }
            } else {
                description.setOnClickListener(null)
                description.hideActionButton()
            }

            description.visibility = View.VISIBLE
        } else {
            description.title = ""
            description.visibility = View.GONE
            description.setOnClickListener(null)
        }
    }

    private fun renderAddLocationButton(holder: ViewHolderContext<LightboxItem>) {
        val addLocation = holder.findView<SettingsButton>(ViewIds.LIGHTBOX_ITEM_ADD_LOCATION)
        val hasNoLocation = holder.value.metadataOf().location == null
        val hasFileSize = holder.value.metadataOf().fileSize != 0L

        // The add button appears only for remote, unrestricted, non-video items that have no
        // location and a non-zero file size, during an active session.
        if (hasNoLocation && holder.value.isRemote() && !restricted && hasFileSize &&
            !holder.value.mimeTypeOf().isVideo() && sessionActive
        ) {
            addLocation.visibility = View.VISIBLE
            // the location picker starts at a fixed default position
            addLocation.setOnClickListener { navigateToChangeLocation(LatLng(51.0, 10.0)) }
        } else {
            addLocation.visibility = View.GONE
        }
    }

    private fun renderMap(holder: ViewHolderContext<LightboxItem>) {
        val hasLocation = holder.value.metadataOf().location?.toLatLng()
        val map = holder.findView<MapView>(ViewIds.LIGHTBOX_ITEM_MAP)

        // Items with coordinates get a configured map; items without them get a cleared, hidden
        // map.
        if (hasLocation != null) {
            map.setupMapView(hasLocation, holder.value.isRemote())
        } else {
            map.resetMap()
        }
    }

    /**
     * The view is hidden at once, while the map is cleared and set to MAP_TYPE_NONE only when
     * getMapAsync delivers it.
     */
    private fun MapView.resetMap() {
        getMapAsync { map ->
            map.clear()
            map.mapType = GoogleMap.MAP_TYPE_NONE
        }
        visibility = View.GONE
    }

    private fun MapView.setupMapView(latLng: LatLng, mediaIsNetwork: Boolean) {
        // The MapView is created again on each bind; the view becomes visible only once the map is
        // delivered and configured.
        onCreate(null)
        getMapAsync { map ->
            MapsInitializer.initialize(this@LightboxView.context)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f))
            map.addMarker(MarkerOptions().position(latLng))
            map.mapType = GoogleMap.MAP_TYPE_NORMAL
            // All gestures are off so the map acts as a static preview; only a click can open the
            // picker, and only for network media that is unrestricted with updating enabled.
            map.uiSettings.setAllGesturesEnabled(false)
            if (mediaIsNetwork && !restricted && updateLocationEnabled) {
                map.setOnMapClickListener { navigateToChangeLocation(latLng) }
            } else {
                map.setOnMapClickListener { }
            }
            visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the metadata panel clear of the left and right system bars.
     */
    private fun applyGuidelineInsets(holder: ViewHolderContext<LightboxItem>, windowInsets: Insets) {
        val leftGuideline = holder.findView<Guideline>(ViewIds.METADATA_SCROLL_VIEW_LEFT_GUIDE)
        leftGuideline.setGuidelineBegin(windowInsets.left)
        val rightGuideline = holder.findView<Guideline>(ViewIds.METADATA_SCROLL_VIEW_RIGHT_GUIDE)
        rightGuideline.setGuidelineEnd(windowInsets.right)
    }

    /**
     * Pads the player's bottom bar by the side and bottom insets while keeping its own top
     * padding.
     */
    private fun applyPlayerInsets(windowInsets: Insets) {
        val view = playerView.findViewById<View>(ViewIds.exo_bottom_bar)
        view.setPadding(
            windowInsets.left,
            view.paddingTop,
            windowInsets.right,
            windowInsets.bottom
        )
    }

    private fun setupWindowInsets() {
        // Caches the system-bar insets for item binds, pads the player bar, and returns the insets
        // unchanged so they continue to propagate.
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            this.windowInsets = insets
            applyPlayerInsets(insets)
            windowInsets
        }
    }

    /**
     * Clears the map and disposes the comment composition so a reused holder does not show the
     * previous item's data.
     */
    private fun resetItem(holder: ViewHolderContext<LightboxItem>) {
        val mapView = holder.viewHolder.findViewById(ViewIds.LIGHTBOX_ITEM_MAP) as MapView
        mapView.resetMap()

        val extendedMetadata = holder.viewHolder.findViewById(ViewIds.LIGHTBOX_ITEM_CMP_INFO) as ComposeView
        extendedMetadata.disposeComposition()
    }

    private fun setupCompositionStrategy(v: View) {
        val target = v.findViewById<ComposeView>(ViewIds.LIGHTBOX_ITEM_CMP_INFO)
        // Keeps the composition alive while the recycler view detaches and re-attaches the view,
        // and disposes it only when the view tree's lifecycle is destroyed.
        target.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    /**
     * With no player, playbackState is null and so differs from STATE_IDLE: savePlayerState then
     * returns early, but restorePending is still set.
     */
    private fun savePlayerStateAndRelease() {
        /** we only want to save the state if player is not already in idle mode (playback state)
         * which means player is released and no meaningful information can be read **/
        if (player?.playbackState != Player.STATE_IDLE) {
            savePlayerState()
            restorePending = true
        }

        releasePlayer()
    }

    private fun savePlayerState() {
        with(player ?: return) {
            onSavePlayerState(currentPosition, playWhenReady)
        }
    }

    private fun releasePlayer() {
        player?.release()
        player = null
    }

    private fun onItemRecycled(holder: ViewHolderContext<LightboxItem>) {
        // Only acts when the shared PlayerView sits inside the recycled item, since it is found by
        // the PlayerView's own id.
        detachPlayerView(holder)
    }

    private fun detachPlayerView(holder: ViewHolderContext<LightboxItem>) =
        holder
            .viewHolder
            .itemView
            .findViewById<View>(playerView.id)
            ?.let { it as? PlayerView }
            ?.detachPlayer()

    /**
     * The controller is hidden explicitly because the show timeout of -1 would otherwise keep it
     * on screen.
     */
    private fun suspendPlayback() {
        pausePlayer()
        playerView.hideController()
    }

    private fun showMediaMetadataLoading(loading: Boolean) {
        // Only the snapped page's progress bar is updated; other pages keep their previous
        // visibility.
        getCurrentViewHolder()?.itemView?.let { itemView ->
            val progressBar = itemView.findViewById<ContentLoadingProgressBar>(ViewIds.LIGHTBOX_ITEM_PROGRESS)
            progressBar?.visibility = if (loading) VISIBLE else GONE
        }
    }

    fun render(state: LightboxState) {
        // True only when the view is not visible yet, the state asks for it to be visible, and
        // there is a valid index. For example, GONE with isVisible true and index 3 scrolls to
        // page 3 and triggers a player restore.
        val shouldScroll =
            (visibility == VISIBLE) != state.isVisible && visibility != VISIBLE && state.index != -1

        setAdapter(state)
        scrollToIndex(shouldScroll, state)

        // Enabled flags must be set before updateSystemBars, which shows only enabled toggles.
        updateToggleViews(state)
        updatePopupMenu(state)
        updateSystemBars(state)
        updateMetadata(state)
        // Runs after setAdapter, so adapterUpdated compares the adapter's count with the new list
        // right after submission.
        restorePlayerState(shouldScroll, state)
        updateRating(state)
        updateVisibility(state)
        syncSnapPosition(state)
        // The stored flags below are read by item binds and click handlers that run after this
        // render, on later layouts.
        setRestricted(state)
        setLastVideoPlayerState(state)
        setUpdateLocationEnabled(state)
        setRecognitionOptions(state)
        setSessionStatus(state)
    }

    /**
     * Keeps the pager on state.index whenever the snapped page differs, including after list
     * updates.
     */
    private fun syncSnapPosition(state: LightboxState) {
        if (getSnapPosition() != state.index) {
            recyclerView.scrollToPosition(state.index)
        }
    }

    /**
     * Network URIs use the network factory and others the local one; every player reports state
     * changes back to onPlayerStateChanged.
     */
    private fun createPlayer(isOnlineMedia: Boolean): ExoPlayer {
        return when (isOnlineMedia) {
            true -> NetworkPlayerFactory.createPlayer(context)
            false -> LocalPlayerFactory.buildPlayer(context)
        }.apply {
            addListener(PlayerStateListener())
        }
    }

    /**
     * Callable from this package with an explicit URI; by default the URI comes from the item at
     * the position.
     */
    internal fun preparePlayer(
        position: Int,
        uri: Uri? = getUri(position),
        playWhenReady: Boolean = false,
        playbackPosition: Long = 0L
    ) {
        // The old player is released and the view detached before any early return, so scrolling
        // to an image or a failed video leaves no player running.
        releasePlayer()

        playerView.detachPlayer()
        playerView.videoSurfaceView?.visibility = View.GONE

        if (position == NO_POSITION || uri == null) return
        // True for non-video items as well as for failed conversions, because a non-LightboxVideo
        // gives null and falls back to true.
        if (shouldNotCreatePlayer(position)) return

        // Requires the holder to be laid out; if it is missing, the view is not added but the
        // player is still created.
        getPlayerContainer(position)?.addView(playerView)
        val isOnlineMedia = uri.isOnlineMedia()
        player = createPlayer(isOnlineMedia)
        playerView.player = player?.apply {
            // The media is set and prepared before seeking to the restored position.
            this.playWhenReady = playWhenReady
            setRepeatMode(0)
            setMedia(uri, isOnlineMedia)
            prepare()
            seekTo(playbackPosition)
        }
    }

    private fun ExoPlayer.setMedia(uri: Uri, isOnlineMedia: Boolean) {
        when (isOnlineMedia) {
            true -> setMediaSource(createMediaSource(uri))
            false -> setMediaItem(createMediaItem(uri))
        }
    }

    private fun createMediaSource(uri: Uri): MediaSource {
        // Online media streams through the activity's OkHttp data source; local media uses a plain
        // MediaItem.
        return ProgressiveMediaSource.Factory(getActivity().okHttpDataSource)
            .createMediaSource(uri.buildVideoItem())
    }

    private fun createMediaItem(uri: Uri): MediaItem {
        return MediaItem.fromUri(uri)
    }

    private fun getPlayerContainer(pos: Int): FrameLayout? {
        return getViewHolder(pos)?.itemView?.findViewById(ViewIds.LIGHTBOX_ITEM_PLAYER_VIEW)
    }

    private fun shouldNotCreatePlayer(pos: Int): Boolean {
        return (adapter.getItemOrNull(pos) as? LightboxVideo)?.conversionFailed ?: true
    }

    private fun isPlaying(): Boolean {
        // Buffering counts as playing as long as playWhenReady is set; no player means false.
        return player?.run {
            playbackState != Player.STATE_ENDED
                    && playbackState != Player.STATE_IDLE
                    && playWhenReady
        } ?: false
    }

    private fun resumePlayback() {
        playerView.showController()
    }

    private fun navigateToChangeLocation(latLng: LatLng) {
        val bundle = bundleOf(
            "photo" to ChangeLocationFragment.MediaLocation(latLng.latitude, latLng.longitude)
        )
        // The overlay is hidden before navigating so the picker shows up uncovered.
        getActivity().hideLightboxOverlay()
        getNavController().navigate(ViewIds.CHANGE_LOCATION, bundle)
    }

    private fun getActivity(): MainActivity {
        return context.findActivity() as MainActivity
    }

    private fun getNavController(): NavController {
        return Navigation.findNavController(getActivity(), ViewIds.mainNavHostFragment)
    }

    /**
     * Returns the view holder at the given position or -null- if there is none
     */
    private fun getViewHolder(position: Int): RecyclerView.ViewHolder? {
        // NO_POSITION (-1) never maps to a holder.
        if (position == NO_POSITION) {
            return null
        }

        return recyclerView.findViewHolderForAdapterPosition(position)
    }

    private fun showLightbox(visible: Boolean) {
        // Goes through the overridden setVisibility, so the window colors and bars change along
        // with it.
        visibility = if (visible) View.VISIBLE else View.GONE

        // the player is released while the lightbox is hidden
        if (visible.not()) {
            releasePlayer()
        }
    }

    /**
     * Listener for player state from ExoPlayer
     */
    private inner class PlayerStateListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) = onPlayerStateChanged(playbackState)
    }

    /**
     * Hands an edit made in the info sections to the fragment shown under the lightbox.
     */
    internal fun onInfoAction(action: PhotoEditEvent) {
        getActivity().dispatchFragmentAction(action)
    }

    fun changeMetadataVisibility(visible: Boolean) {
        // A repeated value is ignored and does not notify; otherwise the cached flag updates
        // before the callback runs.
        if (metadataVisible == visible) return
        metadataVisible = visible
        onMetadataVisibilityChanged(visible)
    }

    companion object {

        private const val NO_POSITION = -1

        /**
         * Used for click wiring, enabling by state actions, and fading with the other controls.
         */
        private val toggleViewIds = listOf(
            ViewIds.share, ViewIds.ACTION_FAVORITE, ViewIds.ACTION_DELETE, ViewIds.ACTION_EDIT,
            ViewIds.ACTION_RATE, ViewIds.ACTION_EDIT_LOCATION
        )

        /**
         * Only these popup items have their visibility controlled by the state's actions.
         */
        private val menuItemIds = listOf(
            ViewIds.POPUP_ACTION
        )
    }

}
