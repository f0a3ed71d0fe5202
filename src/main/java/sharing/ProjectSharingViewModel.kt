/*
 * Binds the shared sharing-screen logic to SharingRepository, with album refreshes read from
 * ProjectsRepositoryImpl.
 */
package sharing

import app.projects.ProjectsRepositoryImpl
import app.settings2.SettingsStore
import sharing2.SharingRepository

class ProjectSharingViewModel(preferences: SettingsStore, sharingRepository: SharingRepository, projectRepository: ProjectsRepositoryImpl) : SharingViewModel(preferences, sharingRepository, projectRepository)
