package transfer

/**
 * The kind of a transfer: an upload, a download, or anything else, which is handled like a
 * download.
 */
sealed class TransferState {
    object Upload : TransferState()

    object Download : TransferState()

    object Other : TransferState()
}
