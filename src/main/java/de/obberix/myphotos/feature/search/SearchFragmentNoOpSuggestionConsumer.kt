/*
 * Gives a lambda that accepts a suggestion row's holder context and ignores it.
 */
package de.obberix.myphotos.feature.search

import app.recycler.DefaultViewHolderContext
import app.search.SearchSuggestion

internal fun SearchFragmentNoOpSuggestionConsumer() =
    { _: DefaultViewHolderContext<SearchSuggestion> -> }
