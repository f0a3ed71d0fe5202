package de.obberix.myphotos.feature.picker.common.devicefolders.overview

import app.analytics.ScreenState
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.obberix.android.extension.recyclerview.DefaultViewHolder
import de.obberix.android.extension.recyclerview.DefaultViewHolderContext
import de.obberix.myphotos.databinding.FragmentDeviceFoldersPickerBinding
import de.obberix.myphotos.feature.errors.OnlineError
import de.obberix.myphotos.feature.errors.bindErrorCard
import de.obberix.myphotos.feature.picker.PickerContext
import de.obberix.myphotos.feature.picker.getActionLabelRes
import de.obberix.myphotos.feature.picker.getDisplayName
import de.obberix.myphotos.usecase.media.FetchType
import app.ui.grid.SpacingItemDecoration
import display.getWindowSize
import extensions.calculateColumnCount
import extensions.getThumbnailUri
import extensions.load
import extensions.observe
import extensions.requireMainActivity
import grid.ItemDiffCallback
import app.gridspan.SpanSizeAdapter
import grid.createTargetDimension
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import account.model.Directory
import account.model.HasDifferId
import permissions.withPermissions
import recycler.configureAdapter
import app.res.BaseFragment
import res.R
import resources.getDimensionPixelSize3
import resources.getInteger3
import resources.getQuantityText
import viewbinding.viewBinding
import app.viewmodel2.MediaListViewModel

class DeviceFoldersOverviewPickerFragment
    : BaseFragment(R.layout.fragment_device_folders_picker)
{
    private val bindingDelegate = viewBinding(FragmentDeviceFoldersPickerBinding::bind)
    private val binding by bindingDelegate

    private val pickerContext: PickerContext by lazy { createPickerContext() }
    val adapter: SpanSizeAdapter by lazy { createAdapter() }
    // Read lazily from the RecyclerView, so it needs the binding and must not be touched before
    // the view exists.
    private val columnCount: Int by lazy { computeItemWidth() }

    // Cleared when navigating into a folder, so closing the action mode then does not leave the screen
    private var ready = true

    companion object

    // Item layout id, also used as the folder view type
    private val spanCount = R.layout.item_device_folder
    private val viewModel: MediaListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(MediaListViewModel::class)
    }

    override fun getAnalyticsParams() = ScreenState(
        name = "Overview Local Device Folders",
        containerType = pickerContext.getDisplayName()
    )

    override fun onResume()
    {
        super.onResume()
        // Coming back from a folder re-arms the action mode so that closing it leaves the screen
        // again.
        ready = true
        sharedViewModel.trackScreen(getAnalyticsParams())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
        setupSwipeRefresh()
        startLoading()
        // Started after loading begins; its callback decides whether closing the mode navigates
        // back.
        startContextActionMode()
    }

    private val onFolderClick: (String) -> Unit = { relativePath ->
        val directions = FetchType.LocalFolder(
            relativePath = relativePath
        )

        val nextBundle = Bundle().apply {
            putString("FETCH_TYPE", Json.encodeToString(
                FetchType.serializer().nullable,
                directions
            ))

            putString("CONTAINER_ID", arguments?.getString("CONTAINER_ID"))
            putString("PICKER_CONTEXT", arguments?.getString("PICKER_CONTEXT"))
            // getInt never returns null, so this check cannot fail; a missing key yields 0 rather
            // than an exception.
            putInt("BACK_NAV_DESTINATION", requireNotNull(arguments?.getInt("BACK_NAV_DESTINATION")) {
                "Requires argument with the key BACK_NAV_DESTINATION"
            })
        }

        ready = false
        findNavController().navigate(pickerContext.getActionLabelRes(), nextBundle)
    }

    private fun onItemClick(holderContext: DefaultViewHolderContext<Directory>, view: View)
    {
        onFolderClick(holderContext.value.relativePath)
    }


    private fun bindItem(
        holderContext: DefaultViewHolderContext<Directory>,
        width: Int,
        spanCount: Int
    ) {
        holderContext.findView<TextView>(assetId = R.id.folder_name).text = holderContext.value.name
        holderContext.findView<TextView>(assetId = R.id.folder_photo_count).text = getQuantityText(
            id = R.plurals.photo_count,
            quantity = holderContext.value.photoCount
        )

        holderContext.findView<ImageView>(assetId = R.id.folder_cover).load(
            holderContext.value.coverPhotoUri.getThumbnailUri(width / spanCount)
        )

        holderContext.viewHolder.itemView.setOnClickListener {
            onItemClick(holderContext, it)
        }
    }

    // Loads only with the listed permissions; a denial is reported to the view model instead of
    // loading.
    private fun startLoading()
    {
        withPermissions(
            permissions = permissions,
            onGranted = viewModel::initWithPermissions,
            onDenied = viewModel::permissionDenied
        )
    }

    private fun onError(error: OnlineError)
    {
        // A silent error hides the card rather than showing an empty error.
        if(error == OnlineError.Silent)
        {
            binding.errorLayout.hide()
        }
        else
        {
            binding.errorLayout.bindErrorCard(error) {
                retryFromError()
            }
        }
    }

    private fun retryFromError()
    {
        reload()
    }

    // The empty layout and the list are shown exclusively, so an empty result never shows a blank
    // grid.
    private fun onItemsChanged(items: List<HasDifferId>)
    {
        val views = binding
        adapter.submitList(items)

        val isEmpty = items.isEmpty()
        views.emptyLayout.isVisible = isEmpty
        views.recyclerView.isVisible = !isEmpty
    }

    private fun onLoadingChanged(isLoading: Boolean)
    {
        binding.loadingView.isVisible = isLoading
    }

    private fun observeViewModel()
    {
        observe(viewModel.items, ::onItemsChanged)
        observe(viewModel.loading, ::onLoadingChanged)
        observe(viewModel.refreshing, this::setRefreshing)
        observe(viewModel.uiState, ::onError)
    }

    private fun setupRecyclerView(): RecyclerView
    {
        val views = binding
        val windowWidth = views.recyclerView.getWindowSize().x
        val itemsViewTypes = adapter

        val row = spanCount

        // Thumbnails are requested at window width divided by column count, e.g. 1080 px over 3
        // columns asks for 360 px covers.
        val viewModel: DefaultViewHolderContext<Directory>.() -> Unit = {
            bindItem(this, windowWidth, columnCount)
        }

        itemsViewTypes.viewTypeMap[Directory::class] = row
        // Stable ids come from the directory id hash, so two directories whose ids share a hash
        // get the same item id.
        itemsViewTypes.itemIdSelectors.put(row) { it as Directory ; it.id.hashCode().toLong() }

        val viewModel1 = { view: View ->
            DefaultViewHolder(view, viewModel, {}, {}, {}, {})
        }

        itemsViewTypes.viewFactories.put(row, viewModel1)

        configureAdapter(itemsViewTypes)

        return views.recyclerView.apply {

            setItemViewCacheSize(getInteger3(
                resourceId = R.integer.item_view_cache_size
            ))
            adapter = itemsViewTypes
            // The column count is fixed at first use and is not recomputed if the view is
            // recreated with another width.
            layoutManager = GridLayoutManager(context, columnCount)
                .apply { spanSizeLookup = createSpanSizeLookup() }

            addItemDecoration(SpacingItemDecoration(
                spacingPixels = getDimensionPixelSize3(
                    id = R.dimen.grid_spacing
                ),
                viewType = spanCount
            ))
            // Item size does not depend on adapter contents, which lets RecyclerView skip relayout
            // on list changes.
            setHasFixedSize(true)
        }
    }

    private fun setupSwipeRefresh()
    {
        binding.swipeRefresh.setOnRefreshListener(::onSwipeRefresh)
    }

    private fun onSwipeRefresh()
    {
        reload()
    }

    // Shared by swipe refresh and error retry; permissions are checked again because they may have
    // been revoked since loading started.
    private fun reload()
    {
        withPermissions(
            permissions = permissions,
            onGranted = { viewModel.refresh() },
            onDenied = { viewModel.permissionDenied() }
        )
    }

    private fun setRefreshing(refreshing: Boolean)
    {
        binding.swipeRefresh.isRefreshing = refreshing
    }

    private fun startContextActionMode(): ActionMode?
    {
        val callback = object : ActionMode.Callback
        {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean
            {
                mode.r(getString(R.string.device_folders_picker_title))
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean
            {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean
            {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode)
            {
                // Only a user dismissal of the action mode (ready still true) leaves the screen;
                // the pop is posted so it runs after the action mode teardown finishes.
                if(ready)
                {
                    view?.post {
                        findNavController().e0()
                    }
                }
            }
        }

        return requireMainActivity().startSupportActionMode(callback)
    }

    private fun createSpanSizeLookup(): GridLayoutManager.SpanSizeLookup
    {
        return object : GridLayoutManager.SpanSizeLookup()
        {
            override fun getSpanSize(position: Int): Int
            {
                // Folder items fill one column; any other view type spans the full row.
                val spanCount = when (adapter.getItemViewType(position))
                {
                    this@DeviceFoldersOverviewPickerFragment.spanCount -> 1
                    else -> columnCount
                }
                return spanCount
            }
        }
    }

    // Throws if PICKER_CONTEXT is missing; the string must be JSON produced by the PickerContext
    // serializer.
    private fun createPickerContext() = Json.decodeFromString(
        deserializer = PickerContext.serializer(),
        string = requireNotNull(arguments?.getString("PICKER_CONTEXT")) {
            "Requires argument with the key PICKER_CONTEXT"
        }
    )

    private fun createAdapter() = SpanSizeAdapter(
        diffCallback = ItemDiffCallback(),
        targetDimension = createTargetDimension(requireContext())
    )

    private fun computeItemWidth(): Int
    {
        return binding.recyclerView.calculateColumnCount()
    }
}
