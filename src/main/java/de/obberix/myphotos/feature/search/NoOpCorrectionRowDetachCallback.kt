/*
 * Gives a lambda that ignores a correction row's holder context entirely.
 */
package de.obberix.myphotos.feature.search

import app.recycler.DefaultViewHolderContext
import app.search.SearchState

internal fun NoOpCorrectionRowDetachCallback() =
    { _: DefaultViewHolderContext<SearchState.Correction> -> }
