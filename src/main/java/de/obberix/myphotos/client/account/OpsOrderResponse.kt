/*
 * Holds one order, the element type of OpsOrderListResponse.orders: identifiers, login, trading
 * partner, bill sum with formatted text and currency, picture count, PDF-bill flag, its positions
 * and charge information. Only timestamp, orderId, billSumFormatted and chargeableInformation are
 * public. The rest is private and visible only through toString, equals and hashCode, which all
 * read every field.
 */
package de.obberix.myphotos.client.account

@Suppress("unused")
class OpsOrderResponse {

    var timestamp: Long = 0L
    /**
     * Reading orderId before it is assigned throws UninitializedPropertyAccessException, and so
     * does calling equals, hashCode or toString; the same holds for every other lateinit field.
     */
    lateinit var orderId: String
    private var opsOrderId: Long = 0L
    private lateinit var login: String

    private var tradingPartnerId: Long = 0L
    private lateinit var tradingPartnerName: String

    private var articleGroupId: Long = 0L

    private var billSum: Long = 0L

    lateinit var billSumFormatted: String
    private lateinit var billSumCurrency: String

    /**
     * Unlike the other counts this is nullable, so an absent count stays distinct from zero.
     */
    private var picturesCount: Long? = null
    private var hasPdfBill: Boolean = false

    /**
     * Compared in equals as a List, element by element through OpsOrderPositionResponse.equals.
     */
    private lateinit var orderPositions: List<OpsOrderPositionResponse>

    private var chargedInformation: ChargeInformationResponse? = null
    var chargeableInformation: ChargeInformationResponse? = null


    /**
     * An identical reference returns true at once and other types fail; otherwise all fifteen
     * fields are compared in order, and the nullable ones may be null on either side.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpsOrderResponse) return false

        if (timestamp != other.timestamp) return false
        if (orderId != other.orderId) return false
        if (opsOrderId != other.opsOrderId) return false
        if (login != other.login) return false
        if (tradingPartnerId != other.tradingPartnerId) return false
        if (tradingPartnerName != other.tradingPartnerName) return false
        if (articleGroupId != other.articleGroupId) return false
        if (billSum != other.billSum) return false
        if (billSumFormatted != other.billSumFormatted) return false
        if (billSumCurrency != other.billSumCurrency) return false
        if (picturesCount != other.picturesCount) return false
        if (hasPdfBill != other.hasPdfBill) return false
        if (orderPositions != other.orderPositions) return false
        if (chargedInformation != other.chargedInformation) return false
        if (chargeableInformation != other.chargeableInformation) return false

        return true
    }

    /**
     * Folds the same fields as equals with 31; null fields contribute 0, while every lateinit
     * field must already be set.
     */
    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + opsOrderId.hashCode()
        result = 31 * result + login.hashCode()
        result = 31 * result + tradingPartnerId.hashCode()
        result = 31 * result + tradingPartnerName.hashCode()
        result = 31 * result + articleGroupId.hashCode()
        result = 31 * result + billSum.hashCode()
        result = 31 * result + billSumFormatted.hashCode()
        result = 31 * result + billSumCurrency.hashCode()
        result = 31 * result + (picturesCount?.hashCode() ?: 0)
        result = 31 * result + hasPdfBill.hashCode()
        result = 31 * result + orderPositions.hashCode()
        result = 31 * result + (chargedInformation?.hashCode() ?: 0)
        result = 31 * result + (chargeableInformation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OpsOrderResponse(timestamp=$timestamp, orderId=$orderId, opsOrderId=$opsOrderId, login=$login, tradingPartnerId=$tradingPartnerId, tradingPartnerName=$tradingPartnerName, articleGroupId=$articleGroupId, billSum=$billSum, billSumFormatted=$billSumFormatted, billSumCurrency=$billSumCurrency, picturesCount=$picturesCount, hasPdfBill=$hasPdfBill, orderPositions=$orderPositions, chargedInformation=$chargedInformation, chargeableInformation=$chargeableInformation)"
    }
}
