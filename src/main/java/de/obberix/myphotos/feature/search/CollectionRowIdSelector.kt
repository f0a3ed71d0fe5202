package de.obberix.myphotos.feature.search

import app.search.SearchResultEntityCollections as CollectionsEntity

// Stable item id taken from the hash of the album id
internal fun CollectionRowIdSelector(): (CollectionsEntity) -> Long = { it.album.id.hashCode().toLong() }
