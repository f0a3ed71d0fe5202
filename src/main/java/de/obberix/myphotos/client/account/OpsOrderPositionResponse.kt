/*
 * Holds one position of an order: article identifiers, quantity, raw and formatted selling price,
 * title and an optional reorder addon. Every field is private with no accessor, so outside code
 * sees the contents only through toString, and compares instances through equals and hashCode,
 * which all cover the same ten fields.
 */
package de.obberix.myphotos.client.account

/**
 * Silences unused-member warnings for the private fields, which no shown code reads except the
 * overrides below.
 */
@Suppress("unused")
class OpsOrderPositionResponse {

    private var positionId: Long = 0L
    private var articleId: Long = 0L
    private var articleGroupId: Long = 0L

    private var quantity: Long = 0L
    private var sellingPrice: Long = 0L

    private var articleDescription: String? = null
    private var title: String? = null
    private var orderId: Long = 0L

    private var reorderAddon: ReorderAddonResponse? = null
    private var sellingPriceFormatted: String? = null


    /**
     * An identical reference returns true at once and a different type fails; otherwise each field
     * is compared in declaration order, and reorderAddon relies on its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpsOrderPositionResponse) return false

        if (positionId != other.positionId) return false
        if (articleId != other.articleId) return false
        if (articleGroupId != other.articleGroupId) return false
        if (quantity != other.quantity) return false
        if (sellingPrice != other.sellingPrice) return false
        if (articleDescription != other.articleDescription) return false
        if (title != other.title) return false
        if (orderId != other.orderId) return false
        if (reorderAddon != other.reorderAddon) return false
        if (sellingPriceFormatted != other.sellingPriceFormatted) return false

        return true
    }

    /**
     * Folds the same ten fields as equals with the factor 31, and null fields add 0, so equal
     * instances hash equally.
     */
    override fun hashCode(): Int {
        var result = positionId.hashCode()
        result = 31 * result + articleId.hashCode()
        result = 31 * result + articleGroupId.hashCode()
        result = 31 * result + quantity.hashCode()
        result = 31 * result + sellingPrice.hashCode()
        result = 31 * result + (articleDescription?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + orderId.hashCode()
        result = 31 * result + (reorderAddon?.hashCode() ?: 0)
        result = 31 * result + (sellingPriceFormatted?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OpsOrderPositionResponse(positionId=$positionId, articleId=$articleId, articleGroupId=$articleGroupId, quantity=$quantity, sellingPrice=$sellingPrice, articleDescription=$articleDescription, title=$title, orderId=$orderId, reorderAddon=$reorderAddon, sellingPriceFormatted=$sellingPriceFormatted)"
    }
}
