/*
 * Base for every search hit kind; each kind exposes the album it shows.
 */
package app.search

import account.model.Album

sealed class SearchResultEntity {
    abstract val album: Album
}
