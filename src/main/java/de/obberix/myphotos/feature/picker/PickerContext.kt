package de.obberix.myphotos.feature.picker

import kotlinx.serialization.Serializable

/**
 * Represents the context from which the media picker was launched.
 *
 * Each subclass corresponds to a specific feature area and can be serialized.
 */
@Serializable
sealed class PickerContext {

    /**
     * Each context is a stateless singleton, so equality checks in the extension functions match
     * by identity.
     */
    @Serializable
    object Album : PickerContext()

    @Serializable
    object Timeline : PickerContext()

    @Serializable
    object Dashboard : PickerContext()

    @Serializable
    object Event : PickerContext()
}
