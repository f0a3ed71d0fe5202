package app.holders

/**
 * Marker object that stands for an empty value.
 */
object EmptyMarker
