/*
 * Hosts an album's media grid and drives it from the album, lightbox and selection view models
 * that subclasses or the activity supply. onViewCreated sets up the grid, fast scroller and pull
 * to refresh, registers every observer, then asks the album view model to select the album from
 * the arguments. Each new media list is sent to the adapter, turned into fast scroller hints, and
 * reported to the shared screen state. Options menu, action mode and lightbox actions either call
 * back into the view models or call abstract hooks that subclasses implement. A list of hidden
 * menu ids, which starts with download and share, shrinks as options menu states arrive.
 */
package albumheader

import app.scroller.AscendingPositionComparator
import app.scroller.DescendingItemCountComparator
import app.scroller.ScrollerHint
import app.res.BaseFragment
import app.res.DimenIds
import app.res.ResIdsGroupFive
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupThree
import app.res.ResIdsGroupTwo
import app.res.StringIds
import app.lightbox.LightBoxViewModel
import app.lightbox.LightboxState
import app.lightbox.currentLightboxMediaItem
import app.lightbox.compose.PhotoEditEvent
import app.loading.LoadingStateListener
import app.gridspan.SpanSizeAdapter
import app.gridspan.createTargetDimension
import app.analytics.trackCurrentEvent
import app.analytics.trackPhotosAddInitiated
import app.analytics.trackScreenEvent
import app.mediaselection.LinkToContainerParam
import app.mediaselection.getContainerTypeLabel
import app.mediaselection.getContainerTypeResId
import account.model.BaseImage
import account.model.HasDifferId as Diffable
import extensions.applyLightboxState
import app.media.toContainerId
import app.media.observe as observeData
import app.media.observeEvent
import extensions.sectionLetter
import extensions.sectionMonth
import extensions.sectionYear
import app.media.setMenuItemVisible as setMenuItemVisibility
import app.media.showSnackbar as showSnackbarDefault
import app.media.showSnackbarText
import app.media.showSnackbarWithAction
import app.media.trackDownloadTapped
import app.ui.grid.GridLayouts
import app.ui.grid.SpacingItemDecoration
import viewbinding.viewBinding
import dialogresult.listenForResult as listenForDialogResult
import app.albums.ui.MediaCreationViewModel
import app.albums.ui.MenuEntry
import app.albums.ui.OverflowMenuDialog
import app.albums.ui.ShareMediaDialog
import app.delete.dialog.AlbumDeleteDialog
import selection.SelectionActionModeController
import selection.bindSelection
import albums.overview.AbstractAlbumViewModel as AbstractDetailViewModel
import albums.overview.AlbumOverviewViewModel
import app.auth.errors.AppError as OnlineError
import app.auth.errors.bindErrorCard
import app.auth.errors.showError
import app.settings2.SettingsStore
import app.sort.SortMode
import mediapicker.MediaPickerDialog
import databinding.FragmentAlbumDetailBinding
import app.resources2.getDimensionPixelSize as dimensionPixelSize
import app.resources2.getInteger as integerResource
import app.view.getWindowSize
import androidx.annotation.StringRes
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.RequestBuilder
import com.google.android.material.snackbar.Snackbar
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

/**
 * Shared base for album detail screens: a media grid with fast scroller,
 * pull to refresh, selection mode and an options menu.
 *
 * Subclasses provide:
 * - [albumViewModel]     the album's ViewModel
 * - [selectionViewModel] ViewModel for selection-mode commands
 * - [containerViewId]    request id for the location dialog result listener
 * - [onEditRequested]    called for the edit item of the action mode
 * - [onMediaActionRequested] called for the media action of the action mode or lightbox
 * - [onLinkToAlbumRequested] handles the link options item; returns true if handled
 */
abstract class AbstractAlbumDetailFragment :
    BaseFragment(ResIdsGroupFour.fragmentAlbumDetail),
    DialogInterface.OnCancelListener,
    LoadingStateListener,
    MenuProvider {

    /**
     * Bound to the fragment's view, so it is only usable between view creation and view
     * destruction.
     */
    private val binding: FragmentAlbumDetailBinding by viewBinding(FragmentAlbumDetailBinding::bind)

    /**
     * Only used after media are linked to a container, when it is told that a refresh is needed.
     */
    abstract val listController: AlbumOverviewViewModel

    /**
     * Source of the media list, loading, refreshing, error and options-menu state, and the target
     * of refresh, rating, cover and location calls.
     */
    abstract val albumViewModel: AbstractDetailViewModel
    /**
     * Drives selection mode. Its selection is replaced with a single item before the media action,
     * download or edit runs for that item.
     */
    abstract val selectionViewModel: MediaCreationViewModel

    /**
     * Passed with KEY_LOCATION_DIALOG_RESULT to identify which dialog result this fragment listens
     * for.
     */
    abstract val containerViewId: Int

    /**
     * Passed to OverflowMenuDialog when the More item opens the container options.
     */
    abstract val screenName: String

    /**
     * Called when the edit item of the action mode is tapped.
     */
    abstract fun onEditRequested()

    /**
     * Called when the user selects the link options item.
     * Returns true if the action was handled.
     */
    abstract fun onLinkToAlbumRequested(): Boolean

    /**
     * Called for the media action of the action mode or the lightbox,
     * after the media has been selected in [selectionViewModel].
     */
    abstract fun onMediaActionRequested()

    /**
     * Builds the entries of the overflow dialog from the current options menu state each time the
     * More item is tapped.
     */
    abstract fun getContainerOptions(state: AbstractDetailViewModel.OptionsMenuState): List<MenuEntry>

    /**
     * Called in [onViewCreated] after the RecyclerView adapter and layout manager are set,
     * so subclasses can configure the grid columns.
     * @param adapter  the SpanSizeAdapter of the grid
     * @param width  screen width in pixels
     */
    abstract fun configureGridColumns(adapter: SpanSizeAdapter, width: Int)

    /**
     * Null until onCreateMenu runs. setOptionsMenuState passes it on as it is.
     */
    private var optionsMenu: Menu? = null
    /**
     * Starts with the download and share ids. setMenuItemVisible only ever removes ids from it,
     * and each removal replaces the list with a new one.
     */
    private var hiddenMenuIdList = defaultHiddenMenuIds
    /**
     * Read-only view for subclasses, reflecting removals made by every options menu state received
     * so far.
     */
    protected val hiddenMenuIds: List<Int> get() = hiddenMenuIdList

    /**
     * Not assigned here. Reading it before a subclass or caller assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requestBuilder: RequestBuilder<Drawable>

    /**
     * Created on first use from the fragment's context and passed to showError as its preferences
     * store.
     */
    private val settingsStore: SettingsStore by lazy {
        SettingsStore(requireContext())
    }

    /**
     * Scoped to the activity rather than the fragment, so the same lightbox state can be reached
     * from other fragments of that activity.
     */
    protected val mediaViewModel: LightBoxViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(LightBoxViewModel::class)
    }

    /**
     * The menu resource is read once, when this lazy value is first built during bindSelection.
     * Later changes to showChangeCover do not change this controller's menu.
     */
    private val selectionHelper: SelectionActionModeController by lazy {
        SelectionActionModeController(
            fragment = this,
            selectionViewModel = selectionViewModel,
            menuRes = actionModeMenuRes,
            onActionItemClicked = ::onActionItemSelected
        )
    }

    /**
     * Lazy so the target dimension is computed from a context that exists. The same instance is
     * used as the grid adapter and passed to configureGridColumns.
     */
    protected val mediaAdapter: SpanSizeAdapter by lazy {
        SpanSizeAdapter(
            targetDimension = requireContext().createTargetDimension()
        )
    }

    /**
     * False when there are no arguments or the flag is absent.
     */
    private val shouldShowSnackbarAfterJoin: Boolean by lazy {
        arguments?.getBoolean(KEY_SHOW_SNACKBAR_AFTER_JOIN) ?: false
    }

    /**
     * Null only when the fragment has no arguments at all.
     */
    private val snackbarTextAfterJoin: Int? by lazy {
        arguments?.let { args ->
            args.getInt(KEY_SNACKBAR_TEXT_AFTER_JOIN)
        }
    }

    /**
     * Throws IllegalArgumentException the first time it is read without an album id argument.
     * loadAlbum reads it in onViewCreated, so a missing id fails as soon as the view is created.
     */
    protected val albumId: String by lazy {
        arguments?.getString(EXTRA_ALBUM_ID)
            ?: throw IllegalArgumentException("Requires argument with the key $EXTRA_ALBUM_ID")
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so this is 0 rather than null when the arguments
     * lack the count.
     */
    private val photoCount: Int? by lazy {
        arguments?.let { args ->
            args.getInt(KEY_PHOTO_COUNT)
        }
    }

    // Action mode menu, depending on whether the change cover action is offered.
    private val actionModeMenuRes: Int
        get() = if (albumViewModel.optionsMenu.showChangeCover) {
            // Chosen when the options menu state offers changing the cover.
            ResIdsGroupFive.selectionWithCover
        } else {
            ResIdsGroupFive.selection
        }

    /**
     * Keeps the menu for later visibility updates, then applies the state the view model already
     * holds, so a freshly inflated menu matches the current state.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        optionsMenu = menu
        menuInflater.inflate(ResIdsGroupFive.albumDetail, menu)
        setOptionsMenuState(albumViewModel.optionsMenu)
    }

    /**
     * Puts the shared screen state type back to the detail view when a dialog is cancelled.
     */
    override fun onCancel(dialog: DialogInterface) {
        sharedViewModel.updateStateType("Detail View")
    }

    override fun onResume() {
        super.onResume()
        // Re-reports the screen state on every resume. The name of the call suggests it only
        // updates when the state differs.
        sharedViewModel.updateStateIfChanged(getScreenState())
    }

    /**
     * Wires up the screen in order: grid, fast scroller, refresh, observers and dialog listener,
     * then the album load and one-off snackbars.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The grid must be built before setupFastScroller attaches the scroller to the same
        // RecyclerView.
        setupRecyclerView()
        setupFastScroller()
        setSelectionRefreshListener()
        observeViewModel()
        observeLocationDialog()
        // Loading starts only after the observers above are registered.
        loadAlbum()
        showPhotoLimitWarning()
        showJoinSnackbar()
        // With RESUMED, the menu is only shown while the fragment is resumed, and it is removed
        // when the view lifecycle ends.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Offers a reload action on a snackbar that stays until dismissed when the count argument
     * exceeds 200. For example, 250 shows the snackbar, while 200 or a missing count (0) does not.
     */
    private fun showPhotoLimitWarning() {
        photoCount?.let {
            if (it > 200)
                showSnackbarWithAction(
                    messageId = StringIds.photoLimitWarning,
                    duration = Snackbar.LENGTH_INDEFINITE,
                    actionId = StringIds.reload
                ) { albumViewModel.refreshAlbum(albumId) }
        }
    }

    /**
     * Shows the snackbar text from the arguments once, when the view is created.
     */
    private fun showJoinSnackbar() {
        // Only show the snackbar if the arguments ask for it after joining.
        if (shouldShowSnackbarAfterJoin) {
            snackbarTextAfterJoin?.let { showSnackbarDefault(it) }
        }
    }

    /**
     * Selecting the album is what makes the album view model start emitting the data observed in
     * observeViewModel.
     */
    private fun loadAlbum() {
        albumViewModel.selectAlbum(albumId)
    }

    /**
     * Pull to refresh reloads the same album. The spinner itself follows the refreshing state in
     * onRefreshingChanged.
     */
    private fun setSelectionRefreshListener() {
        binding.swipeRefresh.setOnRefreshListener {
            albumViewModel.refreshAlbum(albumId)
        }
    }

    /**
     * Attaches the fast scroller to the grid, passing a minimum size of 50.
     */
    private fun setupFastScroller() {
        binding.fastScroller.attachRecyclerView(
            recyclerView = binding.recyclerView,
            minSize = 50
        )
    }

    /**
     * Measures the window width before configuring the list, applies spacing and cache size, sets
     * the adapter and layout manager, and only then calls configureGridColumns so subclasses see a
     * ready adapter.
     */
    private fun setupRecyclerView() {
        val screenWidth = binding.recyclerView.getWindowSize().x
        with(binding.recyclerView) {
            addItemDecoration(
                SpacingItemDecoration(
                    dimensionPixelSize(DimenIds.gridSpacing),
                    ResIdsGroupFour.itemMedia,
                )
            )
            setItemViewCacheSize(
                integerResource(ResIdsGroupThree.itemViewCacheSize)
            )
            adapter = mediaAdapter
            // The lambda hands the layout manager the adapter's span size helper.
            layoutManager = GridLayouts.create(context) {
                mediaAdapter.spanSizeHelper
            }
        }
        // Passes the width of the window, not of the RecyclerView.
        configureGridColumns(mediaAdapter, screenWidth)
    }

    private fun observeLocationDialog() {
        // Only a confirming result leads to removing the location of the first selected item.
        listenForDialogResult(containerViewId, KEY_LOCATION_DIALOG_RESULT) { confirmed: Boolean ->
            if (confirmed) openFirstMedia()
        }
    }

    /**
     * Registers every view model observer. Lists, loading, refreshing, visible items, errors and
     * lightbox state use observeData, while one-off signals such as counts, errors and refreshes
     * use observeEvent.
     */
    private fun observeViewModel() {
        observeData(albumViewModel.mediaList, ::onItemsChanged)
        observeData(albumViewModel.loading, ::onLoadingChanged)
        observeData(albumViewModel.refreshing, ::onRefreshingChanged)
        // The grid's visible items become the lightbox's item set, so the lightbox pages over the
        // same media as the grid.
        observeData(albumViewModel.visibleItems, mediaViewModel::setMediaItems)
        observeData(albumViewModel.onlineError, ::onErrorChanged)
        observeEvent(albumViewModel.errorEvent, ::onShowErrorAction)
        observeEvent(albumViewModel.optionsMenuState, ::setOptionsMenuState)
        observeEvent(albumViewModel.mediaUpdatedEvent) { onLocationDeleted() }
        observeEvent(albumViewModel.albumRefreshedEvent) { onAlbumCoverChanged() }
        observeData(mediaViewModel.state, ::onLightboxStateChanged)
        observeEvent(mediaViewModel.navigationEvents) { onLightboxClosed() }
        // Any reload event from selection mode triggers a full album refresh.
        observeEvent(selectionViewModel.reloadEvents) { onSelectionChanged() }
        observeEvent(selectionViewModel.errorState, ::onShowErrorAction)
        observeEvent(selectionViewModel.eventCount, ::onLinkToNewEventCompleted)
        observeEvent(selectionViewModel.albumCount, ::onLinkToNewAlbumCompleted)
        observeEvent(selectionViewModel.result, ::onMediaLinkedToContainer)

        // finishWhenEmpty ends selection mode when nothing is left selected. setInteractionEnabled
        // receives whether selection is active.
        bindSelection(
            selectionViewModel = selectionViewModel,
            controller = selectionHelper,
            recyclerView = binding.recyclerView,
            finishWhenEmpty = true,
            onActiveChanged = ::setInteractionEnabled
        )
    }

    /**
     * Returns true for every item, including ids it does not handle, so the action mode treats
     * every click as consumed.
     */
    private fun onActionItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResIdsGroupTwo.actionDownload -> trackDownloadTapped(selectionViewModel)
            ResIdsGroupTwo.menuEdit -> onEditRequested()
            ResIdsGroupTwo.menuMediaAction -> onMediaActionRequested()
        }
        return true
    }

    /**
     * Runs on every new media list: the adapter gets the list, the fast scroller gets hints
     * rebuilt from the same list, and the screen state is re-reported.
     */
    private fun onItemsChanged(items: List<Diffable>) = with(binding) {
        mediaAdapter.submitList(items)
        fastScroller.setHints(buildSectionHeaders(items))
        sharedViewModel.updateStateIfChanged(getScreenState())
    }

    /**
     * Shows the loading view only while loading, and removes it from layout otherwise.
     */
    override fun onLoadingChanged(isLoading: Boolean) = with(binding.loadingView) {
        visibility = when {
            isLoading -> View.VISIBLE
            else -> View.GONE
        }
    }

    // Builds up to 10 fast scroller hints from the section labels of the media items.
    private fun buildSectionHeaders(items: List<Any>): List<ScrollerHint> {
        // All four branches run the same steps and differ only in which label they read: year,
        // letter or month. Any other sort mode throws IllegalStateException, which would fail the
        // list update. Positions count every item, including items that are not BaseImage, so they
        // match adapter indexes. An empty list yields no sections, so the division by the total is
        // never reached.
        return when (albumViewModel.sortMode) {
            SortMode.LAST_CREATED -> {
                val totalItemCount = items.size
                val sections = mutableListOf<Pair<String, Int>>()
                var position = 0
                var lastYear = ""
                // Records the position where each new label starts. Items with a null label, and
                // repeats of the previous label, add no section.
                items.forEach { item ->
                    if (item is BaseImage) {
                        val year = item.sectionYear()
                        if (year != null && year != lastYear) {
                            sections.add(year to position)
                            lastYear = year
                        }
                    }
                    position++
                }
                // Walks sections from last to first so each section's item count is the gap to the
                // start of the section after it. For 10 items with "A" at 0 and "B" at 4, B gets
                // fraction 0.4 and count 6, and A gets fraction 0 and count 4.
                val hints = mutableListOf<ScrollerHint>()
                var previousPosition = totalItemCount
                sections.reversed().forEach {
                    hints.add(
                        ScrollerHint(
                            it.first,
                            it.second.toFloat() / totalItemCount,
                            previousPosition - it.second
                        )
                    )
                    previousPosition = it.second
                }
                // After sorting with DescendingItemCountComparator only the first ten are kept,
                // and AscendingPositionComparator then reorders that subset.
                hints
                    .sortedWith(DescendingItemCountComparator())
                    .take(10)
                    .sortedWith(AscendingPositionComparator())
            }

            // Same year-based steps as LAST_CREATED.
            SortMode.NEWEST, SortMode.OLDEST -> {
                val totalItemCount = items.size
                val sections = mutableListOf<Pair<String, Int>>()
                var position = 0
                var lastYear = ""
                items.forEach { item ->
                    if (item is BaseImage) {
                        val year = item.sectionYear()
                        if (year != null && year != lastYear) {
                            sections.add(year to position)
                            lastYear = year
                        }
                    }
                    position++
                }
                val hints = mutableListOf<ScrollerHint>()
                var previousPosition = totalItemCount
                sections.reversed().forEach {
                    hints.add(
                        ScrollerHint(
                            it.first,
                            it.second.toFloat() / totalItemCount,
                            previousPosition - it.second
                        )
                    )
                    previousPosition = it.second
                }
                hints
                    .sortedWith(DescendingItemCountComparator())
                    .take(10)
                    .sortedWith(AscendingPositionComparator())
            }

            // Same steps keyed on the first-letter label, so sections follow whatever letter order
            // the list already has.
            SortMode.A_TO_Z, SortMode.Z_TO_A -> {
                val totalItemCount = items.size
                val sections = mutableListOf<Pair<String, Int>>()
                var position = 0
                var lastLetter = ""
                items.forEach { item ->
                    if (item is BaseImage) {
                        val letter = item.sectionLetter()
                        if (letter != null && letter != lastLetter) {
                            sections.add(letter to position)
                            lastLetter = letter
                        }
                    }
                    position++
                }
                val hints = mutableListOf<ScrollerHint>()
                var previousPosition = totalItemCount
                sections.reversed().forEach {
                    hints.add(
                        ScrollerHint(
                            it.first,
                            it.second.toFloat() / totalItemCount,
                            previousPosition - it.second
                        )
                    )
                    previousPosition = it.second
                }
                hints
                    .sortedWith(DescendingItemCountComparator())
                    .take(10)
                    .sortedWith(AscendingPositionComparator())
            }

            // Same steps keyed on the month label.
            SortMode.LAST_ADDED, SortMode.LAST_UPLOADED -> {
                val totalItemCount = items.size
                val sections = mutableListOf<Pair<String, Int>>()
                var position = 0
                var lastMonth = ""
                items.forEach { item ->
                    if (item is BaseImage) {
                        val month = item.sectionMonth()
                        if (month != null && month != lastMonth) {
                            sections.add(month to position)
                            lastMonth = month
                        }
                    }
                    position++
                }
                val hints = mutableListOf<ScrollerHint>()
                var previousPosition = totalItemCount
                sections.reversed().forEach {
                    hints.add(
                        ScrollerHint(
                            it.first,
                            it.second.toFloat() / totalItemCount,
                            previousPosition - it.second
                        )
                    )
                    previousPosition = it.second
                }
                hints
                    .sortedWith(DescendingItemCountComparator())
                    .take(10)
                    .sortedWith(AscendingPositionComparator())
            }

            else -> error("Sorting is not supported by this fragment: ${albumViewModel.sortMode}")
        }
    }

    /**
     * Mirrors the view model's refreshing flag on the pull to refresh spinner, including turning
     * it off.
     */
    private fun onRefreshingChanged(isRefreshing: Boolean) {
        binding.swipeRefresh.isRefreshing = isRefreshing
    }

    /**
     * Called for selection reload events and reloads the album from the view model.
     */
    private fun onSelectionChanged() {
        albumViewModel.refreshAlbum(albumId)
    }

    /**
     * Pull to refresh is disabled while selection is active and enabled again once it ends.
     */
    private fun setInteractionEnabled(isActive: Boolean) {
        binding.swipeRefresh.isEnabled = !isActive
    }

    /**
     * Tracks the rating as a string property before handing the change to the album view model.
     */
    override fun onMediaRated(media: BaseImage, rating: Int) {
        trackScreenEvent("Photo Rated", getScreenState(), mapOf("spec.rating" to rating.toString()))
        albumViewModel.setMediaRating(media, rating)
    }

    /**
     * Forwards comment and filename edits from the lightbox to the lightbox view model.
     */
    override fun onMediaAction(action: PhotoEditEvent) {
        when (action) {
            is PhotoEditEvent.UserCommentInputChanged -> {
                mediaViewModel.updateUserComment(action.userComment)
            }

            is PhotoEditEvent.PhotoFilenameChanged -> {
                mediaViewModel.updateFilename(action.photoFilename)
            }
        }
    }

    /**
     * Maps lightbox actions to handlers by id. The select, download and edit actions first make
     * the target the only selected item. Set as cover uses the lightbox's current item instead of
     * target. Ids not listed go to the base class.
     */
    override fun onMediaActionSelected(action: Int, target: BaseImage) {
        when (action) {
            ResIdsGroupTwo.actionSelectMedia -> onMediaSelectedAndRun(target)
            ResIdsGroupTwo.actionDownload -> onMediaSelectedAndShare(target)
            ResIdsGroupTwo.actionSetAsCover -> openFirstMediaRoute()
            ResIdsGroupTwo.actionShare -> shareMedia(target)
            ResIdsGroupTwo.actionFilter -> onMediaRemoved()
            ResIdsGroupTwo.actionEditMedia -> onMediaSelectedForEdit(target)
            else -> super.onMediaActionSelected(action, target)
        }
    }

    /**
     * Handles the filter action by marking playback as ended in the lightbox.
     */
    private fun onMediaRemoved() {
        mediaViewModel.markPlaybackEnded()
    }

    /**
     * Applies lightbox state changes to the grid through applyLightboxState.
     */
    private fun onLightboxStateChanged(state: LightboxState) {
        binding.recyclerView.applyLightboxState(state)
    }

    /**
     * A lightbox navigation event resets the shared state type to the detail view.
     */
    private fun onLightboxClosed() {
        sharedViewModel.updateStateType("Detail View")
    }

    /**
     * Tracks, counts and reports media added to a newly created collection.
     */
    private fun onLinkToNewAlbumCompleted(count: Int) {
        trackScreenEvent("New Collection Added", getScreenState())
        trackPhotosAddInitiated(count, "New Collection")
        showCountMessage(StringIds.newCollectionAdded, count)
    }

    /**
     * Tracks, counts and reports media added to a newly created event.
     */
    private fun onLinkToNewEventCompleted(count: Int) {
        trackScreenEvent("New Event Added", getScreenState())
        trackPhotosAddInitiated(count, "New Event")
        showCountMessage(StringIds.newEventAdded, count)
    }

    /**
     * The count is the number of linked media items. Loading is marked done and the selection is
     * cleared before tracking and messaging, and the overview is then told it needs a refresh.
     */
    private fun onMediaLinkedToContainer(param: LinkToContainerParam) {
        val count = param.mediaItems.size
        selectionViewModel.setLoadingDone()
        selectionViewModel.clearSelection()

        trackPhotosAddInitiated(count, param.getContainerTypeLabel())
        showCountMessage(param.getContainerTypeResId(), count)
        listController.postNeedRefresh(true)
    }

    /**
     * Replaces the selection with just this item so the subclass hook acts on it alone.
     */
    private fun onMediaSelectedAndRun(target: BaseImage) {
        selectionViewModel.replaceSelection(setOf(target))
        onMediaActionRequested()
    }

    /**
     * Replaces the selection with just this item before tracking the download tap for the
     * selection.
     */
    private fun onMediaSelectedAndShare(target: BaseImage) {
        selectionViewModel.replaceSelection(setOf(target))
        trackDownloadTapped(selectionViewModel)
    }

    /**
     * Sets the album cover to the item currently shown in the lightbox. requireNotNull throws
     * IllegalArgumentException when there is no lightbox state or current item.
     */
    private fun openFirstMediaRoute() {
        val mediaId = requireNotNull(mediaViewModel.state.value?.currentLightboxMediaItem?.id)
        albumViewModel.setAlbumCover(albumId, mediaId)
    }

    /**
     * Runs when the location dialog confirms. Only the first selected item loses its location. A
     * null or empty selection does nothing.
     */
    private fun openFirstMedia() {
        selectionViewModel.getSelectedItems()
            ?.firstOrNull()
            ?.let { selectedItem ->
                albumViewModel.removeMediaLocation(selectedItem)
            }
    }

    /**
     * Tracks the tap, then opens the share dialog for this single item.
     */
    private fun shareMedia(target: BaseImage) {
        trackScreenEvent("Share Photo Tapped", getScreenState())

        ShareMediaDialog(target).show(childFragmentManager)
    }

    /**
     * Always returns true, so the More item counts as handled even when the entry list is empty.
     */
    private fun showContainerOptions(): Boolean {
        val items = getContainerOptions(albumViewModel.optionsMenu)
        OverflowMenuDialog.newInstance(items, screenName).show(childFragmentManager)
        return true
    }

    /**
     * Shows a snackbar when the album refreshed event fires.
     */
    private fun onAlbumCoverChanged() {
        showSnackbarDefault(StringIds.albumCoverChanged)
    }

    /**
     * Runs at menu creation and on every options state event. The first four calls toggle items of
     * the stored options menu. The last two only remove ids from hiddenMenuIdList when their flag
     * is true.
     */
    private fun setOptionsMenuState(state: AbstractDetailViewModel.OptionsMenuState) {
        setMenuItemVisibility(optionsMenu, ResIdsGroupTwo.menuMore, state.showOverflow)
        // The link item (the filter) shows by showDelete, or where the screen asks for its filter in the toolbar.
        setMenuItemVisibility(optionsMenu, ResIdsGroupTwo.menuLink, state.showDelete || state.showFilterInToolbar)
        setMenuItemVisibility(optionsMenu, ResIdsGroupTwo.menuAddPhotos, state.showAddPhoto)
        setMenuItemVisibility(optionsMenu, ResIdsGroupTwo.menuSelect, state.showSelection)
        setMenuItemVisible(ResIdsGroupTwo.actionSelectMedia, state.showChangeCover)
        setMenuItemVisible(ResIdsGroupTwo.actionFilter, state.showFilterInToolbar)
    }

    /**
     * Binds the error card, whose retry action reloads the album.
     */
    private fun onErrorChanged(error: OnlineError) {
        binding.errorLayout.bindErrorCard(error) { albumViewModel.refreshAlbum(albumId) }
    }

    /**
     * Returns true for the four known items. Unknown ids are logged and return false, so other
     * menu providers can handle them.
     */
    override fun onMenuItemSelected(menuItem: MenuItem) = when (menuItem.itemId) {
        ResIdsGroupTwo.menuAddPhotos -> showContainerDialog()
        ResIdsGroupTwo.menuSelect -> showToastMessage()
        ResIdsGroupTwo.menuMore -> showContainerOptions()
        ResIdsGroupTwo.menuLink -> onLinkToAlbumRequested()
        else -> {
            Log.w(TAG, "Unknown menuItem: $menuItem")
            false
        }
    }

    /**
     * Opens the dialog for the current album, if it is loaded.
     */
    protected fun showMediaInfoDialog(): Boolean {
        albumViewModel.album.value?.let { album ->
            AlbumDeleteDialog(album).showDialog(childFragmentManager)
        }
        return true
    }

    /**
     * Shows errors from both the album and selection view models through the same error key and
     * settings store.
     */
    private fun onShowErrorAction(error: OnlineError) {
        showError(error, applicationPreferences = settingsStore, errorKey = "AbstractOverviewFragment")
    }

    /**
     * Does nothing when the album is not loaded or has no container id, yet still reports the item
     * as handled.
     */
    private fun showContainerDialog(): Boolean {
        albumViewModel.album.value?.toContainerId()?.let {
            MediaPickerDialog.forContainer(it).show(childFragmentManager)
        }
        return true
    }

    /**
     * Starts selection mode with the select-photos string as its title text.
     */
    private fun showToastMessage(): Boolean {
        selectionViewModel.startSelection(resources.getString(StringIds.selectPhotos))
        return true
    }

    /**
     * The count is passed as the format argument of the string resource, so the message embeds the
     * number, for example "3" for three items.
     */
    private fun showCountMessage(@StringRes baseText: Int, count: Int) {
        val text = getString(baseText, count)
        showSnackbarText(text)
    }

    /**
     * Called after a media update event: closes the lightbox and tracks the location deletion.
     */
    private fun onLocationDeleted() {
        mediaViewModel.closeLightBox()
        trackCurrentEvent("Photo Location Deleted")
    }

    /**
     * Makes the target the only selected item, then navigates to the media editor.
     */
    private fun onMediaSelectedForEdit(target: BaseImage) {
        selectionViewModel.replaceSelection(setOf(target))
        findNavController().navigate(ResIdsGroupTwo.toMediaEditor)
    }

    /**
     * A true flag removes the id, if present, from the hidden list. A false flag leaves the list
     * unchanged, so ids are never added back.
     */
    private fun setMenuItemVisible(id: Int, isVisible: Boolean) {
        if (isVisible)
            hiddenMenuIdList = hiddenMenuIdList - id
    }

    companion object {
        private const val TAG = "AbstractDetailFragment"
        /**
         * The starting value of hiddenMenuIdList for every new fragment instance.
         */
        private val defaultHiddenMenuIds = listOf(
            ResIdsGroupTwo.actionDownload,
            ResIdsGroupTwo.actionShare
        )
        /**
         * Shared with the location dialog, which reports its Boolean result under this key.
         */
        const val KEY_LOCATION_DIALOG_RESULT = "location_dialog_result"
        const val KEY_SHOW_SNACKBAR_AFTER_JOIN = "SHOW_SNACKBAR_AFTER_JOIN"
        const val KEY_SNACKBAR_TEXT_AFTER_JOIN = "SNACKBAR_TEXT_AFTER_JOIN"
        const val KEY_PHOTO_COUNT = "PHOTO_COUNT"
        /**
         * Required argument key. Without it, albumId throws.
         */
        const val EXTRA_ALBUM_ID = "ALBUM_ID"
    }
}
