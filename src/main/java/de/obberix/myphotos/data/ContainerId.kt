/*
 * Sealed serializable base; every subclass must supply a string id.
 */
package de.obberix.myphotos.data

import kotlinx.serialization.Serializable

@Serializable
sealed class ContainerId {
    abstract val id: String
}
