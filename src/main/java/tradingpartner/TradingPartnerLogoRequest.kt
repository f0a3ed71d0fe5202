/*
 * Carries the trading partner id and optional scId for the logo URL lookup, with value equality
 * over both. A null scId hashes as 0 and equals only another null.
 */
package tradingpartner

class TradingPartnerLogoRequest(
   val id: Long,
   val scId: Long?
) {
    override fun equals(
        other: Any?
    ): Boolean {
        if (this === other) return true
        if (other !is TradingPartnerLogoRequest) return false

        if (id != other.id) return false
        if (scId != other.scId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (scId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TradingPartnerLogoUrlParameter(id=$id, scId=$scId)"
    }

}
