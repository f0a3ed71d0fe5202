package app.holders

import account.model.HasDifferId

/**
 * Marker object that stands for an empty value.
 */
object EmptyMarker : HasDifferId {
    /** The one marker keeps one id in a list. */
    override val differId: Long = -3L
}
