/*
 * Wraps a private map from property keys to values of any type.
 */
package de.obberix.myphotos.client.account

data class UserPropertiesResponse(private val properties: Map<String, Any>)
