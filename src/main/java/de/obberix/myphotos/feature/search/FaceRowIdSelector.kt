package de.obberix.myphotos.feature.search

import app.search.SearchResultEntityFaces as FacesEntity

// Stable item id taken from the hash of the album id
internal fun FaceRowIdSelector(): (FacesEntity) -> Long = { it.album.id.hashCode().toLong() }
