/*
 * Renders the upload transfer screen from the view model's transfer state. Each emitted
 * TransferState updates the header transfer view, the cancel-all menu flag and the canceling
 * banner, then a render function picked by subtype. That function fills the list with either the
 * transfers or a single placeholder row, and either binds a click action on the header or clears
 * it. The adapter has two row types: TransferInfoData keyed by transferId, and a ServiceCompanion
 * placeholder with a fixed id. A fragment result from the mobile data dialog turns mobile data use
 * on and retries all transfers.
 */
package de.obberix.myphotos.feature.transfer

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import app.analytics.trueFalseString

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.google.android.material.button.MaterialButton

import app.res.BaseFragment
import app.res.DrawableIds
import res.LayoutIds
import res.MenuIds
import res.NavigationIds as NavGraphIds
import app.res.StringIds
import app.res.ViewIds
import com.bumptech.glide.load.engine.DiskCacheStrategy

import de.obberix.myphotos.databinding.FragmentTransferBinding

import androidx.navigation.NavDeepLinkBuilder as DeepLinkBuilder

import dialogresult.listenForResult

import app.media.observe
import app.media.getAnalyticsParams as resizedUrl


import app.albums.ui.MenuEntry
import app.albums.ui.OverflowMenuDialog

import app.recycler.DefaultAdapter
import recyclerview.DefaultViewHolder

import app.resources2.getDrawable

import app.settings2.SettingsStore

import app.transfer.service.ServiceCompanion
import app.transfer.service.UploadDebuggingInfoDialog
import transferui.isBelowLimit

import transfer.TransferInfoData
import transfer.TransferThumbnail

import app.transfer.ErrorCode
import app.transfer.UploadState
import app.transfer.isDone

import viewbinding.viewBinding

class TransferFragment : BaseFragment(
    LayoutIds.fragmentTransfer
), MenuProvider {

    /**
     * Scoped to the activity, so other fragments of that activity share this view model and it
     * outlives this fragment's view. NONE mode has no locking, and every access shown here runs
     * from lifecycle callbacks or click listeners.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(TransferViewModel::class)
    }
    private val binding by viewBinding(FragmentTransferBinding::bind)
    /**
     * Built on first use, with stable ids enabled, so each registered row type must supply getId.
     */
    private val adapter by lazy { createAdapter() }
    /**
     * Lazy because it needs a context: requireContext throws if this is first read before the
     * fragment is attached.
     */
    private val settings by lazy {
        SettingsStore(
            requireContext(),
        )
    }
    /**
     * Read by onCreateMenu. updateOptionsState writes it and then invalidates the menu, so the
     * item's visibility is rebuilt from the new value. It is false until the first state arrives,
     * so the item starts hidden.
     */
    private var canCancelAll: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is lazy, so a state rendered before setupRecyclerView still goes to the same
        // instance that gets attached.
        observeTransferState()
        setupRecyclerView()
        setupCancelButton()
        observeMobileDataSetting()
        // Menu callbacks run only while the view lifecycle is at least RESUMED, and the provider
        // is removed when the view is destroyed.
        requireActivity().addMenuProvider(
            this,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED,
        )
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(MenuIds.transferMenu, menu)
        menu.findItem(ViewIds.cancelAllTransfersItem).isVisible = canCancelAll
    }

    /**
     * Returns true only for the cancel-all item; any other item returns false so other menu
     * providers can handle it.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        if (menuItem.itemId == ViewIds.cancelAllTransfersItem) {
            showCancelDialog()
        } else {
            Log.w("TransferFragment", "Unknown menuItem: $menuItem")
            false
        }

    /**
     * The same screen state is attached to the analytics event in showMobileDataDialog.
     */
    override fun getScreenState(): ScreenState =
        ScreenState("Overview", "Transfer")

    private fun observeTransferState() {
        observe(viewLifecycleOwner, viewModel.transferState) { renderTransferState(it) }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        registerTransferTypes(adapter)
        registerEmptyTypes(adapter)
    }

    private fun setupCancelButton() {
        binding.transferView.setButtonIcon(DrawableIds.transferButtonIcon)
        binding.transferView.setButtonVisibility(false)
    }

    /**
     * The shared steps run for every state before the subtype-specific render.
     */
    private fun renderTransferState(state: TransferState) {
        binding.transferView.render(state)
        updateOptionsState(state)
        setCancelingVisible(state.isCanceling)
        // Every branch both sets the list contents and either binds or hides the header action, so
        // no listener from an earlier state is left behind.
        when (state) {
            is TransferState.NoTransferItems -> renderIdle()
            is TransferState.NotEnoughStorage -> renderPermissionNeeded(state)
            is TransferState.NotEnoughAlbumStorage -> renderDone(state)
            is TransferState.Sending -> renderActive(state)
            is TransferState.NoConnection -> renderConnectionError(state)
            is TransferState.NoTransferOnMobileData -> renderRetryable(state)
            is TransferState.SessionExpired -> renderCanceling()
            is TransferState.NotEnoughDeviceStorage -> renderFailed(state)
            is TransferState.ServiceNotAvailable -> renderPaused(state)
        }
    }

    private fun renderIdle() {
        submitCancelingPlaceholder()
        hideCancelButton()
    }

    private fun renderCanceling() {
        submitCancelingPlaceholder()
        bindClickAction {
            // Pops this screen first, so the session-expired destination replaces it instead of
            // stacking on top of it.
            findNavController().popBackStack()
            findNavController().navigate(ViewIds.sessionExpiredDestination)
        }
    }

    private fun renderActive(state: TransferState.Sending) {
        submitTransfers(state.transfers)
        hideCancelButton()
    }

    private fun renderConnectionError(state: TransferState.NoConnection) {
        submitTransfers(state.transfers)
        bindClickAction {
            // Opens the system wireless settings screen.
            startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }
    }

    private fun renderRetryable(state: TransferState.NoTransferOnMobileData) {
        submitTransfers(state.transfers)
        bindClickAction {
            findNavController().navigate(ViewIds.mobileDataSettings)
        }
    }

    private fun renderDone(state: TransferState.NotEnoughAlbumStorage) {
        submitTransfers(state.transfers)
        hideCancelButton()
    }

    private fun renderFailed(state: TransferState.NotEnoughDeviceStorage) {
        submitTransfers(state.transfers)
        hideCancelButton()
    }

    private fun renderPermissionNeeded(state: TransferState.NotEnoughStorage) {
        submitTransfers(state.transfers)
        bindClickAction {
            // Builds a pending intent for the storage destination in the nav graph and sends it at
            // once, instead of navigating with this fragment's nav controller.
            DeepLinkBuilder(requireContext())
                .setGraph(NavGraphIds.navGraph)
                .setDestination(ViewIds.storageDestination)
                .createPendingIntent()
                .send()
        }
    }

    private fun renderPaused(state: TransferState.ServiceNotAvailable) {
        submitTransfers(state.transfers)
        hideCancelButton()
    }

    /**
     * Every placeholder row gets id -1. submitCancelingPlaceholder submits only one, so stable ids
     * stay unique. Its holder binds nothing because the layout is static.
     */
    private fun registerEmptyTypes(adapter: DefaultAdapter<Any>) =
        adapter.register(
            viewType = LayoutIds.itemTransferPlaceholder,
            filter = ServiceCompanion::class,
            getId = { -1 },
            createViewHolder = { v ->
                DefaultViewHolder(
                    v = v,
                    bindValue = {},
                    bindPayload = {},
                    longClick = {},
                    dispose = {},
                    scroll = {},
                )
            })

    /**
     * Keyed by transferId, so an update for the same transfer rebinds the same row. Each bind sets
     * the thumbnail, name, progress, action button and status, so a recycled row shows none of its
     * previous item's content.
     */
    private fun registerTransferTypes(adapter: DefaultAdapter<Any>) =
        adapter.register(
            viewType = LayoutIds.itemTransfer,
            filter = TransferInfoData::class,
            getId = { it.transferId },
            createViewHolder = { v ->
                DefaultViewHolder<TransferInfoData>(
                    v = v,
                    bindValue = {
                        val view = viewHolder.itemView
                        view.findViewById<ImageView>(ViewIds.transferThumbnail)
                            .loadThumbnail(value.thumbnail)
                        view.findViewById<AppCompatTextView>(ViewIds.transferName).text =
                            value.displayName
                        view.findViewById<ProgressBar>(ViewIds.transferProgress).progress =
                            value.progress
                        view.findViewById<MaterialButton>(ViewIds.transferActionButton).bindItemButton(value)
                        view.findViewById<AppCompatTextView>(ViewIds.transferStatus).text =
                            value.statusAsDisplayString()
                        if (settings.featureFlagUpload) {
                            // The upload feature flag is read again on each bind. With it on,
                            // tapping the name selects this item for retry in the shared view
                            // model and opens the debugging dialog.
                            view.findViewById<AppCompatTextView>(ViewIds.transferName)
                                .setOnClickListener {
                                    viewModel.selectForRetry(value)
                                    val dialog = UploadDebuggingInfoDialog()
                                    dialog.show(childFragmentManager)
                                }
                        }
                    },
                    bindPayload = {},
                    longClick = {},
                    dispose = {},
                    scroll = {},
                )
            })

    private fun MaterialButton.bindItemButton(item: TransferInfoData) {
        // Rows are recycled, so both branches set the listener and clickability. Otherwise a
        // done row could keep the retry action from an earlier item.
        if (item.state.isDone()) {
            icon = this@TransferFragment.getDrawable(
                DrawableIds.pendingIcon
            )
            setOnClickListener(null)
            isClickable = false
        } else {
            icon = this@TransferFragment.getDrawable(
                DrawableIds.cancelIcon
            )
            // The listener captures the item of this bind, and the next bind replaces it.
            setOnClickListener { viewModel.retry(item) }
            isClickable = true
        }
    }

    /**
     * Resolved on each bind from the item's UploadState through statusStringRes.
     */
    private fun TransferInfoData.statusAsDisplayString() =
        getString(statusStringRes(state))

    /**
     * Glide ties the request to this view, so a rebound row replaces its earlier request.
     * circleCrop is applied after each branch's own transform.
     */
    private fun ImageView.loadThumbnail(
        transfer: TransferThumbnail,
    ) =
        Glide.with(this)
            .buildThumbnailRequest(transfer)
            .circleCrop()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(this)

    /**
     * Media thumbnails load the URL from resizedUrl with THUMBNAIL_SIZE, path thumbnails load the
     * value directly, and color thumbnails become a solid drawable. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse, which would surface during bind.
     */
    private fun RequestManager.buildThumbnailRequest(
        thumbnail: TransferThumbnail,
    ): RequestBuilder<Drawable> =
        when (thumbnail) {
            is TransferThumbnail.MediaThumbnail ->
                load(thumbnail.value.resizedUrl(THUMBNAIL_SIZE)).centerCrop()

            is TransferThumbnail.PathThumbnail ->
                load(thumbnail.value).centerCrop()

            is TransferThumbnail.ColorThumbnail ->
                load(Color.parseColor(thumbnail.value).toDrawable())
        }

    private fun bindClickAction(onClick: () -> Unit) {
        // The whole transfer view is the click target; showing its button indicates that an action
        // is available.
        binding.transferView.setOnClickListener { onClick() }
        binding.transferView.setButtonVisibility(true)
    }

    private fun hideCancelButton() {
        // Clears the listener as well as hiding the button, so a tap after a state change cannot
        // run the previous state's action.
        binding.transferView.setOnClickListener(null)
        binding.transferView.setButtonVisibility(false)
    }

    private fun observeMobileDataSetting() {
        // Any result posted under this key enables mobile data; the Boolean value itself is never
        // read.
        this.listenForResult<Boolean>(
            ViewIds.activateMobileDataDialog,
            "activate_mobile_data"
        ) {
            showMobileDataDialog()
        }
    }

    private fun showMobileDataDialog() {
        // Logs the change with the value true, stores the setting, and then calls retryAll, in
        // that order.
        trackScreenEvent(
            "Use Mobile Data Connection Setting Changed",
            getScreenState(),
            mapOf("user.mobileDataConnectionSettingValue" to true.trueFalseString())
        )
        settings.useMobileData = true
        viewModel.retryAll()
    }

    private fun showCancelDialog(): Boolean {
        // Cancelling happens only when the dialog entry is chosen, through onCancelAllTransfers.
        OverflowMenuDialog.newInstance(
            listOf(
                MenuEntry(
                    name = StringIds.cancelAllTransfers,
                    icon = DrawableIds.cancelIcon,
                    action = ::onCancelAllTransfers
                )
            ),
            "key_transfers"
        ).show(childFragmentManager)
        // Always true, so onMenuItemSelected reports the item as handled even if the dialog is
        // dismissed.
        return true
    }

    private fun onCancelAllTransfers(): Boolean {
        viewModel.cancelAll()
        return true
    }

    /**
     * Failed defers to errorStringRes; for example, Failed with TOO_MANY_ATTEMPTS gives
     * errorTooManyAttempts.
     */
    private fun statusStringRes(state: UploadState) =
        when (state) {
            is UploadState.Blocked -> StringIds.statusFinished
            UploadState.Loading -> StringIds.statusLoading
            UploadState.Idle -> StringIds.statusIdle
            UploadState.Uploading -> StringIds.statusUploading
            UploadState.Finished -> StringIds.statusFinished
            UploadState.Cancelled -> StringIds.statusCancelled
            is UploadState.Failed -> errorStringRes(state.error)
        }

    /**
     * NOT_ENOUGH_STORAGE and DEVICE_NOT_ENOUGH_STORAGE both map to errorNotEnoughStorage.
     */
    private fun errorStringRes(error: ErrorCode) =
        when (error) {
            ErrorCode.UNKNOWN -> StringIds.errorUnknown
            ErrorCode.IMAGE_DEFECT -> StringIds.errorImageDefect
            ErrorCode.NOT_SUPPORTED -> StringIds.errorNotSupported
            ErrorCode.NOT_ENOUGH_STORAGE -> StringIds.errorNotEnoughStorage
            ErrorCode.ALBUM_NOT_ENOUGH_STORAGE -> StringIds.errorAlbumNotEnoughStorage
            ErrorCode.TOO_MANY_ATTEMPTS -> StringIds.errorTooManyAttempts
            ErrorCode.DEVICE_NOT_ENOUGH_STORAGE -> StringIds.errorNotEnoughStorage
        }

    private fun createAdapter() =
        DefaultAdapter<Any>().apply { setHasStableIds(true) }

    private fun updateOptionsState(state: TransferState) {
        // Runs for every emitted state, so the menu is rebuilt each time even when the flag has
        // not changed.
        canCancelAll = state.isBelowLimit()
        requireActivity().invalidateOptionsMenu()
    }

    private fun setCancelingVisible(isCanceling: Boolean) {
        // GONE rather than INVISIBLE, so the banner takes no layout space while no canceling is in
        // progress.
        binding.cancelingTransfersView.visibility = if (isCanceling) View.VISIBLE else View.GONE
    }

    // Shows a single placeholder row instead of the transfer list.
    private fun submitCancelingPlaceholder() {
        // The list holds the ServiceCompanion object itself, which matches the filter of the
        // placeholder registration.
        adapter.submitList(listOf(ServiceCompanion))
    }

    private fun submitTransfers(transfers: List<TransferInfoData>) {
        // Replaces whatever was shown before, including the placeholder; an empty list leaves the
        // recycler view empty.
        adapter.submitList(transfers)
    }

    companion object {
        /**
         * Passed to resizedUrl when loading media thumbnails.
         */
        private const val THUMBNAIL_SIZE = 100
    }
}
