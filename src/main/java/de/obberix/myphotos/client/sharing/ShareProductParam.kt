/*
 * Body that shareProduct posts to share an ordered product. Every field defaults to null, so
 * callers set only the options they need.
 */
package de.obberix.myphotos.client.sharing

data class ShareProductParam(
    public val guestsCanOrderProduct: Boolean? = null,
    public val copyRightRestrictions: Boolean? = null,
    public val orderTradingPartnerId: Int? = null,
    public val orderTradingPartnerScId: Int? = null,
    public val sharedUntil: Long? = null,
    public val password: String? = null
) : ShareParam()
