/*
 * One autocomplete suggestion: its type, an optional id and the suggested text.
 */
package de.obberix.myphotos.client.search

data class SuggestionItem(val type: String, val id: String?, val suggest: String)
