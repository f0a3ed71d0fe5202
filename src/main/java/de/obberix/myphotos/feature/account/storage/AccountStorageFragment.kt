/*
 * Shows the account storage screen in Compose. The layout's ComposeView collects the view model's
 * state and loading flows and passes them to AccountStorageView, whose user actions come back
 * through handleAction. A buy-more tap logs an analytics event and opens the order URL in an
 * outside viewer. A show-orders toggle goes to the view model. On every resume the fragment sends
 * its screen state to the shared view model and reloads the storage data.
 */
package de.obberix.myphotos.feature.account.storage

import account.storage.StorageViewModel
import app.analytics.ScreenState
import analytics.trackEvent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.res.BaseFragment
import app.R
import app.theme.AppTheme

class AccountStorageFragment : BaseFragment(R.layout.fragment_account_storage) {

	/**
	 * Scoped to this fragment's own store. NONE skips locking, so the first read has to happen on
	 * one thread; onResume and the Compose content both read it on the main thread.
	 */
	private val viewModel: StorageViewModel by lazy(LazyThreadSafetyMode.NONE) {
		ViewModelProvider(this, viewModelFactory).get(StorageViewModel::class.java)
	}
	private val toolbarInfo = ScreenState("Manage Storage", "My Account")

	private fun loadStorage() = viewModel.loadStorage()

	private fun handleAction(action: StorageAction) {
		when (action) {
			is StorageAction.ClickOnBuyMoreStorage -> openBuyStorage(action.orderUrl)
			is StorageAction.ClickOnShowOrders -> viewModel.setShowOrders(action.showOrder)
		}
	}

	private fun openBuyStorage(url: String) {
		trackEvent(this, "Buy Storage Tapped", getScreenState())
		// If no installed activity can handle the VIEW intent for this URL, startActivity throws
		// ActivityNotFoundException.
		requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
	}

	private fun setupCompose(view: View) {
		val composeView = view.findViewById<ComposeView>(R.id.composeView)
		composeView.setContent {
			val state = viewModel.stateFlow.collectAsState()
			val loading = viewModel.loadingFlow.collectAsState()
			AppTheme {
				AccountStorageView(
					storageState = state, loadingState = loading,
					onAction = { handleAction(it) }
				)
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupCompose(view)
	}

	override fun getScreenState(): ScreenState = toolbarInfo

	override fun onResume() {
		super.onResume()
		sharedViewModel.updateStateIfChanged(getScreenState())
		loadStorage()
	}
}
