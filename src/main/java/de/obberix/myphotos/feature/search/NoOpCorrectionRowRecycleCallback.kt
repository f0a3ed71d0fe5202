/*
 * Gives a lambda that accepts a correction row's holder context and ignores it.
 */
package de.obberix.myphotos.feature.search

import app.recycler.DefaultViewHolderContext
import app.search.SearchState

internal fun NoOpCorrectionRowRecycleCallback() =
    { _: DefaultViewHolderContext<SearchState.Correction> -> }
