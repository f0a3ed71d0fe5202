/*
 * Holds a product's id, title and preview URI for the LastOrderedProduct tile.
 */
package de.obberix.myphotos.repository.dashboard

data class ProductData(
    val id: String,
    val title: String,
    val previewUri: String
)
