package de.obberix.myphotos.feature.search

import app.search.SearchResultEntityEvents as EventsEntity

// Stable item id taken from the hash of the album id
internal fun EventRowIdSelector(): (EventsEntity) -> Long = { it.album.id.hashCode().toLong() }
