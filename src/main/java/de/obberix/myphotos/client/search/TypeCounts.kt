/*
 * Private counts of image, raw and video photos that come with the filter options.
 */
package de.obberix.myphotos.client.search

data class TypeCounts(private val image: Int, private val raw: Int, private val video: Int)
