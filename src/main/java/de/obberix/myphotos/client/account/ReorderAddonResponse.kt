/*
 * Wraps a single reorder URL that defaults to null when not given.
 */
package de.obberix.myphotos.client.account

data class ReorderAddonResponse(private val reorderUrl: String? = null)
