/*
 * Callback contract that receives measured constraints as a raw Long value.
 */
package app.compose.layout

interface ConstraintsListener {
    fun onMeasureConstraints(constraints: Long)
}
