/*
 * Paints a drawable into a new bitmap of the given size and draws white text centred on it, then
 * gives the drawable back its earlier bounds.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable

fun Drawable.renderTextOverlay(
    text: String,
    width: Int = intrinsicWidth,
    height: Int = intrinsicHeight,
    relativeTextSize: Float = 0.3f,
    config: Bitmap.Config = Bitmap.Config.ARGB_8888,
) : Bitmap {
    // The bounds are saved here because setBounds below stretches the drawable to fill the bitmap.
    val left = bounds.left
    val top = bounds.top
    val right = bounds.right
    val bottom = bounds.bottom
    val bmp = Bitmap.createBitmap(width, height, config)
    setBounds(0,0, width, height)
    val cnv = Canvas(bmp)
    draw(cnv)
    val paint = Paint()
    paint.isAntiAlias = true
    paint.color = Color.WHITE
    // Text size scales with the bitmap height: a height of 100 with the default 0.3 gives 30 px.
    paint.textSize = relativeTextSize * height
    paint.textAlign = Paint.Align.LEFT
    val bounds = Rect()
    paint.getTextBounds(text, 0, text.length, bounds)
    // The measured box is offset from the origin and baseline, so its left and bottom are
    // subtracted to centre the glyphs themselves.
    val x = (width / 2f) - (bounds.width() / 2f) - bounds.left
    val y = (height / 2f) + (bounds.height() / 2f) - bounds.bottom
    cnv.drawText(
        text,
        x,
        y,
        paint
    )
    setBounds(left, top, right, bottom)
    return bmp
}
