/*
 * Holds a product's preview settings: double-sided pages and page turn direction.
 */
package de.obberix.myphotos.client.orderedProducts

data class PreviewConfiguration(
    val doubleSided: Boolean,
    val pageTurnDirection: String
)
