package de.obberix.myphotos.feature.search

import recyclerview.DefaultViewHolderContext
import app.search.FacesEntity

/**
 * Returns a callback that ignores face holders and binds nothing more.
 */
internal fun SearchFragmentNoOpFacesConsumerC(): (DefaultViewHolderContext<FacesEntity>) -> Unit = { _ -> }
