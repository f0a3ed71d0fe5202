/*
 * Account storage usage: overall megabytes, plus used size, count and estimated free count for
 * each category.
 */
package account.model

/**
 * Every field defaults to zero, so StorageStats() gives an all-zero instance.
 */
data class StorageStats(
    val storageUsedInMegaBytes: Long = 0L,
    val storageAvailableInMegaBytes: Long = 0L,
    val photoCount: Long = 0L,
    val estimatedFreePhotoCount: Long = 0L,
    val nextOrderingDate: Long = 0L,
    val photoStorageUsedInMegaBytes: Long = 0L,
    val videoStorageUsedInMegaBytes: Long = 0L,
    val videoCount: Long = 0L,
    val estimatedFreeVideoCount: Long = 0L,
    val projectStorageUsedInMegaBytes: Long = 0L,
    val projectCount: Long = 0L,
    val estimatedFreeProjectCount: Long = 0L,
    val reorderStorageUsedInMegaBytes: Long = 0L,
    val reorderCount: Long = 0L,
    val estimatedFreeReorderCount: Long = 0L,
    val trashStorageUsedInMegaBytes: Long = 0L,
    val trashElementCount: Long = 0L
) {
    /**
     * The empty companion lets extensions be declared on StorageStats itself.
     */
    companion object
}
