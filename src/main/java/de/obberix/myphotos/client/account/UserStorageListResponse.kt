/*
 * Wraps the storage list that fetchStorages receives from the server.
 */
package de.obberix.myphotos.client.account

public data class UserStorageListResponse(public val storages: List<UserStorageResponse>)
