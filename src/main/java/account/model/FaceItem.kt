/*
 * Pairs a face name with its count and cover identifier.
 */
package account.model

data class FaceItem(
    val name: String,
    val count: Int,
    val coverId: String,
)
