/*
 * Draws a draggable handle, an optional text bubble and optional hint labels beside a
 * RecyclerView, and keeps them in step with its scroll. attachRecyclerView must run after the
 * adapter is set. It registers an adapter observer that toggles visibility by item count and a
 * scroll listener that moves the handle to the scroll fraction. Touches reach onTouchEvent only
 * once a gesture has hit the handle. Moves past the slop then turn the finger's y into a fraction
 * that sets both the handle's vertical bias and the adapter position, while hints are placed by
 * bias between two guidelines and pruned after layout when they overlap.
 */
package de.obberix.myphotos.feature.fastscroller

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView
import databinding.FastScrollerIndicatorBinding
import app.res.DimenIds
import app.res.ResIdsGroupFour
import app.resources2.getDimensionPixelSize
import app.scroller.ScrollerHint
import app.scroller.ViewToggleAnimator
import app.scroller.ViewToggleGroup
import app.scroller.clampValue
import app.scroller.createSlideInAnimator
import app.scroller.createSlideOutAnimator
import app.scroller.hasAtLeastItems
import app.scroller.invokeIfOverlapping
import app.scroller.measureToDisplay
import app.view.inflateView
import viewbinding.viewBinding
import kotlin.math.abs

class FastScrollerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    companion object

    /**
     * Inflates the indicator layout that holds the handle, the bubble and the two guidelines that
     * positions in this class are measured against.
     */
    private val binding by viewBinding(FastScrollerIndicatorBinding::inflate)

    /**
     * Set by attachRecyclerView and cleared on detach; size-change resyncs and drag scrolling do
     * nothing while it is null.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Kept so detachRecyclerView can remove the same listener instance that was added.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var dataObserver: RecyclerView.AdapterDataObserver? = null
    private var hintViews: List<View> = emptyList()
    /**
     * True from the first event of a gesture that lands on the handle until ACTION_UP or
     * ACTION_CANCEL. While it is true, dispatchTouchEvent forwards every event, even ones that
     * leave the handle, and an idle list scroll does not hide the handle.
     */
    private var handleTouched = false
    /**
     * Becomes true once a move exceeds touchSlop from touchStartY, and is reset on each
     * ACTION_DOWN.
     */
    private var isDragging = false

    /**
     * Mirrors whether a bubble text provider was given; when false, the bubble animator is never
     * shown or hidden.
     */
    private var showBubble = true
    /**
     * Handle toggle, shown by list drags and touches and hidden on idle or at touch end.
     */
    private val handleAnimation by lazy {
        ViewToggleAnimator(
            binding.handle,
            binding.handle.createSlideInAnimator(100L),
            binding.handle.createSlideOutAnimator(100L),
            1200
        )
    }
    private val bubbleAnimation by lazy {
        ViewToggleAnimator(
            binding.bubble,
            binding.bubble.createSlideInAnimator(100L),
            binding.bubble.createSlideOutAnimator(100L),
            1200
        )
    }
    /**
     * Cached group over the current hintViews. setHints clears it so the getter below rebuilds it
     * around the new views on next use.
     */
    private var hintAnimation: ViewToggleGroup? = null
    private val hintAnimationHandler: ViewToggleGroup
        get() {
            return hintAnimation ?: ViewToggleGroup(
                hintViews,
                { view -> view.createSlideInAnimator(100L) },
                { view -> view.createSlideOutAnimator(100L) },
                1200
            ).also { hintAnimation = it }
        }

    /**
     * Maps an adapter position to bubble text, and is invoked on each drag-driven scroll.
     */
    private var bubbleTextProvider: ((Int) -> String)? = null
    private var touchSlop = 0

    // Y position of the touch that started the current gesture
    private var touchStartY = 0f

    init {
        isFocusableInTouchMode = true
        isClickable = true
        clipChildren = false
        clipToPadding = false
        setPadding(
            getDimensionPixelSize(DimenIds.fastScrollerPaddingStart),
            paddingTop,
            paddingRight,
            paddingBottom
        )
        // Measures the handle and bubble up front so measuredHeight is usable for the guideline
        // offsets below before any layout pass.
        binding.handle.measureToDisplay()
        binding.bubble.measureToDisplay()

        // Keep the handle fully inside the view at both ends of the track
        val halfHandleHeight = binding.handle.measuredHeight / 2
        // For example, a 96 px tall handle insets both guidelines by 48 px; hint labels are also
        // constrained between these same guidelines.
        binding.startGuideline.setGuidelineBegin(halfHandleHeight)
        binding.endGuideline.setGuidelineEnd(halfHandleHeight)
        // Integer half of the platform slop, so a drag is recognised after a shorter movement;
        // e.g. a scaled slop of 16 gives 8.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop / 2
        // Handle and bubble start hidden until a touch or list scroll reveals them.
        binding.handle.visibility = GONE
        binding.bubble.visibility = GONE
    }

    /**
     * Attaches to a RecyclerView with minimum size and optional bubble text provider.
     * @param recyclerView The RecyclerView to attach.
     * @param minSize Minimum number of items required to show the fast scroller. Default is 100.
     * @param bubbleTextProvider Optional lambda to provide bubble text based on list index.
     */
    fun attachRecyclerView(
        recyclerView: RecyclerView,
        minSize: Int = 100,
        bubbleTextProvider: ((Int) -> String)? = null
    ) {
        // Ensure the adapter is set before proceeding
        check(recyclerView.adapter != null) {
            "Set the RecyclerView.Adapter before calling this function."
        }
        // Stored first because the observer, the listeners and detachRecyclerView all work through
        // this reference.
        this.recyclerView = recyclerView
        this.bubbleTextProvider = bubbleTextProvider
        showBubble = bubbleTextProvider != null

        // Initially set visibility based on minimum size
        visibility = if (recyclerView.hasAtLeastItems(minSize)) VISIBLE else GONE

        // Set up scroll and data observers
        bindScrollListeners(recyclerView, minSize)
    }

    /**
     * minSize is captured by the observer, so the visibility threshold stays whatever was passed
     * at attach time.
     */
    private fun bindScrollListeners(recyclerView: RecyclerView, minSize: Int) {
        // Register a data observer to hide/show fast scroller based on item count changes
        dataObserver = object : RecyclerView.AdapterDataObserver() {
            // Re-checks the item-count threshold with hasAtLeastItems after a full data change.
            override fun onChanged() {
                visibility = if (recyclerView.hasAtLeastItems(minSize)) VISIBLE else GONE
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                visibility = if (recyclerView.hasAtLeastItems(minSize)) VISIBLE else GONE
            }
        }
        recyclerView.adapter?.registerAdapterDataObserver(dataObserver!!)


        // Add a scroll listener to sync scrolling with the handle position
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                // Update handle position only if user is not manually dragging
                if (!binding.handle.isSelected) {
                    syncIndicatorWithScroll(rv)
                }
            }

            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                when (newState) {
                    // A user drag on the list reveals the handle. When the list settles it hides
                    // again, unless a finger is still on the handle.
                    RecyclerView.SCROLL_STATE_DRAGGING -> handleAnimation.show()
                    RecyclerView.SCROLL_STATE_IDLE -> if (!handleTouched) handleAnimation.hide()
                }
            }
        }.also { recyclerView.addOnScrollListener(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregister observer and listener
        detachRecyclerView()
        // Cleared only after detachRecyclerView, which needs the reference to unregister.
        recyclerView = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Adjust indicator position when the size changes
        recyclerView?.let(::syncIndicatorWithScroll)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Handle drag detection
        return when (event.action) {
            // View.onTouchEvent returns true here because init made this view clickable, which
            // keeps the rest of the gesture coming to this view.
            MotionEvent.ACTION_DOWN -> {
                handleTactTouchedStart(event)
                super.onTouchEvent(event)
            }

            // Both end and cancel reset state, so an aborted gesture does not leave the handle
            // selected or shown.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                handleTactTouchedEnd()
                true
            }

            MotionEvent.ACTION_MOVE -> {
                // If dragging, update position
                handleTactTouchedMoved(event)

                true
            }

            else -> super.onTouchEvent(event)
        }
    }

    /**
     * Sets up a list of hints (guideposts) to show labels at certain points of the list.
     */
    fun setHints(hints: List<ScrollerHint>) {
        val currentHintMap = mutableMapOf<View, View?>()
        val nextHintMap = mutableMapOf<View, View?>()
        var lastHint: View? = null
        // Dropping the cached group makes hintAnimationHandler rebuild over the new views. Old
        // hint views are removed before the new ones are added.
        hintAnimation = null
        hintViews.forEach(::removeView)
        // Each hint is linked to its predecessor in currentHintMap and to its successor in
        // nextHintMap, so overlap checks can look both ways along the list order.
        hintViews = hints.map { hint ->
            // Inflate each hint as a TextView
            val hintView = (inflateView(ResIdsGroupFour.hint, false) as TextView).apply {
                // INVISIBLE rather than GONE, so the label still takes part in layout and gets
                // real bounds for the overlap checks.
                visibility = INVISIBLE
                text = hint.text
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToTop = binding.startGuideline.id
                    bottomToBottom = binding.endGuideline.id
                    // relativePosition becomes the vertical bias between the two guidelines; e.g.
                    // 0.5 centres the label in the track.
                    verticalBias = hint.relativePosition
                    layoutParams = this
                }
            }
            currentHintMap += hintView to lastHint
            lastHint?.let { nextHintMap[it] = hintView }
            addView(hintView)
            hintView.also { lastHint = it }
        }

        // Overlaps can only be measured once the new views are laid out, so pruning waits for the
        // next pre-draw.
        OneShotPreDrawListener.add(this) {
            removeHintsAfterLayout(currentHintMap, nextHintMap)
        }
    }

    private fun removeHintsAfterLayout(
        currentHintMap: MutableMap<View, View?>,
        nextHintMap: MutableMap<View, View?>
    ) {
        // Wait for another pass if the hints are not laid out yet
        val firstView = hintViews.firstOrNull()
        // A bottom of 0 on the first hint means layout has not placed it yet, so pruning is
        // deferred by exactly one more pre-draw and then runs regardless.
        if (firstView != null && firstView.bottom == 0) {
            OneShotPreDrawListener.add(this) {
                removeFinishedHints(currentHintMap, nextHintMap)
            }
        } else {
            removeFinishedHints(currentHintMap, nextHintMap)
        }
    }

    /**
     * Both maps are keyed by hint. The first map's value is the predecessor, so the first hint
     * maps to null and is never removed; every other hint is removed when animateHintOut reports
     * true.
     */
    private fun removeFinishedHints(
        previousToCurrentHintMap: MutableMap<View, View?>,
        currentToNextHintMap: MutableMap<View, View?>
    ) {
        // Remove hints that overlap the previous one
        hintViews
            .filter { hintView ->
                previousToCurrentHintMap[hintView]?.let { thisHint ->
                    animateHintOut(hintView, thisHint, currentToNextHintMap)
                } ?: false
            }
            .toList()
            .forEach(::removeView)
    }


    /**
     * Runs on each ACTION_DOWN that dispatchTouchEvent lets through. It shows all indicators at
     * once and selects the handle so scroll callbacks stop moving it.
     */
    private fun handleTactTouchedStart(event: MotionEvent) {
        touchStartY = event.y
        isDragging = false
        if (showBubble)
            bubbleAnimation.show()
        handleAnimation.show()
        hintAnimationHandler.showAll()
        binding.handle.isSelected = true
    }

    /**
     * The drag flag is tested before it is updated, so the first move beyond the slop only arms
     * dragging and the handle follows from the next move. Example: with slop 8 and a start at y
     * 100, a move to 109 arms it and a move to 115 sets the position.
     */
    private fun handleTactTouchedMoved(event: MotionEvent) {
        // Update handle position when user drags
        if (isDragging) {
            positionToRelative(event.y).also { relative ->
                setRelativeIndicatorPosition(relative)
                setRelativeRecyclerViewPosition(relative)
            }
        }

        // Check if it's an actual drag (beyond a touch slop)
        if (event verticalDistance touchStartY > touchSlop) isDragging = true
    }

    /**
     * handleTouched is cleared here, so the next gesture must start on the handle again to be
     * handled.
     */
    private fun handleTactTouchedEnd() {
        handleTouched = false
        binding.handle.isSelected = false

        if (showBubble)
            bubbleAnimation.hide()

        // Hide handle
        handleAnimation.hide()
        hintAnimationHandler.hideAll(false)
    }

    /**
     * Removes the listener and observer saved by bindScrollListeners, and does nothing when no
     * RecyclerView is attached.
     */
    private fun detachRecyclerView() {
        recyclerView?.let {
            scrollListener?.let(it::removeOnScrollListener)
            dataObserver?.let { observer -> it.adapter?.unregisterAdapterDataObserver(observer) }
        }
    }

    /**
     * When hintView overlaps its predecessor, sets translationY to the value invokeIfOverlapping
     * supplies plus 4 px, then defers to the chain check. The result that invokeIfOverlapping
     * passes back decides in removeFinishedHints whether hintView is removed.
     */
    private fun animateHintOut(
        hintView: View,
        thisHint: View,
        nextHints: Map<View, View?>
    ): Boolean {
        return hintView.invokeIfOverlapping(thisHint) {
            hintView.translationY = it + 4
            animateHintChain(hintView, thisHint, nextHints)
        }
    }

    /**
     * Absolute vertical distance between this event and y, written infix as event verticalDistance
     * startY.
     */
    private infix fun MotionEvent.verticalDistance(y: Float): Float = abs(y - this.y)

    /**
     * Maps a touch y to 0..1 over the travel of the handle centre. Example: a 1000 px view with a
     * 100 px handle gives 900; y 500 gives (500 - 50) / 900 = 0.5, and y 20 clamps to 0.
     */
    private fun positionToRelative(y: Float): Float {
        val indicator = binding.handle
        val effectiveHeight = (height - indicator.height).toFloat()
        return (y - indicator.height / 2f).clampValue(0f, effectiveHeight) / effectiveHeight
    }

    private fun animateHintChain(
        hintView: View,
        thisHint: View,
        nextHints: Map<View, View?>
    ): Boolean {
        // Without a following hint there is nothing to collide with, so false keeps hintView.
        val nextHint = nextHints[hintView] ?: return false
        // If the following hint also overlaps the predecessor, hintView is moved up by its own
        // height plus 4 px and the block reports true.
        return nextHint.invokeIfOverlapping(thisHint) {
            hintView.translationY = hintView.translationY - hintView.height - 4
            true
        }
    }

    /**
     * Jumps without smooth scrolling via the layout manager, then refreshes the bubble label for
     * the same position.
     */
    private fun scrollToPosition(position: Int) {
        recyclerView?.layoutManager?.scrollToPosition(position)
        bubbleTextProvider?.let { binding.bubble.text = it(position) }
    }

    /**
     * The bias is the offset divided by the total range; e.g. an offset of 2500 in a range of
     * 10000 puts the handle at 0.25.
     */
    private fun syncIndicatorWithScroll(recyclerView: RecyclerView) {
        // Calculate and set the handle position based on the actual scroll range
        setRelativeIndicatorPosition(
            recyclerView.computeVerticalScrollOffset().toFloat() /
                    recyclerView.computeVerticalScrollRange().toFloat()
        )
    }

    /**
     * Assigning layoutParams back, rather than only mutating them, makes the view request a new
     * layout so the new bias takes effect.
     */
    private fun setRelativeIndicatorPosition(relativePos: Float) {
        binding.handle.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                verticalBias = relativePos
            }
        }
    }

    /**
     * Scales the fraction by item count and clamps to the last index. Example: with 200 items, 0.5
     * gives 100, and 1.0 gives 200, clamped to 199. The adapter is non-null because
     * attachRecyclerView checks it.
     */
    private fun setRelativeRecyclerViewPosition(relativePos: Float) {
        recyclerView?.let {
            val max = it.adapter!!.itemCount.toFloat()
            val position = relativePos * max
            scrollToPosition(position.clampValue(0f, max - 1).toInt())
        }
    }

    /**
     * Compares the handle's x and y, which include translation, against event coordinates local to
     * this view; edges count as inside.
     */
    private fun isOnHandle(event: MotionEvent): Boolean {
        val handle = binding.handle
        val viewRange = handle.run { x..(x + width) to y..(y + height) }
        return event.y in viewRange.second && event.x in viewRange.first
    }

    /**
     * Returns false for gestures that never touched the handle, so such events reach neither the
     * children nor onTouchEvent and can go to views beneath.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (isOnHandle(event)) handleTouched = true
        return when (handleTouched) {
            true -> onTouchEvent(event)
            false -> false
        }
    }

}
