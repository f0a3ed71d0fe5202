package de.obberix.myphotos.feature.search

import recyclerview.DefaultViewHolderContext
import app.search.FacesEntity

/**
 * Returns a callback that ignores face holders; this slot needs no extra work.
 */
internal fun SearchFragmentNoOpFacesConsumerA(): (DefaultViewHolderContext<FacesEntity>) -> Unit = { _ -> }
