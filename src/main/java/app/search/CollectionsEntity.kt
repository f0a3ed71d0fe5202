/*
 * Holds one collection search hit, pairing its relevance score with its album, and compares hits
 * by value so equal hits match in sets and maps.
 */
package app.search

import account.model.Album

class SearchResultEntityCollections(
        val score: Double,
        override val album: Album
): SearchResultEntity() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchResultEntityCollections) return false

        // compareTo orders doubles totally, so two NaN scores are equal and 0.0 differs from -0.0,
        // which agrees with Double.hashCode below.
        if (score.compareTo(other.score) != 0) return false
        if (album != other.album) return false

        return true
    }

    override fun hashCode(): Int {
        var result = score.hashCode()
        result = 31 * result + album.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchResultEntityCollections(score=$score, album=$album)"
    }
}
