/*
 * Target row height, and the summed aspect ratio that fills a row.
 */
package app.gridspan

data class TargetDimension(val height: Int, val ratio: Float)
