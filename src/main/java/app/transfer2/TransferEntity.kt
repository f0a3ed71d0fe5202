/*
 * Pairs a transfer id, zero by default, with its TransferData.
 */
package app.transfer2

data class TransferEntity(
    val transferId: Long = 0,
    val transferData: TransferData = TransferData(),
) {
    companion object
}
