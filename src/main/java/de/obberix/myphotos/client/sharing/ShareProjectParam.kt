/*
 * Body that shareProject posts. All three options default to null.
 */
package de.obberix.myphotos.client.sharing

data class ShareProjectParam(
    public val guestsCanCopy: Boolean? = null,
    public val sharedUntil: Long? = null,
    public val password: String? = null
) : ShareParam()
