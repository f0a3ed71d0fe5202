/*
 * Wraps a list of tag boxes; boxes is nullable and defaults to null.
 */
package de.obberix.myphotos.client.faces

data class TagBoxListResponse (
	val boxes: List<TagBoxResponse>? = null
)
