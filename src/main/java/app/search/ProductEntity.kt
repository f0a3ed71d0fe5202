/*
 * Holds one product search hit as a score and an album, which the mapper may build from an ordered
 * product instead.
 */
package app.search

import account.model.Album

class SearchResultEntityProduct(
        val score: Double,
        override val album: Album
): SearchResultEntity() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchResultEntityProduct) return false

        // Scores compare through compareTo, so NaN equals NaN and -0.0 does not equal 0.0.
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
        return "SearchResultEntityProduct(score=$score, album=$album)"
    }
}
