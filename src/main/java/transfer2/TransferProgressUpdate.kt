/*
 * Carries the upload id given to a transfer, with equality and hashing by both fields, so two
 * updates with the same transfer id and upload id count as equal.
 */
package transfer2

class TransferProgressUpdate(
    val transferId: Long,
    val uploadId: String
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransferProgressUpdate) return false

        if (transferId != other.transferId) return false
        if (uploadId != other.uploadId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = transferId.hashCode()
        result = 31 * result + uploadId.hashCode()
        return result
    }

    override fun toString(): String {
        return "UploadIdUpdate(transferId=$transferId, uploadId=$uploadId)"
    }
}
