/*
 * Identifies a client by id and name, with an optional version.
 */
package de.obberix.myphotos.client.account

data class ClientResponse(var id: Int, var name: String, var version: String?)
