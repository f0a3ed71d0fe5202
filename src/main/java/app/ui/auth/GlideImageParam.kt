/*
 * Size and scale options for GlideImageCompat; -1 leaves a dimension unset.
 */
package app.ui.auth

data class GlideImageParam(
    val width: Int = -1,
    val height: Int = -1,
    val fitCenter: Boolean = false
)
