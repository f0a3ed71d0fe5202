/*
 * Holds which of the four page-navigation buttons Controls shows as active.
 */
package app.res

data class ControlsState(
    val nextButton: Boolean,
    val previousButton: Boolean,
    val firstPageButton: Boolean,
    val lastPageButton: Boolean,
)
