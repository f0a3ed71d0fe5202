package app.transfer2

/**
 * Inserts [entity], then runs [block] with the returned transfer id and returns that id.
 */
suspend inline fun TransferDao.insertAndRun(
    entity: TransferEntity = TransferEntity(),
    crossinline block: suspend (transferId: Long) -> Unit,
): Long {
    // The block always sees the id of the row already inserted.
    val transferId = insert(entity)
    block(transferId)
    return transferId
}
