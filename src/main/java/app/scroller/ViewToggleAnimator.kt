/*
 * Shows and hides one view with a pair of animators and tracks the running one in currentAnimator.
 * hide starts the hide animator after the configured delay and, when it ends, sets the view to
 * GONE or INVISIBLE. show either reverses a hide that is still in progress or, for a view that is
 * not visible, makes it visible and plays the show animator.
 */
package app.scroller

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

class ViewToggleAnimator(
    private val view: View,
    private val showAnimator: ObjectAnimator,
    private val hideAnimator: ObjectAnimator,
    private val delay: Int
) {

    private var currentAnimator: ObjectAnimator? = null
    private var hiding = false

    fun hide(justInvisible: Boolean = false) {
        if (!hiding) {
            currentAnimator?.cancel()
        }

        currentAnimator = hideAnimator
        currentAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                currentAnimator = null
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                hiding = false
                view.visibility = if (justInvisible) View.INVISIBLE else View.GONE
                currentAnimator = null
            }
        })
        hiding = true
        currentAnimator?.startDelay = delay.toLong()
        currentAnimator?.start()
    }

    fun show() {
        when {
            hiding -> {
                // Listeners are removed first so the reversed hide does not reach onAnimationEnd
                // and hide the view after all.
                currentAnimator?.removeAllListeners()
                currentAnimator?.reverse() // reverse out instead of not animating in
                hiding = false
            }
            view.visibility != View.VISIBLE -> {
                view.visibility = View.VISIBLE

                currentAnimator?.cancel()
                currentAnimator = showAnimator
                currentAnimator?.start()
            }
        }
    }

}
