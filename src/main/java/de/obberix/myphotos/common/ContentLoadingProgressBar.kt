/*
 * Shows a centered ProgressBar only for work that lasts a while, and keeps it up long enough not
 * to flicker. Visibility requests pass through the overridden setVisibility into show and hide.
 * These set showRequested and post showAction or hideAction on the view's queue, and the real
 * change happens through setVisibilityImmediate. showStartTime records when the bar actually
 * appeared and decides between an immediate GONE, a fade now, or a fade once the minimum show time
 * has passed. The attach and detach callbacks start and cancel the pending work.
 */
package de.obberix.myphotos.common

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.res.StyleableIds
import theme.AttrIds

@Suppress("MemberVisibilityCanBePrivate")
class ContentLoadingProgressBar(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {
    companion object {
        // same value as View.GONE
        const val GONE_VALUE = 8
        /**
         * Once visible, the bar stays at least this many milliseconds before fading out.
         */
        private const val MIN_SHOW_TIME = 300L
        /**
         * A show request waits this long, so work that finishes sooner never makes the bar appear.
         */
        private const val MIN_DELAY = 700L
    }

    private var attached = false
    private var showRequested = false
    private var consumeTouches = true

    /**
     * An alpha animation does not change visibility, so the listener sets GONE when the 150 ms
     * fade ends.
     */
    private val fadeOutAnimation =
        AlphaAnimation(1f, 0f).apply {
            interpolator = DecelerateInterpolator()
            startOffset = 0
            duration = 150
            setAnimationListener(HideOnAnimationEndListener(this@ContentLoadingProgressBar))
        }

    /**
     * -1 means the bar was not made visible by showAction or has since begun hiding; otherwise it
     * is the uptime at which it appeared.
     */
    private var showStartTime = -1L

    private val showAction = Runnable { runShowAction() }

    private val hideAction = Runnable { runHideAction() }

    init {
        @Suppress("LeakingThis")
        initAttributes(
            attrs = attrs,
            defStyle = AttrIds.contentLoadingProgressBarStyle,
        )
    }

    private fun hide() {
        if (showRequested) {
            showRequested = false

            // Cancelling the pending show means a bar hidden within MIN_DELAY of its request never
            // becomes visible.
            if (attached) {
                removeCallbacks(showAction)
            }

            // Example: shown at 1,000 ms and hidden at 1,100 ms gives diff 100, so hideAction runs
            // 200 ms later; hidden at 1,500 ms gives diff 500 and fades at once.
            val diff = SystemClock.uptimeMillis() - showStartTime
            if (showStartTime == -1L /* immediate hide */) {
                setVisibilityImmediate(GONE_VALUE)
            } else {
                if (diff >= MIN_SHOW_TIME) {
                    startAnimation(fadeOutAnimation)
                    showStartTime = -1L
                } else {
                    postDelayed(hideAction, MIN_SHOW_TIME - diff)
                }
            }
        }
    }

    private fun initAttributes(attrs: AttributeSet?, defStyle: Int) {
        // keep track of the requested visibility ourselves and apply it once attached to the window
        showRequested = (visibility == View.VISIBLE)

        val styledAttribute = context.obtainStyledAttributes(attrs, StyleableIds.contentLoadingProgressBar, defStyle, 0)
        // Touch swallowing is on when the attribute is absent.
        consumeTouches = styledAttribute.getBoolean(StyleableIds.contentLoadingProgressBarConsumeTouches, true)
        styledAttribute.recycle()
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
        )
        params.gravity = Gravity.CENTER
        val progress = ProgressBar(context)
        addView(progress, params)
    }

    private fun runHideAction() {
        startAnimation(fadeOutAnimation)
        showStartTime = -1L
    }

    private fun runShowAction() {
        showStartTime = SystemClock.uptimeMillis()
        setVisibilityImmediate(View.VISIBLE)
    }

    private fun show() {
        if (!showRequested) {
            showRequested = true

            // While detached only the flag is recorded, and onAttachedToWindow posts the delayed
            // show.
            if (attached) {
                removeCallbacks(hideAction)
                // If the bar is still up because a delayed hide was just cancelled, it stays up
                // without waiting MIN_DELAY again.
                if (showStartTime == -1L) {
                    postDelayed(showAction, MIN_DELAY)
                }
            }
        }
    }

    /**
     * Bypasses the overridden setVisibility and its delays; internal so the fade-out listener can
     * call it.
     */
    internal fun setVisibilityImmediate(visibility: Int) {
        super.setVisibility(visibility)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true

        // A request made before attaching is delayed too, while a bar already VISIBLE since
        // construction is left shown with showStartTime still -1.
        if (showRequested && visibility != VISIBLE) {
            postDelayed(showAction, MIN_DELAY)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false

        removeCallbacks(hideAction)
        removeCallbacks(showAction)

        if (!showRequested && showStartTime != -1L) {
            // An immediate hide was requested...
            setVisibilityImmediate(View.GONE)
        }
        // Reset so the next show or hide does not measure against a stale time.
        showStartTime = -1L
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true swallows every touch, so views beneath the bar do not receive them.
        if (consumeTouches) {
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Only VISIBLE and GONE are acted on; INVISIBLE throws and any other value is ignored.
     */
    override fun setVisibility(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> show()
            View.INVISIBLE -> throw IllegalArgumentException("INVISIBLE not supported, use GONE instead")
            View.GONE -> hide()
        }
    }
}
