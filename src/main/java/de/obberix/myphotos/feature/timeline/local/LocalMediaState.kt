/*
 * Models the local media screen as hidden, loading, empty or showing items; OptionsMenuState is
 * nested here but is not itself a LocalMediaState.
 */
package de.obberix.myphotos.feature.timeline.local

import account.model.HasDifferId

sealed class LocalMediaState {
    object Empty: LocalMediaState()
    object Hidden: LocalMediaState()
    object Loading: LocalMediaState()
    data class ShowMedia(val items: List<HasDifferId>) : LocalMediaState()
    data class OptionsMenuState(val showSelect: Boolean = false)
}
