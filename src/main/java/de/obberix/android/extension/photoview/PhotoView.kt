package de.obberix.android.extension.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that fits its picture and lets the user pinch-zoom and pan it. While the picture is
 * not zoomed, or is panned to an edge, the parent may take over the gesture (for paging).
 */
class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private val zoom = Matrix()
    private var scale = 1f
    private var allowParentInterceptOnEdge = true
    private var onInterceptTouch: ((Boolean) -> Unit)? = null
    private var onTap: ((View, Float, Float) -> Unit)? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val factor = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE) / scale
            scale *= factor
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            applyZoom()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scale <= MIN_SCALE) return false
            zoom.postTranslate(-distanceX, -distanceY)
            applyZoom()
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onTap?.invoke(this@PhotoView, e.x, e.y)
            return onTap != null
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    /** Called on each touch with whether the parent may intercept the gesture now. */
    fun setOnInterceptTouchListener(listener: (Boolean) -> Unit) {
        onInterceptTouch = listener
    }

    /** Whether the parent may take over a drag that reaches the picture's edge. */
    fun setAllowParentInterceptOnEdge(allow: Boolean) {
        allowParentInterceptOnEdge = allow
    }

    /** Called with the view and the tap's coordinates on a single tap. */
    fun setOnTapListener(listener: (View, Float, Float) -> Unit) {
        onTap = listener
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyZoom()
    }

    /** A new picture starts unzoomed. The super constructor calls this before the fields exist. */
    @Suppress("SENSELESS_COMPARISON")
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (zoom != null) {
            zoom.reset()
            scale = MIN_SCALE
            applyZoom()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        val parentMayIntercept = scale <= MIN_SCALE || (allowParentInterceptOnEdge && atHorizontalEdge())
        parent?.requestDisallowInterceptTouchEvent(!parentMayIntercept)
        onInterceptTouch?.invoke(parentMayIntercept)
        return true
    }

    /** The picture's bounds on screen with the current zoom. */
    private fun displayRect(): RectF? {
        val drawable = drawable ?: return null
        return RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
            .also { imageMatrix.mapRect(it) }
    }

    private fun atHorizontalEdge(): Boolean {
        val rect = displayRect() ?: return true
        return rect.left >= 0f || rect.right <= width
    }

    /** Fits the picture centred in the view, then applies the user's zoom and pan, kept in bounds. */
    private fun applyZoom() {
        val drawable = drawable ?: return
        if (width == 0 || height == 0 || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return
        val fit = Matrix().apply {
            setRectToRect(
                RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER,
            )
        }
        val result = Matrix(fit).apply { postConcat(zoom) }
        val rect = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        result.mapRect(rect)
        val dx = when {
            rect.width() <= width -> (width - rect.width()) / 2 - rect.left
            rect.left > 0 -> -rect.left
            rect.right < width -> width - rect.right
            else -> 0f
        }
        val dy = when {
            rect.height() <= height -> (height - rect.height()) / 2 - rect.top
            rect.top > 0 -> -rect.top
            rect.bottom < height -> height - rect.bottom
            else -> 0f
        }
        zoom.postTranslate(dx, dy)
        result.postTranslate(dx, dy)
        imageMatrix = result
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
    }
}
