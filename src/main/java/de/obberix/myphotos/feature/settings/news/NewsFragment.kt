/*
 * Shows news through Compose inside a fragment layout, backed by a view model shared across the
 * activity. When the view is created, it asks the view model to load news, sets Compose content
 * that routes user actions to handleAction, binds each status emission to an error card, and
 * reports its screen state.
 */
package de.obberix.myphotos.feature.settings.news

import app.analytics.ScreenState
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.res.BaseFragment
import res.LayoutIds
import app.res.ViewIds
import de.obberix.myphotos.common.error.ErrorCardView
import app.auth.errors.bindErrorCard
import app.media.launchInViewLifecycle
import news.NewsViewModel
import app.theme.AppTheme

internal class NewsFragment : BaseFragment(LayoutIds.NEWS_LAYOUT) {

    /**
     * Scoped to the activity, so this instance is shared with other fragments there; the unlocked
     * lazy assumes main-thread access.
     */
    private val viewModel: NewsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(NewsViewModel::class)
    }

    override fun getScreenState(): ScreenState = ScreenState("News", "Settings")

    private fun handleAction(action: NewsAction) {
        when (action) {
            NewsAction.Dismiss ->
                dismissNews()
        }
    }

    private fun onNewsAction(action: NewsAction) {
        handleAction(action)
    }

    /**
     * A Dismiss action is answered by calling refreshNews on the view model.
     */
    private fun dismissNews() = viewModel.refreshNews()

    private fun refreshNews() = viewModel.loadNewsIfNeeded()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshNews()
        setupCompose(view)
        collectNews(view)
        trackScreen()
    }

    private fun setupCompose(view: View) {
        view.findViewById<ComposeView>(ViewIds.COMPOSE_VIEW).setContent {
            AppTheme {
                NewsScreen(viewModel, ::onNewsAction)
            }
        }
    }

    private fun collectNews(view: View) {
        launchInViewLifecycle {
            // Each status emission is bound to the error card, which is looked up from the view
            // again every time.
            viewModel.status.collect { status ->
                view.findViewById<ErrorCardView>(ViewIds.ERROR_CARD).bindErrorCard(status)
            }
        }
    }

    private fun trackScreen() {
        sharedViewModel.updateStateIfChanged(getScreenState())
    }
}
