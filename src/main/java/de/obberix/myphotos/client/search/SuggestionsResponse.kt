/*
 * Suggestions from the suggest endpoint, with a private, nullable service-availability flag.
 */
package de.obberix.myphotos.client.search

data class SuggestionsResponse(val suggestions: List<SuggestionItem>, private val serviceAvailable: Boolean?)
