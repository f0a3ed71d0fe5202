/*
 * Converts the account client's storage stats response into the dashboard's UserStats model.
 */
package de.obberix.myphotos.repository.dashboard

import de.obberix.myphotos.client.account.UserStorageStatsResponse

fun UserStorageStatsResponse.toStats(): UserStats {
    return with(this) {
        // toInt() converts the three counts, while both megabyte figures pass through unchanged.
        UserStats(
            photoCount = photoCount.toInt(),
            videoCount = videoCount.toInt(),
            projectCount = projectCount.toInt(),
            storageUsedMegaBytes = storageUsedInMegaBytes,
            storageAvailableMegaByte = storageAvailableInMegaBytes
        )
    }
}
