package de.obberix.myphotos.client.sharing

data class SharedProductResponse(
    public var id: String,
    public var shareToken: String? = null,
    public var shareLink: String? = null,
    public var hasSharePassword: Boolean? = null,
    public var shareUntil: Long? = null,
    public var guestsCanOrderProduct: Boolean? = null,
    public var hasCopyRightRestrictions: Boolean? = null,
    public var orderTradingPartnerId: Int? = null,
    public var orderTradingPartnerScId: Int? = null
)
