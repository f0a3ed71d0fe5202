/*
 * Filters project albums the same way as ordered products, with years read from tsContentChanged.
 * buildFilterState gathers distinct article group ids, client ids and years into a
 * FilterQueryProjects and turns it into FilterSets keyed productGroups, clients and years.
 * filterProjects keeps projects that match an active item in each set that has active items. Every
 * album must carry a ContainerType.Projects type, since each helper casts to it. The same
 * timestamp is used for building options and for matching, so each offered year belongs to at
 * least one project.
 */
package app.filter2

import account.model.Album
import account.model.FilterItem
import account.model.FilterSet
import account.model.FilterState
import app.search.ContainerType
import app.util.getYear
import de.obberix.myphotos.client.projects.FilterQueryProjects

class ProjectFilters {
    /**
     * Unlike the ordered-product helpers there is no null check here. Ids are added in first-seen
     * order, without repeats.
     */
    private fun collectClientIds(projects: List<Album>) : List<Int> {
        val list = ArrayList<Int>()
        for (project in projects) {
            val type = project.type as ContainerType.Projects
            val clientId = type.projectData.clientId
            if (clientId !in list) list += clientId
        }
        return list
    }

    private fun collectProductGroupIds(projects: List<Album>): List<Int> {
        val list = ArrayList<Int>()
        for (project in projects) {
            val type = project.type as ContainerType.Projects
            val productGroupId = type.projectData.articleGroupId
            if (productGroupId !in list) list += productGroupId
        }
        return list
    }

    private fun collectYearIds(projects: List<Album>): List<Int> {
        val list = ArrayList<Int>()
        for (project in projects) {
            // Years come from the project date, the same one matching uses.
            val type = project.type as ContainerType.Projects
            val year = type.projectData.tsContentChanged.getYear()
            if (year !in list) list += year
        }
        return list
    }

    /**
     * Only sets with active items are kept. If there are none, itemsToMatch is 0 and every project
     * is returned.
     */
    private fun applyFilters(projects: List<Album>, filterState: FilterState) : List<Album> {
        val filteredItems = mutableListOf<Album>()
        val selectedItemSets = mutableListOf<Set<FilterItem>>()
        for (filterSet in filterState.filterSets.values) {
            if (filterSet.activeItems.isNotEmpty()) selectedItemSets += filterSet.activeItems
        }
        matchProjects(projects, selectedItemSets, filteredItems)
        return filteredItems
    }

    private fun matchProjects(
        projects: List<Album>,
        selectedItemSet: List<Set<FilterItem>>,
        filteredItems: MutableList<Album>
    ) {
        // Each set must raise the match count by one. Take sets clients {12} and years {2022,
        // 2023}, and a project of client 12 changed in 2023. It has 1 match after the first set
        // and 2 after the second, which equals the two sets, so it is kept.
        val itemsToMatch = selectedItemSet.size
        for (project in projects) {
            val type = project.type as ContainerType.Projects
            val productGroupId = type.projectData.articleGroupId
            val clientId = type.projectData.clientId
            val date = type.projectData.tsContentChanged
            val year = date.getYear()

            var matches = 0
            var matchSetCount = 0
            for (itemSet in selectedItemSet) {
                for (filterItem in itemSet) {
                    if (filterItem.setId == "productGroups" && filterItem.value == productGroupId) matches++
                    else if (filterItem.setId == "clients" && filterItem.value == clientId) matches++
                    else if (filterItem.setId == "years" && filterItem.value == year) matches++
                }
                // stop at the first set that adds no match
                if (matches == matchSetCount) break
                matchSetCount++
            }
            if (matches == itemsToMatch) filteredItems += project
        }
    }

    /**
     * Inside this extension, each local val shadows the receiver property of the same name, so
     * each one reads the query's list.
     */
    private fun FilterQueryProjects.toFilterState(): FilterState {
        val productGroups = productGroups
        val productGroupSet = productGroups.map { FilterItem("productGroups", it) }.toSet()
        val productGroupPair =
            "productGroups" to FilterSet("productGroups", productGroupSet, showItemThreshold = 1)

        val clients = clients
        val clientSet = clients.map { FilterItem("clients", it) }.toSet()
        val clientPair = "clients" to FilterSet("clients", clientSet, showItemThreshold = 1)

        val years = years
        val yearSet = years.map { FilterItem("years", it) }.toSet()
        val yearPair = "years" to FilterSet("years", yearSet, showItemThreshold = 2)

        // Group and client sets use threshold 1 and years use 2. The map's insertion order sets
        // the order in which applyFilters checks the sets.
        return FilterState(mutableMapOf(productGroupPair, clientPair, yearPair))
    }

    private fun toFilterQuery(projects: List<Album>) : FilterQueryProjects {
        return FilterQueryProjects(
            productGroups = collectProductGroupIds(projects),
            clients = collectClientIds(projects),
            years = collectYearIds(projects),
        )
    }

    fun buildFilterState(projects: List<Album>): FilterState {
        return toFilterQuery(projects).toFilterState()
    }

    fun filterProjects(projects: List<Album>, filterState: FilterState): List<Album> {
        val iterableResult = applyFilters(projects, filterState)
        // Returns the list from applyFilters as it is, without the extra copy that filterProducts
        // makes.
        return iterableResult
    }
}
