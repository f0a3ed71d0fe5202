package de.obberix.myphotos.feature.search

import recyclerview.DefaultViewHolderContext
import app.search.EventsEntity

/**
 * Returns a callback that ignores event holders and binds nothing more.
 */
internal fun SearchFragmentNoOpFeatureConsumerC(): (DefaultViewHolderContext<EventsEntity>) -> Unit = { _ -> }
