/*
 * Colors QR modules with a linear foreground gradient between two colors, along rows when vertical
 * is true or along columns otherwise. Background and outline queries both return the fixed
 * background color. The endpoint colors are split into components once, at construction, and
 * blended for each module.
 */
package braterio

import graphics.QrCodeGraphics
import qrcode.QrCode
import kotlin.math.roundToInt

/**
 * Interpolates foreground colors between two endpoints across either the x or y axis.
 *
 * Background and outline colors are fixed across the matrix.
 */
class GradientColorStyle @JvmOverloads constructor(
    private val startForegroundColor: Int,
    private val endForegroundColor: Int,
    private val backgroundColor: Int = 0xFFFFFFFF.toInt(),
    private var vertical: Boolean = true
) : QrCodeColorStyle {

    /**
     * Index 0–2 hold red, green and blue. Index 3 holds alpha, which is never read, so every
     * foreground color returned is fully opaque.
     */
    private val startRgb: IntArray = ColorUtils.toRgbaComponents(
        argb = startForegroundColor
    )
    private val endRgb: IntArray = ColorUtils.toRgbaComponents(
        argb = endForegroundColor
    )

    override fun foregroundColorAt(
        row: Int,
        col: Int,
        qrCode: QrCode,
        qrCodeGraphics: QrCodeGraphics
    ): Int {
        // 0..1 along the gradient axis
        val gradientCoord = if (vertical) row else col
        // The divisor is the module count, so the last row or column reaches (n-1)/n and never
        // reaches 1. For example, with 25 modules, row 12 gives 0.48, and red blending from 0 to
        // 255 becomes 122.4, which rounds to 122.
        val progress = gradientCoord.toDouble() / qrCode.modules.size.toDouble()

        val r = startRgb[0] * (1 - progress) + endRgb[0] * progress
        val g = startRgb[1] * (1 - progress) + endRgb[1] * progress
        val b = startRgb[2] * (1 - progress) + endRgb[2] * progress

        return ColorUtils.argb(
            r = r.roundToInt().coerceIn(0, 255),
            g = g.roundToInt().coerceIn(0, 255),
            b = b.roundToInt().coerceIn(0, 255),
            a = 255
        )
    }

    override fun backgroundColorAt(
        row: Int,
        col: Int,
        qrCode: QrCode,
        qrCodeGraphics: QrCodeGraphics
    ): Int {
        return backgroundColor
    }

    override fun outlineColorAt(
        row: Int,
        col: Int,
        qrCode: QrCode,
        qrCodeGraphics: QrCodeGraphics
    ): Int {
        return backgroundColor
    }
}
