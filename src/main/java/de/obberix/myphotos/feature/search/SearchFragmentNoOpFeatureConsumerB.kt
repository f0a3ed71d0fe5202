package de.obberix.myphotos.feature.search

import recyclerview.DefaultViewHolderContext
import app.search.EventsEntity

/**
 * Returns a callback that does nothing for event holders.
 */
internal fun SearchFragmentNoOpFeatureConsumerB(): (DefaultViewHolderContext<EventsEntity>) -> Unit = { _ -> }
