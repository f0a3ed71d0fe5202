/*
 * Pairs an ok flag with the megabytes of storage still available.
 */
package de.obberix.myphotos.client.account

public data class UserStorageCheckResponse(
    public val ok: Boolean,
    public val storageAvailableInMegaBytes: Long,
)
