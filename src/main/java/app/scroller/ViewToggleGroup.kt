/*
 * Builds one ViewToggleAnimator per view, each with its own animators from the given factories and
 * a shared delay, and hides or shows them all together.
 */
package app.scroller

import android.animation.ObjectAnimator
import android.view.View

class ViewToggleGroup(
    views: List<View>,
    showAnimator: (v: View) -> ObjectAnimator,
    hideAnimator: (v: View) -> ObjectAnimator,
    delay: Int
) {
    private var animators = views.map {
        ViewToggleAnimator(it, showAnimator(it), hideAnimator(it), delay)
    }

    fun hideAll(justInvisible: Boolean) {
        animators.forEach {
            it.hide(justInvisible)
        }
    }

    fun showAll() {
        animators.forEach {
            it.show()
        }
    }
}
