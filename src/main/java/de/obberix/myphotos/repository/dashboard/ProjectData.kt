/*
 * Describes a project for the LastProject tile, with article group id and sharing flag.
 */
package de.obberix.myphotos.repository.dashboard

data class ProjectData(
    val id: String,
    val title: String,
    val coverPhotoUri: String,
    val articleGroupId: Int,
    val isShared: Boolean
)
