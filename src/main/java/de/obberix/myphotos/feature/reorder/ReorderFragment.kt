/*
 * Shows the album reorder screen in Compose and hands its chosen URL to an external viewer. The
 * view model is scoped to the activity, so its state outlives this fragment. Rendering and event
 * observation are wired before the reorder starts, and a non-empty navigation URL then tracks,
 * launches, resets and leaves.
 */
package de.obberix.myphotos.feature.reorder

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import app.res.BaseFragment
import core.R
import app.auth.errors.showError
import app.media.observe
import reorder.ReorderScreen
import reorder.ReorderViewModel
import app.theme.AppTheme

class ReorderFragment : BaseFragment(R.layout.fragment_reorder) {
	val analyticsParams = ScreenState("Products Overview", "Products Online")

	/**
	 * Scoped to the activity, so other fragments of the same activity get this same instance.
	 */
	val viewModel by lazy(LazyThreadSafetyMode.NONE) {
		ViewModelProvider(requireActivity(), viewModelFactory)[ReorderViewModel::class]
	}

	/**
	 * Throws IllegalArgumentException on first access if the argument is missing.
	 */
	private val albumId by lazy {
		requireNotNull(arguments?.getString("ALBUM_ID")) { "Requires argument with the key ALBUM_ID" }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupComposeView(view)
		observeEvents()
		// Runs after setupComposeView and observeEvents have subscribed to the view model's state.
		viewModel.startReorder(albumId)
	}

	private fun setupComposeView(view: View) {
		view.findViewById<ComposeView>(R.id.compose_reorder).setContent {
			val redirectUrl by viewModel.reorderUrl.collectAsState()
			AppTheme {
				ReorderScreen(redirectUrl)
			}
		}
	}

	private fun observeEvents() {
		observe(viewModel.navigationUrl, ::reorderProduct)
		observe(viewModel.loadState) { showError(it) }
	}

	private fun reorderProduct(url: String) {
		if (url != "") {
			trackReorderTapped()
			startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
			// Reset runs before popping, while this fragment still holds the shared view model.
			viewModel.reset()
			findNavController().popBackStack()
		}
	}

	private fun trackReorderTapped() {
		// The quantity's current value is sent as a string parameter.
		trackScreenEvent("Reorder Product Tapped", analyticsParams, mapOf("spec.retailPartner" to "${viewModel.quantity.value}"))
	}
}
