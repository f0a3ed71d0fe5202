/*
 * Groups three private strings that outside code cannot read directly.
 */
package de.obberix.myphotos.client.text

data class TextResources (private val title: String, private val description: String, private val example: String)
