/*
 * Shows a list of directories, section headers and a device-folder switch, rebuilt from view-model
 * state. onViewCreated attaches the RecyclerView and registers one view type per item class in the
 * adapter's maps: the class-to-type map, the stable-id selector and the holder factory. It then
 * subscribes to state and events and attaches a permission lifecycle observer. Each state emission
 * hands the adapter a new item list, and switch clicks go back to the view model through
 * toggleItem or setShowDcim. A refresh event sends an analytics event carrying the directory
 * count, and onResume reports the fixed screen state to the shared view model.
 */
package de.obberix.myphotos.feature.directories

import adapters.applyDefaults
import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import raltavia.DirectoryHeader
import raltavia.DirectoryItem
import raltavia.EnabledDirsState
import raltavia.EnabledDirsViewModel
import raltavia.ShowDCIM as ShowDcimState
import app.res.BaseFragment
import core.R
import databinding.FragmentEnabledDirsBinding
import app.auth.errors.showError
import app.media.LiveDataObserver.observeEvent
import app.media.LiveDataObserver.observe as observeState
import permissions.state.PermissionLifecycleObserver
import app.recycler.DefaultAdapter
import app.recycler.DefaultViewHolder
import app.recycler.DefaultViewHolderContext
import viewbinding.viewBinding

class EnabledDirsFragment : BaseFragment(R.layout.fragment_enabled_dirs) {

    private val binding by viewBinding(FragmentEnabledDirsBinding::bind)

    private val settingsItem = ScreenState("Include Device Folder", "Settings")

    private val adapter: DefaultAdapter<Any> by lazy {
        // Directories are identified by their path, all other items by their hash code (itemIdSelectors)
        DefaultAdapter<Any>()
    }

    private val viewModel: EnabledDirsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory)[EnabledDirsViewModel::class]
    }

    /**
     * Item types are registered before state is observed, so every list that render submits can be
     * matched to a view type and holder factory.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        setupAdapter()
        observeViewModel()
        registerLifecycleObserver()
    }

    private fun setupRecyclerView() {
        val binding = binding
        // The stable-id flag must be set before the adapter is attached, because a RecyclerView
        // adapter refuses to change it while observers are registered. The lazy adapter outlives
        // the view, so on a recreated view the flag is already set and this step is skipped.
        if (!adapter.hasStableIds()) {
            adapter.setHasStableIds(true)
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    private fun setupAdapter() {
        with(adapter) {

            registerDirectoryType()
            registerSectionType()
            registerDeviceDirType()

            applyDefaults()
        }
    }

    private fun DefaultAdapter<Any>.registerDirectoryType() {
        val viewType = R.layout.item_directory
        viewTypeMap[DirectoryItem::class] = viewType
        // The id depends only on the path, so a copy of the item with a flipped enabled flag keeps
        // the same id and is treated as the same row.
        itemIdSelectors[viewType] = { (it as DirectoryItem).path.hashCode().toLong() }
        viewFactories[viewType] = { view ->
            DefaultViewHolder(
                view,
                { it.bindDirectoryRow() },
                {},
                {},
                {},
                {},
            )
        }
    }

    private fun DefaultAdapter<Any>.registerSectionType() {
        val viewType = R.layout.item_section
        viewTypeMap[DirectoryHeader::class] = viewType
        // Header ids follow the header object's own hashCode, so they stay stable across lists
        // only as long as that hash does.
        itemIdSelectors[viewType] = { it.hashCode().toLong() }
        viewFactories[viewType] = { view ->
            DefaultViewHolder(
                view,
                {},
                {},
                {},
                {},
                {},
            )
        }
    }

    // The layout id serves as view type and as the stable item id
    private fun DefaultAdapter<Any>.registerDeviceDirType() {
        val viewType = R.layout.item_device_folder
        viewTypeMap[ShowDcimState::class] = viewType
        itemIdSelectors[viewType] = { viewType.toLong() }
        viewFactories[viewType] = { view ->
            DefaultViewHolder(
                view,
                { it.bindDeviceDirRow() },
                {},
                {},
                {},
                {},
            )
        }
    }

    private fun observeViewModel() {
        with(viewModel) {
            observeState(
                this@EnabledDirsFragment,
                stateLiveData,
                ::render,
            )
            observeEvent(
                this@EnabledDirsFragment,
                refreshEventLiveData,
                ::onDeviceFoldersRefreshed,
            )
            observeEvent(
                this@EnabledDirsFragment,
                messageEventLiveData,
            ) { showError(it) }
        }
    }

    /**
     * The event carries no data and only triggers the analytics event.
     */
    private fun onDeviceFoldersRefreshed(it: Unit) {
        sendSettingChangedEvent()
    }

    private fun registerLifecycleObserver() {
        // The permissions are checked against the view model alone, spread from a one-element
        // array into the observer's vararg.
        lifecycle.addObserver(
            PermissionLifecycleObserver(
                permissions,
                *arrayOf(viewModel),
            ),
        )
    }

    private fun render(state: EnabledDirsState) {
        // Each state replaces the adapter's whole list, keeping the order the state gives.
        adapter.submitList(state.items)
    }

    private fun setDirectoryEnabled(item: DirectoryItem) = viewModel.toggleItem(item)

    private fun cameraDirItemClick(enabled: Boolean) = viewModel.setShowDcim(enabled)

    private fun DefaultViewHolderContext<Any>.bindDirectoryRow() {
        (findView(R.id.item_directory_name) as TextView).text = (value as DirectoryItem).name
        // A click passes a copy of the item with the switch's new checked state, so the view model
        // receives the wanted state rather than a toggle request.
        bindSwitch(
            view = findView(R.id.item_directory_enabled) as CompoundButton,
            isChecked = (value as DirectoryItem).enabled,
            onClick = { setDirectoryEnabled((value as DirectoryItem).copy(enabled = it)) },
        )
    }

    private fun DefaultViewHolderContext<Any>.bindDeviceDirRow() {
        // The click reports the switch's new checked state straight to setShowDcim.
        bindSwitch(
            view = findView(R.id.item_device_dcim_enabled) as CompoundButton,
            isChecked = (value as ShowDcimState).enabled,
            onClick = ::cameraDirItemClick,
        )
    }

    private fun getDeviceFolderSettingValue(): String {
        // The count is sent as text, so a count of 3 is reported as "3".
        return viewModel.directoryCount.toString()
    }

    // Sets the checked state only when it differs and reports clicks with the new state
    private fun bindSwitch(
        view: CompoundButton,
        isChecked: Boolean,
        onClick: (Boolean) -> Unit,
    ) {
        if (view.isChecked != isChecked) {
            view.isChecked = isChecked
        }
        // A click listener, not a checked-change listener, is used, so setting the checked state
        // in code never calls back into the view model. It is replaced on each bind, so the
        // callback uses the item currently bound to this view.
        view.setOnClickListener { onClick(view.isChecked) }
    }

    private fun trackScreen() {
        // The same fixed settings screen state is sent on every resume.
        sharedViewModel.updateStateIfChanged(getScreenState())
    }

    private fun sendSettingChangedEvent() {
        trackScreenEvent(
            "Include Device Folders Setting Changed",
            getScreenState(),
            mapOf("user.includeDeviceFoldersSettingValue" to getDeviceFolderSettingValue()),
        )
    }

    /**
     * Returns the single ScreenState instance created with the fragment.
     */
    override fun getScreenState(): ScreenState {
        return settingsItem
    }

    override fun onResume() {
        super.onResume()
        trackScreen()
    }
}
