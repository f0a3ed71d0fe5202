/*
 * Shows a row of five tappable stars and tracks a rating from 0 to 5. A tap maps the star's child
 * index plus one to a rating, and tapping the current rating clears it to 0. onRatingChange gets
 * the old and new values before the stars are redrawn. A redraw either starts animated vector
 * drawables, cached per view and resource and tagged on each star, or sets static drawables. A
 * shared callback raises the animating flag, and taps made during an animation are ignored. The
 * cache is emptied when the view leaves the window.
 */
package de.obberix.myphotos.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.res.DimenIds
import app.res.DrawableIds
import app.res.StyleIds
import app.res.StyleableIds

@Suppress("MemberVisibilityCanBePrivate", "NestedLambdaShadowedImplicitParameter")
class RatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    companion object {
        private fun noOp(@Suppress("UNUSED_PARAMETER") ignore: View) {
            // just eating the event. It bubbles up if not consumed.
        }

        private fun RatingView.loadSelectedDrawable(
            resId: Int,
        ) = AnimatedVectorDrawableCompat.create(context, resId)

        private fun RatingView.loadUnselectedDrawable() =
            AnimatedVectorDrawableCompat.create(context, unselectedResId)
    }

    /**
     * Called with the previous and the new rating for taps only; setRating does not invoke it.
     */
    var onRatingChange: ((Int, Int) -> Unit)? = null
    var onRatingClose: (() -> Unit)? = null

    private val starContainer: LinearLayout
    /**
     * Keyed by drawableKey; only non-null drawables are stored, so a failed load is tried again on
     * the next request.
     */
    private val drawableCache = mutableMapOf<String, AnimatedVectorDrawableCompat>()
    private val unselectedResId: Int = DrawableIds.ratingStarUnselected
    private val selectedResId: Int = DrawableIds.ratingStarSelected

    /**
     * Starts at -1, so until a rating is set, pos < currentRating marks no star as selected.
     */
    private var currentRating = -1
    /**
     * True from an animated drawable's start until an end callback; it blocks taps in
     * onStarSelected and switches refreshes to static drawables.
     */
    private var animating = false

    private val animationCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable) {
            animating = false
        }

        override fun onAnimationStart(drawable: Drawable) {
            animating = true
        }
    }

    init {
        // Process-wide AppCompat switch that lets vector drawables be loaded from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // apply style
        context.theme.applyStyle(StyleIds.ratingViewStyle, false)

        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ratingView)
        val background = typedArray.getResourceId(
            StyleableIds.ratingViewBackground,
            DrawableIds.ratingBackground,
        )
        val spaceSize = typedArray.getDimensionPixelSize(
            StyleableIds.ratingViewSpaceSize,
            0,
        )
        val starSize = typedArray.getDimensionPixelSize(
            StyleableIds.ratingViewStarSize,
            context.resources.getDimensionPixelSize(
                DimenIds.ratingStarSize,
            ),
        )
        typedArray.recycle()

        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        val children = LinearLayout(context)
        children.orientation = LinearLayout.HORIZONTAL

        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        children.layoutParams = params
        starContainer = children
        addView(starContainer)

        setBackgroundResource(background)

        // A click listener makes the container clickable, so taps on it outside any star are
        // consumed there instead of reaching the parent.
        starContainer.setOnClickListener(::noOp)

        addStars(starSize, spaceSize)
    }

    private fun addStars(starSize: Int, spaceSize: Int) {
        for (i in 0 until 5) {
            val imageView = ImageView(context)
            // Each star is spaceSize wider than it is tall, and that extra width is the only
            // spacing, because the row itself adds none.
            val imageParams = LayoutParams(starSize + spaceSize, starSize)
            imageView.layoutParams = imageParams
            // Initial stars carry no tag, which updateStarDrawable treats as already unselected.
            val drawable = getOrCreateDrawable(imageView, unselectedResId) { loadUnselectedDrawable() }
            imageView.setImageDrawable(drawable)
            imageView.setOnClickListener(this)
            starContainer.addView(imageView)
        }
    }

    /**
     * Combines the view's string form with the resource id, so each star gets its own drawable
     * instance per resource.
     */
    private fun drawableKey(view: View, resource: Int) = "$view $resource"

    private fun updateStarDrawable(star: ImageView, pos: Int) {
        // Stars whose index is below the rating get selectedResId here, matching
        // setStarStaticDrawable.
        val changeState = pos < currentRating
        // Example: with currentRating 3, positions 0 to 2 target selectedResId and positions 3 and
        // 4 target unselectedResId.
        val resId = if (changeState) {
            selectedResId
        } else {
            unselectedResId
        }
        // Returns early when the tag already equals the target, and also when the star has no tag
        // and the target is unselectedResId.
        val notSelected = star.tag != null || resId != unselectedResId
        if (resId == star.tag || !notSelected) {
            return
        }

        // loadSelectedDrawable loads whatever resId it is given, so this also creates the animated
        // unselected drawable.
        val drawable = getOrCreateDrawable(star, resId) {
            loadSelectedDrawable(resId)
        }
        // The tag records the last animated target, so a later refresh skips stars already in that
        // state instead of replaying their animation.
        star.tag = resId
        star.setImageDrawable(drawable)
        drawable?.registerAnimationCallback(animationCallback)
        drawable?.start()
    }

    private fun getOrCreateDrawable(
        view: View,
        resource: Int,
        creator: () -> AnimatedVectorDrawableCompat?,
    ): AnimatedVectorDrawableCompat? {
        val key = drawableKey(view, resource)
        val result = if (drawableCache.containsKey(key)) {
            drawableCache[key]
        } else {
            val d = creator()
            if (d != null) {
                drawableCache[key] = d
            }
            d
        }
        return result
    }

    private fun onStarSelected(position: Int) {
        if (!animating) {
            // Example: with rating 3, tapping the third star gives 0 and tapping the fifth gives
            // 5.
            val newRating = if (currentRating == position) {
                0
            } else {
                position
            }

            // The listener sees the old rating because currentRating changes only in
            // setRatingLevel, after this call.
            onRatingChange?.invoke(
                currentRating,
                newRating,
            )
            setRatingLevel(newRating)
        }
    }

    private fun setStarStaticDrawable(it: ImageView, pos: Int) {
        it.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                if (pos < currentRating) {
                    DrawableIds.ratingStarStaticSelected
                } else {
                    DrawableIds.ratingStarStaticUnselected
                }
            )
        )
    }

    /**
     * true runs the animated, tag-checked path; false swaps in static drawables without touching
     * the tags. Children that are not ImageViews are skipped.
     */
    private fun refreshStars(transitive: Boolean) {
        for (i in 0 until 5) {
            val view = starContainer.getChildAt(i) as? ImageView ?: continue
            if (!transitive) {
                setStarStaticDrawable(view, i)
            } else {
                updateStarDrawable(view, i)
            }
        }
    }

    private fun setRatingLevel(newRating: Int) {
        currentRating = newRating
        // Taps only reach this while nothing animates, so they take the animated path; setRating
        // during an animation falls back to static drawables.
        refreshStars(!animating)
    }

    override fun onClick(v: View?) {
        // Only the stars carry this listener, so their indices 0 to 4 become ratings 1 to 5.
        onStarSelected(starContainer.indexOfChild(v) + 1)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The cleared drawables are created again on the next animated refresh.
        drawableCache.clear()
    }

    fun setRating(rating: Int) {
        // Throws IllegalArgumentException outside 0..5; unlike a tap, it does not toggle an equal
        // rating to 0.
        require(rating in 0..5) {
            "Rating is out of bounds (Valid is 0 to 5, was $rating"
        }
        setRatingLevel(rating)
    }
}
