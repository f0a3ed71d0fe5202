/*
 * Wraps the project list that listProjects returns.
 */
package de.obberix.myphotos.client.projects

data class ProjectListResponse(
    val projects: List<ProjectResponse>
)
