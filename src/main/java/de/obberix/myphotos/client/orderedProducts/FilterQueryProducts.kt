/*
 * Bundles three integer lists for a product filter: product groups, clients and years.
 */
package de.obberix.myphotos.client.orderedProducts

data class FilterQueryProducts(
    val productGroups: List<Int>,
    val clients: List<Int>,
    val years: List<Int>
)
