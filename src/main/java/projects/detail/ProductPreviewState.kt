/*
 * Immutable snapshot of one product preview; every field is nullable with a default.
 */
package projects.detail

import account.model.Album

data class ProductPreviewState(
    val product: Album? = null,
    val albumId: String? = "",
    val articleGroupId: Int? = 0,
    val pages: Int? = 0,
    val backCoverIndex: Long? = null,
)
