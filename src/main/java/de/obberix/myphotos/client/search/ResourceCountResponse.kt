/*
 * One face, location or tag entry with its id, name, count and optional cover.
 */
package de.obberix.myphotos.client.search

data class ResourceCountResponse(val id: String, private val type: String, val name: String, val count: Int, val coverId: String?)
