/*
 * Animates the crop overlay window and the image view's matrix together from one recorded state to
 * another. A caller records the start with setStartValues, changes the views, records the end with
 * setEndValues and then starts the animation. Each frame blends the crop rectangle, the eight
 * bound coordinates and the nine matrix entries, then writes them back to both views.
 */
package app.crop.animation

import android.graphics.Matrix
import android.graphics.RectF
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import com.canhub.cropper.CropOverlayView

/** Custom animation for crop window to animate from a position to another. */
internal class CropWindowAnimation(
  private val imageView: ImageView,
  private val cropOverlayView: CropOverlayView,
) : Animation(), Animation.AnimationListener {

  private val startBounds = FloatArray(8)
  private val endBounds = FloatArray(8)
  private val startRect = RectF()
  private val endRect = RectF()
  private val startMatrix = FloatArray(9)
  private val endMatrix = FloatArray(9)

  init {
    duration = 300
    fillAfter = true
    interpolator = AccelerateDecelerateInterpolator()
    setAnimationListener(this)
  }

  override fun onAnimationStart(animation: Animation) {}

  override fun onAnimationRepeat(animation: Animation) {}

  override fun onAnimationEnd(animation: Animation) {
    // Stops further frames for this animation; the values written by the last frame stay on both
    // views.
    imageView.clearAnimation()
  }

  fun setStartValues(boundPoints: FloatArray, imageMatrix: Matrix) {
    // Clears the previous run's state so one instance can be reused; setEndValues does no reset,
    // so it is called second.
    this.reset()
    System.arraycopy(boundPoints, 0, this.startBounds, 0, 8)
    this.startRect.set(cropOverlayView.cropWindowRect)
    imageMatrix.getValues(this.startMatrix)
  }

  fun setEndValues(boundPoints: FloatArray, imageMatrix: Matrix) {
    System.arraycopy(boundPoints, 0, this.endBounds, 0, 8)
    this.endRect.set(cropOverlayView.cropWindowRect)
    imageMatrix.getValues(endMatrix)
  }

  /**
   * Each value is start plus the gap times interpolatedTime: a left edge moving from 100 to 200
   * sits at 125 when interpolatedTime is 0.25.
   */
  override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
    val rect =
      RectF(
        startRect.left + (endRect.left - startRect.left) * interpolatedTime,
        startRect.top + (endRect.top - startRect.top) * interpolatedTime,
        startRect.right + (endRect.right - startRect.right) * interpolatedTime,
        startRect.bottom + (endRect.bottom - startRect.bottom) * interpolatedTime,
      )

    val bounds = FloatArray(8) { startBounds[it] + (endBounds[it] - startBounds[it]) * interpolatedTime }

    cropOverlayView.cropWindowRect = rect
    cropOverlayView.setBounds(bounds, imageView.width, imageView.height)
    cropOverlayView.invalidate()

    val matrix = FloatArray(9) { startMatrix[it] + (endMatrix[it] - startMatrix[it]) * interpolatedTime }

    imageView.imageMatrix.setValues(matrix)
    imageView.invalidate()
  }
}
