/*
 * Turns raw touch events into scroll, fling and pinch-scale callbacks on a GestureListener.
 * onTouchEvent passes each event first to a platform ScaleGestureDetector, then to handleTouch,
 * which dispatches on the masked action. The handlers share the last touch point, the drag flag,
 * the active pointer id and a VelocityTracker that lives from ACTION_DOWN until up or cancel.
 * After each event, handleTouch recomputes pointerIndex, which getPointerX/Y use while handling
 * the next event.
 */
package app.gesture

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

internal class TouchGestureDetector(
    context: Context,
    private val gestureListener: GestureListener,
) {
    /**
     * Point of the last reported scroll; it only advances once dragging, so motion below the slop
     * accumulates.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    private val minFlingVelocity: Float
    private val touchSlop: Float
    private val scaleDetector: ScaleGestureDetector

    /**
     * Reset on every ACTION_DOWN and never cleared on up or cancel, so isDragging stays true until
     * the next down.
     */
    private var dragStarted = false
    private var velocityTracker: VelocityTracker? = null
    private var activePointerId = -1
    /**
     * Computed after an event is handled, so while an event is being handled it still holds the
     * index found in the previous event.
     */
    private var pointerIndex = 0

    init {
        val configuration = ViewConfiguration.get(context)
        minFlingVelocity = configuration.scaledMinimumFlingVelocity.toFloat()
        touchSlop = configuration.scaledTouchSlop.toFloat()

        val scaleListener = object : ScaleGestureDetector.OnScaleGestureListener {
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {}

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // 异常检查
                val scaleFactor = detector.scaleFactor
                // Returning false leaves the event unhandled, so the detector keeps accumulating
                // span until a usable factor arrives.
                if (scaleFactor.isNaN() || scaleFactor.isInfinite()) {
                    return false
                }
                // 1.1 means the span grew 10% since the last handled event; a negative factor is
                // dropped but still counts as handled.
                if (scaleFactor >= 0f) {
                    gestureListener.onScale(scaleFactor, detector.focusX, detector.focusY)
                }
                return true
            }
        }
        scaleDetector = ScaleGestureDetector(context, scaleListener)
    }

    private fun getPointerX(ev: MotionEvent): Float {
        return try {
            ev.getX(pointerIndex)
        } catch (e: Exception) {
            ev.x
        }
    }

    private fun getPointerY(ev: MotionEvent): Float {
        return try {
            ev.getY(pointerIndex)
        } catch (e: Exception) {
            ev.y
        }
    }

    private fun releaseTracker() {
        activePointerId = -1
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun beginTouch(ev: MotionEvent) {
        // The pointer at index 0 becomes the active one for the new gesture.
        activePointerId = ev.getPointerId(0)
        velocityTracker = VelocityTracker.obtain()
        velocityTracker?.addMovement(ev)
        lastTouchX = getPointerX(ev)
        lastTouchY = getPointerY(ev)
        dragStarted = false
    }

    private fun handleMove(ev: MotionEvent) {
        val x = getPointerX(ev)
        val y = getPointerY(ev)
        val disX = x - lastTouchX
        val disY = y - lastTouchY
        if (!dragStarted) {
            // With touchSlop 8, a move of (3,4) is 5 px, so no drag starts; a further (3,4) gives
            // (6,8) = 10 px, and that whole delta is the first scroll.
            dragStarted = sqrt((disX * disX).toDouble() + disY * disY) >= touchSlop
        }
        if (dragStarted) {
            gestureListener.onScroll(disX, disY)
            lastTouchX = x
            lastTouchY = y
            // Only moves made while dragging feed the tracker.
            velocityTracker?.addMovement(ev)
        }
    }

    private fun handlePointerUp(ev: MotionEvent) {
        val pointerIndex = MinPasswordLengthViewModel.MotionActions.getPointerIndex(ev.action)
        val pointerId = ev.getPointerId(pointerIndex)
        // Re-anchoring to the remaining pointer keeps the next move delta from jumping to that
        // finger's position.
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            activePointerId = ev.getPointerId(newPointerIndex)
            lastTouchX = ev.getX(newPointerIndex)
            lastTouchY = ev.getY(newPointerIndex)
        }
    }

    private fun handleTouchUp(ev: MotionEvent) {
        activePointerId = -1
        if (dragStarted) {
            val velocityTracker = velocityTracker ?: return
            lastTouchX = getPointerX(ev)
            lastTouchY = getPointerY(ev)

            // Velocity in pixels per second
            velocityTracker.addMovement(ev)
            // Units of 1000 give velocities in pixels per second.
            velocityTracker.computeCurrentVelocity(1000)
            val vX = velocityTracker.xVelocity
            val vY = velocityTracker.yVelocity
            // With minFlingVelocity 50, vX -1200 and vY 30 give max 1200, so a fling is sent with
            // velocityX 1200, the sign flipped.
            if (max(abs(vX), abs(vY)) >= minFlingVelocity) {
                gestureListener.onFling(lastTouchX, lastTouchY, -vX, -vY)
            }
        }
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun handleTouch(ev: MotionEvent): Boolean {
        // Masking lets ACTION_POINTER_UP match whichever index lifted; ACTION_POINTER_DOWN is not
        // handled, so a second finger does not take over.
        when (MotionEvent.ACTION_MASK and ev.action) {
            MotionEvent.ACTION_DOWN -> beginTouch(ev)
            MotionEvent.ACTION_POINTER_UP -> handlePointerUp(ev)
            MotionEvent.ACTION_MOVE -> handleMove(ev)
            MotionEvent.ACTION_UP -> handleTouchUp(ev)
            MotionEvent.ACTION_CANCEL -> releaseTracker()
        }
        // With no active pointer, pointer id 0 is looked up instead.
        val tempActivePointerId = if (activePointerId == -1) {
            0
        } else {
            activePointerId
        }
        pointerIndex = ev.findPointerIndex(tempActivePointerId)
        return true
    }

    val isDragging: Boolean
        get() {
            return dragStarted
        }
    val isScaleInProgress: Boolean
        get() {
            return scaleDetector.isInProgress
        }

    /**
     * Both detectors see every event; an IllegalArgumentException from either is swallowed and the
     * event still reports as handled.
     */
    fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            scaleDetector.onTouchEvent(ev)
            handleTouch(ev)
        } catch (e: IllegalArgumentException) {
            // 异常处理
            true
        }
    }
}
