/*
 * Vertical scroll container for the lightbox that moves between a full-screen image at scroll
 * position 0 and a snap anchor further down. Each scroll change maps the position to a 0..1
 * progress toward the anchor. That progress blends the background color and fades and toggles the
 * info view, and in full-screen mode flings that cross an anchor upward are stopped. A gesture
 * listener records the last vertical direction and a dragging flag, and the touch listener uses
 * them on release to snap either to the anchor or back to the top. fadeIn, fadeOut and the jump
 * methods let the owner scroll it programmatically.
 */
package de.obberix.myphotos.feature.lightbox

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.res.R.color as ColorIds
import app.res.R
import app.view.findAncestorById
import kotlin.LazyThreadSafetyMode
import kotlin.math.min

class LightboxScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Sign of the last vertical movement. Positive means scrolling toward a larger scrollY, which
     * is what downScrolling reads.
     */
    private var scrollDelta: Float = 0F
    /**
     * Set by the gesture listener and cleared by snapToAnchor. While it is true, anchor crossings
     * do not stop the fling, and a release triggers a snap.
     */
    private var dragging = false
    /**
     * Target of upward snaps. Nothing in this class assigns it after initialisation, so it stays
     * 0.
     */
    private var topPosition: Int = 0

    /**
     * Looked up on first use, so the child layout must already be in place. NONE skips locking
     * because views are touched only on the UI thread.
     */
    private val infoView: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.infoView)
    }
    private val snapGuideline: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.snap_guideline)
    }

    private val downScrolling: Boolean get() = scrollDelta > 0F

    private var fullScreen = true

    private val gestureDetector = createGestureDetector(context)

    /**
     * Read once from the guideline's guideBegin and cached, so later changes to that layout
     * parameter are not seen.
     */
    private val distanceFromTopToImageBottom: Int by lazy {
        with(snapGuideline.layoutParams as ConstraintLayout.LayoutParams) {
            // TODO why distance to bottom, but guideBegin?
            guideBegin
        }
    }

    private val fullScreenAnchor get() = distanceFromTopToImageBottom

    /**
     * Example: guideBegin 1500 on a 1080x1920 portrait lightbox gives snapAnchorPosition 640, so
     * the snap anchor is at scrollY 860. In landscape the anchor equals guideBegin.
     */
    private val snapAnchor get() = distanceFromTopToImageBottom - snapAnchorPosition

    /**
     * Recomputed on each access from the current lightbox size: a landscape lightbox (width
     * greater than height) gives 0, a portrait one a third of its height. Throws when there is no
     * lightboxView ancestor.
     */
    private val snapAnchorPosition: Int
        get() = with(lightboxView ?: throw IllegalStateException("View not attached to lightboxView")) {
            when {
                width / height.toFloat() > 1F -> 0
                else -> height / 3
            }
        }

    /**
     * Resolved once through the ancestor chain; a null result is cached as well.
     */
    private val lightboxView: LightboxView? by lazy {
        findAncestorById(R.id.lightboxView) as LightboxView?
    }

    /**
     * scrollTo moves at once without animation, unlike fadeIn and fadeOut.
     */
    fun jumpToTop() {
        scrollTo(0, 0)
    }

    fun jumpToSnapAnchor() {
        scrollTo(0, snapAnchor)
    }

    private fun updateBackgroundColor(progressToAnchor: Float) {
        // Colors are resolved on every call. Progress 0 gives the start color, 1 the end color,
        // and 0.5 an even ARGB blend.
        val startColor = ContextCompat.getColor(context, ColorIds.lightboxBackgroundStart)
        val endColor = ContextCompat.getColor(context, ColorIds.lightboxBackgroundEnd)
        val newBackgroundColor = ArgbEvaluator().evaluate(progressToAnchor, startColor, endColor) as Int
        setBackgroundColor(newBackgroundColor)
    }

    private fun computeProgress(scrollPosition: Int): Float {
        // Progress stays 0 for the first 100 pixels and reaches 1 at the snap anchor. Example:
        // with snapAnchor 860, scrollY 480 gives 380 / 760 = 0.5.
        val progress = (scrollPosition - 100) / (snapAnchor - 100.toFloat())
        return progress.coerceIn(0F, 1F)
    }

    private fun snapToAnchor(): Boolean {
        dragging = false

        // flingedDown and flingedUp split scrolledUp by direction, so a snap happens exactly when
        // scrollY is at most snapAnchor. Downward movement snaps to the anchor and upward movement
        // to topPosition. Past the anchor, scrolling is left alone.
        val scrolledUp = scrollY <= snapAnchor
        val flingedDown = downScrolling && scrolledUp
        val flingedUp = !downScrolling && scrolledUp
        val shouldSnap = flingedDown || flingedUp
        if (flingedDown) {
            smoothScrollTo(0, snapAnchor)
        } else if (flingedUp) {
            smoothScrollTo(0, topPosition)
        }

        // This becomes the touch listener's return value, so a snap consumes the release event.
        return shouldSnap
    }

    private fun enableFullScreen() {
        fullScreen = true
    }

    private fun createGestureDetector(context: Context): GestureDetector {
        return GestureDetector(
            context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    // Without a start event the fling is not recorded.
                    return when {
                        e1 == null -> false
                        else -> {
                            if (velocityY > velocityX) {
                                dragging = true
                            }

                            // velocityY is positive when the finger moves down, so negating it
                            // gives onScroll's convention: positive means scrolling toward a
                            // larger scrollY.
                            scrollDelta = -velocityY
                            super.onFling(e1, e2, velocityX, velocityY)
                        }
                    }
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    if (e1 != null) {
                        if (distanceY > distanceX) {
                            dragging = true
                        }

                        scrollDelta = distanceY
                    }
                    // Returning false leaves the scroll itself to NestedScrollView; this method
                    // only records direction.
                    return false
                }
            }
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun installTouchListener() {
        // Returning false from the listener passes the event on to NestedScrollView's own touch
        // handling.
        setOnTouchListener { view, event -> handleTouch(view, event) }
    }

    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        val gestureHandled = false

        // Only the end of a gesture can trigger a snap, and only once it has been marked as
        // dragging. Every other event returns false and scrolls normally.
        val requiresSnap = event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL
        val shouldSnap = requiresSnap && dragging
        return if (shouldSnap) {
            snapToAnchor()
        } else {
            gestureHandled
        }
    }

    override fun onScrollChanged(x: Int, y: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(x, y, oldl, oldt)

        // Runs for animated and programmatic scrolls too, so the color and info view follow
        // smoothScrollTo as well.
        val progressToAnchor = computeProgress(y)

        updateBackgroundColor(progressToAnchor)

        updateInfoView(progressToAnchor)

        // Anchor checks run only in fullScreen mode. fadeOut clears it, and reaching the
        // top turns it back on.
        if (fullScreen) {
            // fullScreenAnchor is never below snapAnchor, because snapAnchorPosition is never
            // negative; in landscape the two are equal.
            checkAnchorCrossed(fullScreenAnchor, y, oldt)
            checkAnchorCrossed(snapAnchor, y, oldt)
        }

        if (y == 0) {
            enableFullScreen()
        }
    }

    companion object

    fun fadeIn() {
        // Animates to the position jumpToSnapAnchor sets instantly.
        smoothScrollTo(0, snapAnchor)
    }

    private fun updateInfoView(progressToAnchor: Float) {
        // The info view is hidden only at progress exactly 0, which with a snap anchor beyond 100
        // means scrollY of 100 or less.
        val wasVisible = progressToAnchor == 0F
        val visible = !wasVisible

        // Alpha grows four times as fast as progress; for example, progress 0.1 gives 0.4.
        val alpha = min(progressToAnchor * 4f, 100f)
        val view = infoView
        // lightboxView is told only when visibility actually flips, not on every scroll step.
        val visibilityChanged = (view.visibility == VISIBLE) != visible
        if (visibilityChanged) {
            lightboxView?.changeMetadataVisibility(visible)
        }

        view.visibility = if (wasVisible) INVISIBLE else VISIBLE
        view.alpha = alpha
    }

    private fun checkAnchorCrossed(
        anchor: Int,
        currentScrollPosition: Int,
        oldScrollPosition: Int
    ) {
        // Crossed means the scroll moved up onto or past the anchor in this step. With anchor 860,
        // a move from 900 to 850 counts, while one from 850 to 900 does not.
        val crossed = when {
            currentScrollPosition <= anchor -> anchor <= oldScrollPosition
            else -> false
        }

        if (crossed) {
            if (!dragging) {
                // During a drag the crossing is ignored. Otherwise fling(0) gives the scroller
                // zero velocity, so momentum carried over the anchor ends there.
                fling(0)
            }
        }
    }

    fun fadeOut() {
        // Cleared before the scroll starts, so the upward anchor crossings on the way to the top
        // do not call fling(0) and cut the scroll short.
        fullScreen = false
        resetScroll()
    }

    private fun resetScroll() {
        smoothScrollTo(0, 0)
    }

    init {
        installTouchListener()
    }
}
