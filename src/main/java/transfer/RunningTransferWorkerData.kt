package transfer

/**
 * Stored data a worker needs to run one transfer; each kind of transfer adds its own fields.
 */
abstract class RunningTransferWorkerData {
    abstract val transferId: Long
}
