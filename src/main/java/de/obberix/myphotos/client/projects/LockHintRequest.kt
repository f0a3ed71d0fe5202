/*
 * JSON body that requestLockHint posts, carrying one lock hint string.
 */
package de.obberix.myphotos.client.projects

data class LockHintRequest(
    val lockHint: String
)
