/*
 * Holds six private counts, one per rating from five stars down to no rating.
 */
package de.obberix.myphotos.client.search

data class RatingCounts(
    private val five: Int,
    private val four: Int,
    private val three: Int,
    private val two: Int,
    private val one: Int,
    private val none: Int,
)
