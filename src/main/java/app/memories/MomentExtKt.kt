/*
 * True when at least one item in the moment has a coordinate, and false for a moment with no
 * items.
 */
package app.memories

val Moment.hasCoordinates: Boolean
    get() = mediaItems.any { (it.metadata.coordinate != null) }
