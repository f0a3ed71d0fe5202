/*
 * Derives a Long from the hash of the header text, so headers with equal text always get equal
 * values.
 */
package de.obberix.myphotos.feature.search

import app.search2.TextHeaderItem

class PageIdProvider : (TextHeaderItem) -> Long {
    override fun invoke(value: TextHeaderItem): Long = value.text.hashCode().toLong()
}
