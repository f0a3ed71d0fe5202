/*
 * Holds the input for creating an album; both dates default to the time the state is constructed.
 */
package app.album

data class CreateAlbumState(
    val name: String? = null,
    val startDate: Long = System.currentTimeMillis(),
    val endDate: Long = System.currentTimeMillis(),
    val error: String? = null
)
