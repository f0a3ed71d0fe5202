package de.obberix.myphotos.feature.search

import recyclerview.DefaultViewHolderContext
import app.search.EventsEntity

/**
 * Returns a callback that ignores event holders; this slot needs no extra work.
 */
internal fun SearchFragmentNoOpFeatureConsumerA(): (DefaultViewHolderContext<EventsEntity>) -> Unit = { _ -> }
