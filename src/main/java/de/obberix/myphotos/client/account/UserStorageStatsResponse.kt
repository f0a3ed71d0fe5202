/*
 * Carries the usage figures from getStorageStats, split into photo, video, project, reorder and
 * trash categories. Each category has megabytes used and an element count. The first four also
 * carry an estimated free count.
 */
package de.obberix.myphotos.client.account

/**
 * Every field defaults to 0, so a zero may mean either a missing value or a true zero.
 */
public data class UserStorageStatsResponse(
    public val storageUsedInMegaBytes: Long = 0,
    public val storageAvailableInMegaBytes: Long = 0,
    public val photoCount: Long = 0,
    public val estimatedFreePhotoCount: Long = 0,
    public val nextOrderingDate: Long = 0,
    public val photoStorageUsedInMegaBytes: Long = 0,
    public val videoStorageUsedInMegaBytes: Long = 0,
    public val videoCount: Long = 0,
    public val estimatedFreeVideoCount: Long = 0,
    public val projectStorageUsedInMegaBytes: Long = 0,
    public val projectCount: Long = 0,
    public val estimatedFreeProjectCount: Long = 0,
    public val reorderStorageUsedInMegaBytes: Long = 0,
    public val reorderCount: Long = 0,
    public val estimatedFreeReorderCount: Long = 0,
    public val trashStorageUsedInMegaBytes: Long = 0,
    public val trashElementCount: Long = 0,
)
