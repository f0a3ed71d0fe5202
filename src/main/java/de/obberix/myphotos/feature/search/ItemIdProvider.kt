/*
 * Derives a Long from the hash of the entity's album id, so equal album ids always give equal
 * values.
 */
package de.obberix.myphotos.feature.search

import app.search.SearchResultEntityTags as TagsEntity

class ItemIdProvider : (TagsEntity) -> Long {
    override fun invoke(value: TagsEntity): Long = value.album.id.hashCode().toLong()
}
