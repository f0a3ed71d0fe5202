/*
 * Converts a stats response into StorageStats and derives totals, gigabyte figures and usage
 * ratios from it.
 */
package account.model

import de.obberix.myphotos.client.account.UserStorageStatsResponse

/**
 * Copies all seventeen fields one to one.
 */
fun UserStorageStatsResponse.toStorageStats(): StorageStats {
    return StorageStats(
        storageUsedInMegaBytes = this.storageUsedInMegaBytes,
        storageAvailableInMegaBytes = this.storageAvailableInMegaBytes,
        photoCount = this.photoCount,
        estimatedFreePhotoCount = this.estimatedFreePhotoCount,
        nextOrderingDate = this.nextOrderingDate,
        photoStorageUsedInMegaBytes = this.photoStorageUsedInMegaBytes,
        videoStorageUsedInMegaBytes = this.videoStorageUsedInMegaBytes,
        videoCount = this.videoCount,
        estimatedFreeVideoCount = this.estimatedFreeVideoCount,
        projectStorageUsedInMegaBytes = this.projectStorageUsedInMegaBytes,
        projectCount = this.projectCount,
        estimatedFreeProjectCount = this.estimatedFreeProjectCount,
        reorderStorageUsedInMegaBytes = this.reorderStorageUsedInMegaBytes,
        reorderCount = this.reorderCount,
        estimatedFreeReorderCount = this.estimatedFreeReorderCount,
        trashStorageUsedInMegaBytes = this.trashStorageUsedInMegaBytes,
        trashElementCount = this.trashElementCount
    )
}

/**
 * The total is used plus available, e.g. 2500 + 7500 = 10000 MB.
 */
fun StorageStats.storageTotalInMegaBytes(): Long {
    return storageUsedInMegaBytes + storageAvailableInMegaBytes
}

/**
 * Divides by 1000, not 1024, and truncates: 10000 MB gives 10, and 999 MB gives 0.
 */
fun StorageStats.storageTotalInGigaBytes(): Long {
    return storageTotalInMegaBytes() / 1000
}

/**
 * Truncates the same way, so 2500 MB reports 2 GB.
 */
fun StorageStats.storageUsedInGigaBytes(): Long {
    return storageUsedInMegaBytes / 1000
}

/**
 * Truncates, so 0.257 gives 25; the NaN from a zero total becomes 0.
 */
fun StorageStats.storageUsedInPercentage(): Int {
    return (storageUsedRelative() * 100).toInt()
}

/**
 * The fraction of the total in use, e.g. 2500 / 10000 = 0.25; a zero total gives 0 / 0, which is
 * NaN.
 */
fun StorageStats.storageUsedRelative(): Float {
    return storageUsedInMegaBytes.toFloat() / storageTotalInMegaBytes().toFloat()
}
