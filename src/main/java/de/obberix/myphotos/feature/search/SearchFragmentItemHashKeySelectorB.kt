package de.obberix.myphotos.feature.search

import app.search.EventsEntity

// Stable item id taken from the hash of the album id
internal fun SearchFragmentItemHashKeySelectorB(): (EventsEntity) -> Long = { it.album.id.hashCode().toLong() }
