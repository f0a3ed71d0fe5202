package de.obberix.myphotos.feature.search

import recyclerview.DefaultViewHolderContext
import app.search.FacesEntity

/**
 * Returns a callback that does nothing for face holders.
 */
internal fun SearchFragmentNoOpFacesConsumerB(): (DefaultViewHolderContext<FacesEntity>) -> Unit = { _ -> }
