/*
 * Carries a transfer's new upload state and an optional progress value, with equality and hashing
 * by all three fields.
 */
package transfer2

import app.transfer.UploadState

class TransferStateUpdate(
    val transferId: Long,
    val transferState: UploadState,
    val progress: Int?
) {



    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransferStateUpdate) return false

        if (transferId != other.transferId) return false
        if (transferState != other.transferState) return false
        if (progress != other.progress) return false

        return true
    }

    override fun hashCode(): Int {
        var result = transferId.hashCode()
        result = 31 * result + transferState.hashCode()
        // A null progress hashes as 0, so an update without progress still gets a stable hash.
        result = 31 * result + (progress?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TransferUpdate(transferId=$transferId, transferState=$transferState, progress=$progress)"
    }
}
