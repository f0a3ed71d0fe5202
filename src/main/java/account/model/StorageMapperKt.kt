/*
 * Maps storage responses from the client into Storage models.
 */
package account.model

import de.obberix.myphotos.client.account.UserStorageListResponse
import de.obberix.myphotos.client.account.UserStorageResponse

/**
 * Copies every field unchanged, with no conversion of units or values.
 */
fun UserStorageResponse.toStorage(): Storage {
    return Storage(
        id = this.id,
        type = this.type,
        amountInMegaBytes = this.amountInMegaBytes,
        description = this.description,
        endDate = this.endDate,
        purchasePrice = this.purchasePrice,
        purchasePriceCurrency = this.purchasePriceCurrency,
        startDate = this.startDate
    )
}

/**
 * Keeps the response order; empty input gives an empty list.
 */
fun UserStorageListResponse.toStorageList(): List<Storage> {
    return storages.map { it.toStorage() }
}
