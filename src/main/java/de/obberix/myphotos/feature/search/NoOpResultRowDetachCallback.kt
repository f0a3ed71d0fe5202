/*
 * Gives a lambda that ignores a ResultEntities row's holder context entirely.
 */
package de.obberix.myphotos.feature.search

import app.recycler.DefaultViewHolderContext
import app.search2.ResultEntities

internal fun NoOpResultRowDetachCallback(): (DefaultViewHolderContext<ResultEntities>) -> Unit = { _ -> }
