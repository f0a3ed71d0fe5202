/*
 * Ignores its argument and returns the given id widened to Long.
 */
package de.obberix.myphotos.feature.search

internal fun SearchFragmentConstantIdProviderB(id: Int): (Any) -> Long = { id.toLong() }
