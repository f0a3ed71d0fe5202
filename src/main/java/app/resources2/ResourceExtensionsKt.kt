/*
 * Extension functions and properties let a View, Context or Fragment read colors, integers,
 * dimensions, drawables and screen size without fetching Resources first. Each one passes the id
 * straight to Resources or ContextCompat.
 */
package app.resources2

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Returns the resolved ARGB color value, not the resource id, and looks it up through the view's
 * own context.
 */
@ColorInt
fun View.getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

fun Context.getInteger(@IntegerRes id: Int): Int = resources.getInteger(id)

fun View.getInteger(@IntegerRes id: Int): Int = resources.getInteger(id)

fun Fragment.getInteger(@IntegerRes id: Int): Int = resources.getInteger(id)

/**
 * Returns the dimension converted to whole pixels.
 */
fun View.getDimensionPixelSize(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

fun Fragment.getDimensionPixelSize(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

/**
 * requireContext() throws IllegalStateException when the fragment is detached, and the result is
 * nullable.
 */
fun Fragment.getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(requireContext(), id)

/**
 * Measured in pixels from the current display metrics.
 */
val Context.displayWidth: Int
    get() = resources.displayMetrics.widthPixels

val Context.displayHeight: Int
    get() = resources.displayMetrics.heightPixels
