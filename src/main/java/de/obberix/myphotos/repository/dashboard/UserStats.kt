/*
 * Immutable value holding a user's media, project and storage counts.
 */
package de.obberix.myphotos.repository.dashboard

data class UserStats (val photoCount: Int, val videoCount: Int, val projectCount: Int, val storageUsedMegaBytes: Long, val storageAvailableMegaByte: Long)
