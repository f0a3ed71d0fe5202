/*
 * Shows the device's media folders as a grid that the user can pick from, and opens the chosen
 * folder through navigation with the caller's picker arguments passed along. onViewCreated builds
 * the adapter and grid, subscribes to the MediaListViewModel, asks for media permissions before
 * loading, and starts an action mode whose only job is to give the screen a title and a close
 * button. Closing that action mode pops this screen off the stack. The ready flag stops that pop
 * when the user taps a folder instead. Both swipe refresh and the error card's retry button go
 * through reload, which asks for permissions again before refreshing.
 */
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
import app.recycler.DefaultViewHolder
import app.recycler.DefaultViewHolderContext
import de.obberix.myphotos.databinding.FragmentDeviceFoldersPickerBinding
import app.auth.errors.AppError as OnlineError
import app.auth.errors.bindErrorCard
import de.obberix.myphotos.feature.picker.PickerContext
import de.obberix.myphotos.feature.picker.getActionLabelRes
import de.obberix.myphotos.feature.picker.getDisplayName
import de.obberix.myphotos.usecase.media.FetchType
import app.ui.grid.SpacingItemDecoration
import app.view.getWindowSize
import app.media.recyclerWidth
import com.bumptech.glide.Glide
import app.media.LiveDataObserver.observe
import app.media.requireMainActivity
import app.gridspan.DifferIdItemCallback as ItemDiffCallback
import app.gridspan.SpanSizeAdapter
import app.gridspan.createTargetDimension
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import account.model.Directory
import account.model.HasDifferId
import permissions.requestMediaPermissions
import app.res.BaseFragment
import res.R
import app.resources2.getDimensionPixelSize
import app.resources2.getInteger
import app.resources2.getQuantityText
import viewbinding.viewBinding
import app.viewmodel2.MediaListViewModel
import app.res.DimenIds
import app.res.ResIdsGroupThree

class DeviceFoldersOverviewPickerFragment
    : BaseFragment(R.layout.fragment_device_folders_picker)
{
    // The delegate is kept as its own field, and binding reads through it, so binding can only be
    // used while the view exists.
    private val bindingDelegate = viewBinding(FragmentDeviceFoldersPickerBinding::bind)
    private val binding by bindingDelegate

    private val pickerContext: PickerContext by lazy { createPickerContext() }
    // Created lazily on first use. setupRecyclerView registers its view types before
    // observeViewModel can submit any items.
    val adapter: SpanSizeAdapter by lazy { createAdapter() }
    // Set from recyclerWidth on the recycler view. It needs the binding, so it must not be read
    // before onViewCreated. The same value is used as the grid's span count and as the divisor for
    // cover sizes.
    private val columnCount: Int by lazy { computeItemWidth() }

    // Cleared when navigating into a folder, so closing the action mode then does not leave the screen
    private var ready = true

    companion object

    // Item layout id, also used as the folder view type
    private val spanCount = R.layout.item_device_folder_picker
    // Thread-safety mode NONE is enough because the value is only read from fragment callbacks on
    // the main thread.
    private val viewModel: MediaListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(MediaListViewModel::class)
    }

    override fun getScreenState() = ScreenState(
        "Overview Local Device Folders",
        pickerContext.getDisplayName()
    )

    override fun onResume()
    {
        super.onResume()
        // Resets the flag when the user comes back from a folder, so closing the action mode pops
        // this screen again.
        ready = true
        sharedViewModel.updateStateIfChanged(getScreenState())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the adapter and layout manager must exist before observers deliver
        // items, and loading starts only after observers are attached.
        setupRecyclerView()
        observeViewModel()
        setupSwipeRefresh()
        startLoading()
        startContextActionMode()
    }

    // Builds the next screen's arguments. FETCH_TYPE holds a LocalFolder encoded as JSON with the
    // nullable serializer, and CONTAINER_ID and PICKER_CONTEXT are passed on from this fragment's
    // own arguments.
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
            // ready is cleared before navigate. If the action mode is destroyed while leaving,
            // onDestroyActionMode then skips popBackStack, which would otherwise undo this
            // navigation.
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


    // width is the window width and spanCount is columnCount. Both are captured once in
    // setupRecyclerView and not recomputed when the window changes size.
    private fun bindItem(
        holderContext: DefaultViewHolderContext<Directory>,
        width: Int,
        spanCount: Int
    ) {
        holderContext.findView<TextView>(R.id.folder_name).text = holderContext.value.name
        holderContext.findView<TextView>(R.id.folder_photo_count).text = getQuantityText(
            res = R.plurals.photo_count,
            quantity = holderContext.value.photoCount
        )

        val cover = holderContext.findView<ImageView>(R.id.folder_cover)
        // override with one argument gives a square target. For example, a window 1080 px wide
        // with columnCount 3 loads each cover at 360×360 and crops it to fill.
        Glide.with(cover).load(holderContext.value.coverPhotoUri).override(width / spanCount).centerCrop().into(cover)

        // The listener is set again on every bind, so a recycled holder always opens its current
        // Directory.
        holderContext.viewHolder.itemView.setOnClickListener {
            onItemClick(holderContext, it)
        }
    }

    private fun startLoading()
    {
        // Loading starts only through the permission callback. If permission is denied, the view
        // model is told, and nothing is fetched.
        permissions.requestMediaPermissions(
            viewModel::initWithPermissions,
            viewModel::permissionDenied
        )
    }

    private fun onError(error: OnlineError)
    {
        // A Silent error hides the card without showing anything. Any other error binds the card
        // with a retry action that calls reload.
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

    private fun onItemsChanged(items: List<HasDifferId>)
    {
        val views = binding
        adapter.submitList(items)

        // An empty list shows the empty layout and hides the grid. Otherwise the grid is shown and
        // the empty layout is hidden.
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
        observe(this, viewModel.items, ::onItemsChanged)
        observe(this, viewModel.loading, ::onLoadingChanged)
        observe(this, viewModel.refreshing, this::setRefreshing)
        observe(this, viewModel.uiState, ::onError)
    }

    // Registers Directory as one view type, with the item layout id as its key. For that type it
    // sets an item id taken from the Directory id, and a factory for holders that bind through
    // bindItem. Then it wires the RecyclerView.
    private fun setupRecyclerView(): RecyclerView
    {
        val views = binding
        val windowWidth = views.recyclerView.getWindowSize().x
        val itemsViewTypes = adapter

        val row = spanCount

        val viewModel: DefaultViewHolderContext<Directory>.() -> Unit = {
            bindItem(this, windowWidth, columnCount)
        }

        itemsViewTypes.viewTypeMap[Directory::class] = row
        // The item id is the hash code of Directory.id widened to Long.
        itemsViewTypes.itemIdSelectors.put(row) { it as Directory ; it.id.hashCode().toLong() }

        // The four empty lambdas passed to DefaultViewHolder do nothing for this screen.
        val viewModel1 = { view: View ->
            DefaultViewHolder(view, viewModel, {}, {}, {}, {})
        }

        itemsViewTypes.viewFactories.put(row, viewModel1)

        return views.recyclerView.apply {

            setItemViewCacheSize(getInteger(
                ResIdsGroupThree.item_view_cache_size
            ))
            adapter = itemsViewTypes
            // Each folder cell takes one span, and any other view type fills a whole row (see
            // createSpanSizeLookup).
            layoutManager = GridLayoutManager(context, columnCount)
                .apply { spanSizeLookup = createSpanSizeLookup() }

            // The spacing decoration is given the folder view type, spanCount here being the
            // layout id.
            addItemDecoration(SpacingItemDecoration(
                space = getDimensionPixelSize(
                    DimenIds.gridSpacing
                ),
                viewType = spanCount
            ))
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

    private fun reload()
    {
        // Unlike startLoading, a granted permission here calls refresh rather than
        // initWithPermissions. The refreshing LiveData then drives the swipe indicator.
        permissions.requestMediaPermissions(
            { viewModel.refresh() },
            { viewModel.permissionDenied() }
        )
    }

    private fun setRefreshing(refreshing: Boolean)
    {
        binding.swipeRefresh.isRefreshing = refreshing
    }

    // The action mode acts as this screen's title bar. It has no menu items, so
    // onPrepareActionMode and onActionItemClicked do nothing and report no change.
    private fun startContextActionMode(): ActionMode?
    {
        val callback = object : ActionMode.Callback
        {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean
            {
                mode.setTitle(getString(R.string.device_folders_picker_title))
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
                // Only a close by the user, while ready is true, leaves the screen. Navigating
                // into a folder has already cleared ready.
                if(ready)
                {
                    // Posting runs popBackStack after this callback returns, not while the action
                    // mode is still being torn down.
                    view?.post {
                        findNavController().popBackStack()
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
                val spanCount = when (adapter.getItemViewType(position))
                {
                    // The qualified field is compared because the local val shadows it. A folder
                    // item gets span 1, so columnCount folders share a row.
                    this@DeviceFoldersOverviewPickerFragment.spanCount -> 1
                    else -> columnCount
                }
                return spanCount
            }
        }
    }

    // Throws if the PICKER_CONTEXT argument is missing. Being lazy, it is first decoded when
    // getScreenState or a folder click needs it.
    private fun createPickerContext() = Json.decodeFromString(
        deserializer = PickerContext.serializer(),
        string = requireNotNull(arguments?.getString("PICKER_CONTEXT")) {
            "Requires argument with the key PICKER_CONTEXT"
        }
    )

    private fun createAdapter() = SpanSizeAdapter(
        differ = ItemDiffCallback(),
        targetDimension = requireContext().createTargetDimension()
    )

    // Returns recyclerWidth for the recycler view unchanged. This is the value stored as
    // columnCount.
    private fun computeItemWidth(): Int
    {
        return recyclerWidth(binding.recyclerView)
    }
}
