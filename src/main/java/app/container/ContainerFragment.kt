/*
 * Base picker screen that lists the media of one container, whose id arrives as a JSON string in
 * the fragment arguments. On view creation it wires the adapter and selection header to the view
 * model, shows or hides the loading view from the view model's loading state, and posts a picker
 * hint message. The menu action item is forwarded to the subclass's onMenuAction, and finishing
 * navigates up.
 */
package app.container

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.dateheader.registerSelectionHeader
import app.media.LiveDataObserver
import app.media.viewmodel.GeneralPickerFragment
import app.media.viewmodel.MediaListViewModel
import app.res.ResIdsGroupTwo
import app.res.StringIds
import app.settings2.SettingsStore
import app.ui.grid.setupMediaAdapter
import de.obberix.myphotos.data.ContainerId
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import message.postInfoMessage

abstract class ContainerFragment : GeneralPickerFragment() {

    private val containerViewModel: MediaListViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[MediaListViewModel::class]
    }

    override fun getViewModel(): MediaListViewModel = containerViewModel

    /**
     * Decoded on first access, so a missing or malformed argument fails only when it is first
     * read.
     */
    protected val containerId : ContainerId by lazy { createContainerId(this) }

    /**
     * requireContext throws if the fragment is not attached, so this must first be read after
     * attachment; setupList reads it from onViewCreated.
     */
    private val accountStore: SettingsStore by lazy { createAccountStore(this) }

    override fun onActionItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            ResIdsGroupTwo.menuAction -> {
                onMenuAction()
                true
            }
            else -> false
        }
    }

    abstract fun onMenuAction()

    override fun onFinish() {
        findNavController().navigateUp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupList()
        observeViewModel()
        showMessage()
    }

    private fun setupList() {
        val recyclerAdapter = adapter
        recyclerAdapter.setupMediaAdapter(viewModel, adapter, requestBuilder, accountStore.useRatingBar)
        recyclerAdapter.registerSelectionHeader(viewModel)

    }

    private fun observeViewModel() {
        LiveDataObserver.observe(this, viewModel.getLoading()) {
            setLoadingVisible(it)
        }
    }

    private fun showMessage(){
        postInfoMessage(viewModel, resources.getString(StringIds.pickerHint))
    }

    private fun setLoadingVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
        binding.loadingView.visibility = when (visible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun createContainerId(fragment: ContainerFragment): ContainerId {
        val CONTAINER_ID_KEY = "CONTAINER_ID"

        // requireNotNull throws IllegalArgumentException with the message below when the argument
        // is absent; a string that is not valid ContainerId JSON makes decodeFromString throw
        // instead.
        return Json.decodeFromString(requireNotNull(fragment.arguments?.getString("CONTAINER_ID")) {
            "Requires argument with the key $CONTAINER_ID_KEY"
        })
    }

    private fun createAccountStore(fragment: ContainerFragment) = SettingsStore(fragment.requireContext())

}
