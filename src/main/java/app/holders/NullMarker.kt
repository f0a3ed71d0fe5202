package app.holders

/**
 * Marker object that stands for a null value.
 */
object NullMarker
