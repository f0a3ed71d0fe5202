/*
 * Holds lists of integer ids for filtering projects by product group, client and year.
 */
package de.obberix.myphotos.client.projects

data class FilterQueryProjects(
    val productGroups: List<Int>,
    val clients: List<Int>,
    val years: List<Int>
)
