/*
 * Gives a lambda that accepts a faces row's holder context and ignores it.
 */
package de.obberix.myphotos.feature.search

import app.recycler.DefaultViewHolderContext
import app.search.SearchResultEntityFaces as FacesEntity

internal fun NoOpFaceRowAttachCallback(): (DefaultViewHolderContext<FacesEntity>) -> Unit = { _ -> }
