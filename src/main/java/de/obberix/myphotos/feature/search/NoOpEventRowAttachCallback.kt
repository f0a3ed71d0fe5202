/*
 * Gives a lambda that accepts an events row's holder context and ignores it.
 */
package de.obberix.myphotos.feature.search

import app.recycler.DefaultViewHolderContext
import app.search.SearchResultEntityEvents as EventsEntity

internal fun NoOpEventRowAttachCallback(): (DefaultViewHolderContext<EventsEntity>) -> Unit = { _ -> }
