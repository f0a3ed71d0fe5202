package app.scroller

/**
 * Model to hold scroller hint data.
 */
data class ScrollerHint(val text: String, val relativePosition: Float, val itemCount: Int)
