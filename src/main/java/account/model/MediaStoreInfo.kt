/*
 * Holds a nullable relative path, an added timestamp, and nullable added and modified generation
 * numbers.
 */
package account.model

data class MediaStoreInfo(val relativePath: String?, val tsAdded: Long, val generationAdded: Int?, val generationModified: Int?)
