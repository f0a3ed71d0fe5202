package de.obberix.myphotos.client.faces

/**
 * Parameters to combine two or more clusters into one new cluster.
 */
data class MergeFaceAlbumsParam(
    val name: String?,
    val ids: List<String>?
)
