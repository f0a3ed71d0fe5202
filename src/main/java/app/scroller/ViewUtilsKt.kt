package app.scroller

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Animate an object just beyond the right edge of [v]
 */
private fun slideOutAnimator(v: View, duration: Long): ObjectAnimator {
    // Starts at translation 0 and ends one measured width to the right, so the view needs
    // measuring first or it won't move.
    return ObjectAnimator.ofFloat(v, "translationX", 0f, v.measuredWidth.toFloat())
        .setDuration(duration)
}

/**
 * invoke [f] if the top of [v] is above the bottom y coordinate of the offset [view]
 *
 * @return the result of [f], or false if [f] was not called
 */
private fun runIfBelowTop(v: View, view: View, f: (Float) -> Boolean): Boolean {
    // Positive when [v]'s top sits above the translated bottom of [view]. With bottom 200,
    // translationY -50 and top 100 the result is 50.
    val measuredY = view.bottom + view.translationY - v.top
    return if (measuredY > 0) f(measuredY) else false
}

/**
 * Animate an object from just beyond the right edge of [v]
 */
private fun slideInAnimator(v: View, duration: Long): ObjectAnimator {
    return ObjectAnimator.ofFloat(v, "translationX", v.measuredWidth.toFloat(), 0f)
        .setDuration(duration)
}

private fun clampValue(value: Float, minimum: Float, maximum: Float): Float {
    // Returns minimum if value is below it and maximum if above. If minimum is greater than
    // maximum, maximum is returned.
    return minOf(maxOf(minimum, value), maximum)
}

// Measure a view against the display size (will not count status, nav bar in size)
private fun measureView(view: View) {
    val rect = Rect(0, 0, 0, 0)
    // The visible frame leaves out the status and navigation bars.
    view.getWindowVisibleDisplayFrame(rect)
    view.measure(rect.width(), rect.height())
}

/**
 * Does the [view] have at least [size] number of items.
 *
 * Treat '-1' as not set, this will always be false
 */
private fun hasMinItems(view: RecyclerView, size: Int): Boolean {
    // A missing adapter counts as -1, so the check is false for any size of 0 or more.
    return (view.adapter?.itemCount ?: -1) >= size
}

fun View.createSlideOutAnimator(duration: Long): ObjectAnimator = slideOutAnimator(this, duration)

fun View.createSlideInAnimator(duration: Long): ObjectAnimator = slideInAnimator(this, duration)

/**
 * Runs [f] with the overlap when this view's top lies above the (translated) bottom of [view].
 */
fun View.invokeIfOverlapping(view: View, f: (Float) -> Boolean): Boolean = runIfBelowTop(this, view, f)

@JvmName("clampTo")
fun Float.clampValue(minimum: Float, maximum: Float): Float = clampValue(this, minimum, maximum)

fun View.measureToDisplay() = measureView(this)

fun RecyclerView.hasAtLeastItems(size: Int): Boolean = hasMinItems(this, size)
