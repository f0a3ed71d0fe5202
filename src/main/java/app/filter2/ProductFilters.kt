/*
 * Derives product-group, client and year filter options from ordered-product albums and filters
 * those albums by a filter state. buildFilterState collects each dimension's distinct values into
 * a FilterQueryProducts and turns it into three FilterSets keyed productGroups, clients and years.
 * filterProducts keeps albums that match an active item in every set that has active items. Every
 * album must have a ContainerType.OrderedProducts type, because each helper casts to it and any
 * other type throws ClassCastException.
 */
package app.filter2

import account.model.Album
import account.model.FilterItem
import account.model.FilterSet
import account.model.FilterState
import app.search.ContainerType
import app.util.getYear
import de.obberix.myphotos.client.orderedProducts.FilterQueryProducts

class ProductFilters {
    /**
     * Skips null ids and keeps first-seen order; contains makes each duplicate check a linear scan
     * of the list.
     */
    private fun collectClientIds(products: List<Album>) = mutableListOf<Int>().apply {
        for (product in products) {
            val type = product.type as ContainerType.OrderedProducts
            val clientId = type.orderedProductData.clientId
            if (clientId != null && !contains(clientId)) add(clientId)
        }
    }

    private fun collectProductGroupIds(products: List<Album>) = mutableListOf<Int>().apply {
        for (product in products) {
            val type = product.type as ContainerType.OrderedProducts
            val productGroupId = type.orderedProductData.articleGroupId
            if (productGroupId != null && !contains(productGroupId)) add(productGroupId)
        }
    }

    /**
     * There is no null check, so every album adds its year unless that year is already present.
     */
    private fun collectYearIds(products: List<Album>) = mutableListOf<Int>().apply {
        for (product in products) {
            val year = product.tsCreated.getYear()
            if (!contains(year)) add(year)
        }
    }

    /**
     * Sets without active items are left out, so they do not narrow the result; if no set has
     * active items, every product passes.
     */
    private fun applyFilters(products: List<Album>, filterState: FilterState) : List<Album> {
        val filteredItems = mutableListOf<Album>()
        val selectedItemSets = mutableListOf<Set<FilterItem>>()
        for (filterSet in filterState.filterSets.values) {
            if (filterSet.activeItems.isNotEmpty()) selectedItemSets.add(filterSet.activeItems)
        }
        matchProducts(products, selectedItemSets, filteredItems)
        return filteredItems
    }

    private fun matchProducts(
        products : List<Album>,
        selectedItemSet : List<Set<FilterItem>>,
        filteredItems : MutableList<Album>
    ) {
        // A product passes only if its match count equals the number of active sets. With sets
        // productGroups {3, 7} and years {2021}, a product in group 7 from 2020 has 1 match after
        // the first set and gains none from the second. It stops at 1, which is not 2, so it is
        // dropped.
        val itemsToMatch = selectedItemSet.size
        for (product in products) {
            val type = product.type as ContainerType.OrderedProducts
            val productGroupId = type.orderedProductData.articleGroupId
            val clientId = type.orderedProductData.clientId
            val date = type.orderedProductData.tsCreated
            // year stays null when the ordered-product data has no timestamp, so no years item
            // with an Int value can match it.
            val year = date?.getYear()

            var matches = 0
            var matchSetCount = 0
            for (count in selectedItemSet) {
                for (item in count) {
                    if (item.setId == "productGroups" && item.value == productGroupId) matches++
                    else if (item.setId == "clients" && item.value == clientId) matches++
                    else if (item.setId == "years" && item.value == year) matches++
                }
                // stop at the first set that adds no match
                if (matches == matchSetCount) break
                matchSetCount++
            }
            if (matches == itemsToMatch) filteredItems.add(product)
        }
    }

    private fun toFilterState(filterQuery: FilterQueryProducts): FilterState {
        val productGroups = filterQuery.productGroups
        val productGroupSet = productGroups.map { FilterItem("productGroups", it) }.toSet()
        val productGroupPair =
            "productGroups" to FilterSet("productGroups", productGroupSet, showItemThreshold = 1)

        val clients = filterQuery.clients
        val clientSet = clients.map { FilterItem("clients", it) }.toSet()
        val clientPair = "clients" to FilterSet("clients", clientSet, showItemThreshold = 1)

        val years = filterQuery.years
        val yearSet = years.map { FilterItem("years", it) }.toSet()
        val yearPair = "years" to FilterSet("years", yearSet, showItemThreshold = 2)

        // mutableMapOf keeps insertion order, so applyFilters checks groups, clients, then years.
        // The order only decides how early a failing product stops.
        val map = mutableMapOf(
            productGroupPair,
            clientPair,
            yearPair,
        )
        return FilterState(map)
    }

    private fun toFilterQuery(products: List<Album>): FilterQueryProducts {
        return FilterQueryProducts(
            productGroups = collectProductGroupIds(products),
            clients = collectClientIds(products),
            years = collectYearIds(products),
        )
    }

    fun buildFilterState(products: List<Album>): FilterState {
        return toFilterState(toFilterQuery(products))
    }

    fun filterProducts(products: List<Album>, filterState: FilterState): List<Album> {
        val iterableResult = applyFilters(products, filterState)
        // Returns a new mutable copy of the filtered list.
        return iterableResult.toMutableList()
    }
}
