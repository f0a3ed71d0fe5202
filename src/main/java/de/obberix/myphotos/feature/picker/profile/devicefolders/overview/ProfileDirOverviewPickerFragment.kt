/*
 * Shows the device's local folders as a grid and opens the media list of whichever folder is
 * tapped. On view creation it sets up the grid, subscribes to the view model's items, loading,
 * refreshing and error streams, attaches pull-to-refresh, and then requests media permissions. A
 * grant calls the view model's initial load. Pull-to-refresh and the error card's retry go through
 * the same permission request, with refresh as the grant callback, and a denial goes to the view
 * model in every path.
 */
package de.obberix.myphotos.feature.picker.profile.devicefolders.overview

import account.model.Directory
import account.model.HasDifferId
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.ScreenState
import app.gridspan.SpanSizeAdapter
import app.gridspan.createTargetDimension
import app.media.recyclerWidth
import com.bumptech.glide.Glide
import app.media.LiveDataObserver.observe
import permissions.requestMediaPermissions
import app.res.BaseFragment
import app.res.DimenIds
import res.IntegerIds
import res.LayoutIds
import app.res.ResIdsGroupSeven as PluralIds
import app.res.ViewIds
import app.resources2.getDimensionPixelSize
import app.resources2.getInteger
import app.resources2.getQuantityText
import app.ui.grid.SpacingItemDecoration
import app.view.getWindowSize
import viewbinding.viewBinding
import app.viewmodel2.MediaListViewModel
import app.recycler.DefaultViewHolderContext
import de.obberix.myphotos.databinding.FragmentDeviceFoldersPickerBinding
import app.auth.errors.AppError as OnlineError
import app.auth.errors.bindErrorCard
import de.obberix.myphotos.usecase.media.FetchType
import photo.media.usecase.encodedString

internal class ProfileDirOverviewPickerFragment(): BaseFragment(LayoutIds.deviceFoldersPicker) {
    private val binding by viewBinding(FragmentDeviceFoldersPickerBinding::bind)
    private val screenState = ScreenState("Overview Local Device Folders", "My Account")

    private val viewType = LayoutIds.deviceFolderItem
    /**
     * Lazy because it reads the recycler view from the binding, which exists only once the view is
     * created; setUpRecyclerView is its first reader.
     */
    private val spanCount by lazy { recyclerWidth(binding.recyclerView) }

    /**
     * Built on first use without synchronization and scoped to this fragment.
     */
    private val viewModel: MediaListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory)[MediaListViewModel::class]
    }

    val adapter: SpanSizeAdapter by lazy {
        SpanSizeAdapter(targetDimension = requireContext().createTargetDimension())
    }

    // Opens the media list for the clicked folder.
    private val correctionsModel: (relativePath: String) -> Unit =
        { relativePath ->
            val arguments = bundleOf(
                "FETCH_TYPE" to FetchType.LocalFolder(true, relativePath).encodedString
            )
            findNavController().navigate(ViewIds.toMediaList, arguments)
        }



    override fun onResume() {
        super.onResume()
        // Reports this screen to the shared view model on every resume, so returning from the
        // media list marks it as current again.
        sharedViewModel.updateStateIfChanged(screenState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerView()
        observeViewModel()
        setUpSwipeRefresh()
        // Runs last, so the observers and the adapter are already attached when the view model
        // starts loading.
        initPermissions()
    }

    private fun bindFolder(
        ctx: DefaultViewHolderContext<Directory>,
        imageWidth: Int,
        spanCount: Int
    ) {
        val dir = ctx.value
        ctx.findView<TextView>(ViewIds.folderName).text = dir.name
        ctx.findView<TextView>(ViewIds.folderCount).text = getQuantityText(
            res = PluralIds.photoCountPlural,
            quantity = dir.photoCount
        )
        val cover = ctx.findView<ImageView>(ViewIds.coverImage)
        // The requested decode size is the window width divided by the column count, so 1080 px
        // and 3 columns load 360 px images. centerCrop then fills the square-ish cell.
        Glide.with(cover).load(ctx.value.coverPhotoUri).override(imageWidth / spanCount).centerCrop().into(cover)
        // The listener is set again on every bind, so a recycled view opens the folder it
        // currently shows rather than an earlier one.
        ctx.viewHolder.itemView.setOnClickListener { correctionsModel(ctx.value.relativePath) }
    }

    private fun createSpanSizeLookup() = object : GridLayoutManager.SpanSizeLookup() {
        // Folder cells take one column; any other view type fills the whole row, so with 3 columns
        // a non-folder item spans all 3.
        override fun getSpanSize(position: Int): Int =
            if (adapter.getItemViewType(position) == viewType) 1 else spanCount
    }

    private fun initPermissions() {
        permissions.requestMediaPermissions(viewModel::initWithPermissions, viewModel::permissionDenied)
    }

    private fun onError(error: OnlineError) {
        // Silent errors only hide the card. Any other error shows it with a retry that goes back
        // through the permission request.
        if (error == OnlineError.Silent) {
            binding.errorLayout.hide()
        } else {
            binding.errorLayout.bindErrorCard(error) { refreshWithPermissions() }
        }
    }

    private fun onItemsChanged(items: List<HasDifferId>) {
        adapter.submitList(items)
        val isEmpty = items.isEmpty()
        // The empty layout and the grid are toggled together, so exactly one of them is visible
        // after each update.
        binding.emptyLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    private fun refreshWithPermissions() {
        permissions.requestMediaPermissions(viewModel::refresh, viewModel::permissionDenied)
    }

    private fun observeViewModel() {
        observe(this, viewModel.items, ::onItemsChanged)
        observe(this, viewModel.loading, ::onLoadingChanged)
        observe(this, viewModel.refreshing) { binding.swipeRefresh.isRefreshing = it }
        observe(this, viewModel.uiState, ::onError)
    }

    private fun setUpRecyclerView() = binding.recyclerView.apply {
        // Read once here; every later bind reuses this width for its image size.
        val windowWidth = getWindowSize().x
        this@ProfileDirOverviewPickerFragment.adapter.register<Directory>(
            viewType,
            bind = { bindFolder(this, windowWidth, spanCount) }
        )
        setItemViewCacheSize(getInteger(IntegerIds.ITEM_VIEW_CACHE_SIZE))
        adapter = this@ProfileDirOverviewPickerFragment.adapter
        layoutManager = GridLayoutManager(context, spanCount).also {
            it.spanSizeLookup = createSpanSizeLookup()
        }
        // Spacing is added only around folder items, matching the one-column cells in the span
        // lookup.
        addItemDecoration(SpacingItemDecoration(
            space = getDimensionPixelSize(DimenIds.gridSpacing),
            viewType = LayoutIds.deviceFolderItem
        ))
        // Tells the recycler view that adapter changes do not alter its own size, so item updates
        // skip a full relayout.
        setHasFixedSize(true)
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        binding.loadingView.visibility =
            if (isLoading) View.VISIBLE else View.GONE
    }

    private fun setUpSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener { refreshWithPermissions() }
    }

    companion object
}
