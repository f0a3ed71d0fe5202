/*
 * Turns the end of the bar's fade-out into an immediate GONE that skips the bar's delayed hide
 * logic; start and repeat events are ignored.
 */
package de.obberix.myphotos.common

import android.view.animation.Animation

class HideOnAnimationEndListener(private val progressBar: ContentLoadingProgressBar) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        progressBar.setVisibilityImmediate(ContentLoadingProgressBar.GONE_VALUE)
    }
}
