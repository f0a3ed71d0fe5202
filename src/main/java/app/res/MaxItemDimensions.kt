package app.res

import android.view.View.MeasureSpec

/**
 * A simple structure to hold maximum dimensions for an item.
 *
 * @property itemMaxWidth The maximum width for the item.
 * @property itemMaxHeight The maximum height for the item.
 */
data class MaxItemDimensions(
    val itemMaxWidth: Int,
    val itemMaxHeight: Int
) {
    /**
     * NONE equals MeasureSpec.UNSPECIFIED, so a stored NONE means no limit on that dimension and
     * can go straight into a measure spec mode.
     */
    companion object {
        /**
         * Represents no specific dimension constraint.
         */
        const val NONE = MeasureSpec.UNSPECIFIED
    }
}
