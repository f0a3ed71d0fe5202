/*
 * Callback contract for pinch-scale, fling and incremental scroll values from touch handling.
 */
package app.gesture

interface GestureListener {
    fun onScale(scaleFactor: Float, focusX: Float, focusY: Float)

    fun onFling(startX: Float, startY: Float, velocityX: Float, velocityY: Float)

    fun onScroll(dx: Float, dy: Float)
}
