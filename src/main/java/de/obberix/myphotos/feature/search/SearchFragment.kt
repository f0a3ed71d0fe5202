/*
 * Feeds typed text and submitted queries to the search view model and turns each state it emits
 * into one flat list of rows: a header with recent searches or suggestions, album results followed
 * by photos, a correction, or a no-results line. All text rows share one layout and one bind
 * function that picks the label and click action by type. Photo rows load their image and open the
 * lightbox over the current result's photos.
 */
package de.obberix.myphotos.feature.search

import account.model.BaseImage
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.lightbox.LightBoxViewModel
import app.recycler.DefaultAdapter
import app.recycler.DefaultViewHolderContext
import app.res.BaseFragment
import app.search.ContainerType
import app.search.SearchResultEntity
import app.search.SearchSuggestion
import app.search.SearchSuggestionContainer
import app.search.SearchViewModel as SearchViewModel2
import app.search.TextEntry
import app.search.SearchState as SearchResult
import app.search2.NavigationState
import app.search2.NoResults
import app.search2.SearchState
import app.search2.TextHeaderItem
import app.search2.toNavigationState
import account.model.Album
import de.obberix.myphotos.R
import extensions.load
import viewbinding.viewBinding

/**
 * Search: the search field, and below it the recent searches, the suggestions while typing
 * or the results of a search. A photo opens in the lightbox, any other result its own screen.
 */
class SearchFragment : BaseFragment(R.layout.fragment_search) {

    private val binding by viewBinding(SearchListBinder)

    /**
     * Unsynchronized lazy is enough because the view model is only reached from fragment callbacks
     * on the main thread.
     */
    private val viewModel: SearchViewModel2 by lazy(LazyThreadSafetyMode.NONE, FragmentSearchViewModelProvider(this, this))

    private val lightBoxViewModel by lazy(LazyThreadSafetyMode.NONE) { LightBoxViewModelProvider(this, this)() as LightBoxViewModel }

    /**
     * Keyed by item class: registerItems must fill its view type and factory maps before the first
     * list is submitted.
     */
    private val adapter = DefaultAdapter<Any>()

    /** The photos of the result on screen, in the order the lightbox pages through them. */
    private var mediaItems: List<BaseImage> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerItems()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                binding.searchView.clearFocus()
                viewModel.searchByQuery(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.loadSuggestions(newText)
                return true
            }
        })
        viewModel.uiState.observe(viewLifecycleOwner, StateChangeForwarder(this))
        viewModel.navigationTarget.observe(viewLifecycleOwner) { it?.let(NavigationForwarder(this)) }
    }

    fun onStateChanged(state: SearchState) {
        // The error event is consumed, so the card shows once per error and not again on the next
        // state.
        state.errorAction?.consume()?.let { binding.errorCard.apply { setText(it.stringRes); show() } }
        val items: List<Any> = when (val result = state.result) {
            is SearchResult.History -> listOf(TextHeaderItem(getString(R.string.search_history_header))) + result.recentSearches
            is SearchResult.Suggestions -> listOf(TextHeaderItem(getString(R.string.search_suggestions_header))) + result.suggestions
            is SearchResult.Success -> {
                // Kept so a later photo tap can page through this result even after the list
                // changes to suggestions.
                mediaItems = result.mediaItems
                // Album entities come first; the photos header is added only when there are
                // photos, so a result with two albums and no photos gives exactly two rows.
                result.entities + (if (result.mediaItems.isEmpty()) emptyList() else listOf(TextHeaderItem(getString(R.string.search_photos_header)))) + result.mediaItems
            }
            is SearchResult.Correction -> listOf(result)
            is SearchResult.NoResults -> listOf(NoResults(result.query))
            else -> emptyList()
        }
        // The whole row list is replaced on every state, so no rows from an earlier state remain.
        adapter.submitList(items)
    }

    fun navTo(navigationState: NavigationState) {
        // The pending target is cleared before navigating so it is not acted on a second time when
        // the observer fires again.
        viewModel.clearNavigation()
        findNavController().navigate(navigationState.destination, navigationState.arguments)
    }

    fun onMediaClick(media: BaseImage) {
        // The start page is the photo's position in the result, so tapping the third photo opens
        // the lightbox at index 2.
        lightBoxViewModel.openLightBox(mediaItems, mediaItems.indexOf(media))
    }

    private fun registerItems() {
        val text = R.layout.item_search_text
        listOf(TextHeaderItem::class, TextEntry::class, SearchSuggestion::class, SearchResult.Correction::class, NoResults::class, SearchResultEntity::class)
            .forEach { adapter.viewTypeMap[it] = text }
        // Only the first hook binds rows; the other three are left empty, and their position in
        // the argument list decides which hook each one fills.
        adapter.viewFactories[text] = SearchRowViewHolderFactory<Any>(::bindText, NoOpTextRowInitCallback, {}, {}, {})
        val media = R.layout.item_search_media
        adapter.viewTypeMap[BaseImage::class] = media
        adapter.viewFactories[media] = SearchRowViewHolderFactory<Any>(::bindMedia, NoOpMediaRowInitCallback, {}, {}, {})
    }

    private fun bindText(context: DefaultViewHolderContext<Any>) {
        // Each value maps to a label and an optional click action; a null action leaves the row
        // without a handler.
        val (label, onClick) = when (val value = context.value) {
            is TextHeaderItem -> value.text to null
            is TextEntry -> value.text to { search(value.text) }
            is SearchSuggestionContainer -> value.name to { openSuggestion(value) }
            is SearchSuggestion -> value.name to { search(value.name) }
            is SearchResult.Correction -> getString(R.string.search_correction, value.corrections.first()) to { search(value.corrections.first()) }
            is NoResults -> getString(R.string.search_no_results, value.query) to null
            is SearchResultEntity -> value.album.name.orEmpty() to { navTo(value.album.toNavigationState()) }
            else -> value.toString() to null
        }
        context.findView<TextView>(R.id.searchItemText).text = label
        // Passing null clears any listener a recycled holder kept from an earlier, clickable row.
        context.viewHolder.itemView.setOnClickListener(onClick?.let { { _: View -> it() } })
    }

    private fun bindMedia(context: DefaultViewHolderContext<Any>) {
        val media = context.value as BaseImage
        context.findView<ImageView>(R.id.searchItemImage).load(media.uri)
        context.viewHolder.itemView.setOnClickListener { MediaClickForwarder(this)(media) }
    }

    /** Projects and ordered products are loaded first, every other container opens at once. */
    private fun openSuggestion(suggestion: SearchSuggestionContainer) = when (suggestion.type) {
        ContainerType.ProjectDestination -> viewModel.loadProject(suggestion.id)
        is ContainerType.OrderedProducts -> viewModel.loadProduct(suggestion.id)
        else -> navTo(Album(id = suggestion.id, name = suggestion.name, type = suggestion.type).toNavigationState())
    }

    private fun search(query: String) {
        // Submitting the query runs onQueryTextSubmit, so history, suggestion and correction taps
        // follow the same path as a typed search.
        binding.searchView.setQuery(query, true)
    }
}
