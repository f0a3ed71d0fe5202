/*
 * Hosts the Compose location confirmation screen and links it to a LocationViewModel. When the
 * view is created, the fragment asks the view model to update to the current location and then
 * sets the Compose content. The content observes locationState and reports user actions through
 * onLocationAction. An address request runs a lookup that hands its result to the screen's
 * callback, and a dismiss reloads the current location. Each resume reports the screen's analytics
 * state to sharedViewModel.
 */
package de.obberix.myphotos.feature.settings.location

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenState
import app.location.LocationViewModel
import app.res.BaseFragment
import res.LayoutIds
import app.res.ViewIds

class LocationConfirmationFragment : BaseFragment(LayoutIds.fragmentLocationConfirmation) {
    /**
     * The view model is scoped to the activity, so every fragment in the same activity that asks
     * for it this way gets the same instance.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[LocationViewModel::class]
    }
    private val screenState = ScreenState(
        "Select Home Address",
        "Settings",
    )

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the screen state is reported again after returning from
        // another screen.
        sharedViewModel.updateStateIfChanged(screenState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadLocation()
        setupCompose(view)
    }

    private fun setupCompose(view: View) {
        val composeView = view.findViewById<ComposeView>(ViewIds.composeView)
        composeView.setContent {
            LocationConfirmationScreen(
                navController = findNavController(),
                location = viewModel.locationState.observeAsState().value,
                onLocationAction = ::onLocationAction,
            )
        }
    }

    private fun loadLocation() {
        viewModel.updateToCurrentLocation()
    }

    private fun onLocationAction(action: LocationAction) {
        when (action) {
            is LocationAction.AddressRequest -> viewModel.lookupAddress(requireContext(), action.callback)
            is LocationAction.Dismiss -> viewModel.loadCurrentLocation()
        }
    }
}
