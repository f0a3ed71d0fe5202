/*
 * View helpers: getWindowSize reads window metrics from API 30 and otherwise fills a Point from
 * getDisplay2's display, while the others walk ancestors by id, require child views and toggle
 * visibility.
 */
package app.view

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.Display
import android.view.View
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.annotation.RequiresApi
import com.google.android.material.bottomsheet.BottomSheetBehavior

@TargetApi(30)
fun View.getDisplay2(): Display? {
    return if(Build.VERSION.SDK_INT >= 30) {
        context.display
    } else {
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    }
}

@TargetApi(30)
fun View.getWindowSize() : Point {
    return if(Build.VERSION.SDK_INT >= 30) {

        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
            .bounds.rectToPoint()
    } else{
        // Stays 0 by 0 when no display is found.
        Point().also { point ->
            getDisplay2()?.let { disp ->
                disp.getSize(point)
            }
        }
    }
}

fun <T : View?> View.findAncestorById(@IdRes id : Int): T? {
    var ancestor : View? = this
    // An id of -1 (View.NO_ID) skips the walk and returns null; otherwise the search starts at
    // this view itself.
    while (id != -1) {
        if (ancestor?.id == id) return ancestor as T
        ancestor = ancestor?.parent as? View
        // No further parent view: no view at this level or above has the given id
        if(ancestor == null) break
    }
    return null
}

fun View.getBottomSheetBehavior() = BottomSheetBehavior.from(this)
/**
 * Fails with a cast exception when parent is null or not a View.
 */
fun View.getParentView() = parent as View
fun <T : View?> View.findViewOrThrow(@IdRes id : Int): T {
    val view : View? = findViewById(id)
    // A missing id throws IllegalArgumentException with this message instead of returning null.
    requireNotNull(view)
        { "ID does not reference a View inside this View" }
    return view as T
}

/**
 * Width and height of the bounds, e.g. left 0, right 1080 gives x 1080.
 */
@RequiresApi(30)
private fun Rect.rectToPoint(): Point =
    Point(right - left, bottom - top)

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
