package braterio

/**
 * Utility helpers for converting and building 32-bit color values.
 * All colors use [android.graphics.Color] format: A in bits 24–31, R 16–23, G 8–15, B 0–7.
 */
object ColorUtils {

    /**
     * Decomposes an Android color int into RGBA components in the order red, green, blue, alpha.
     */
    @JvmStatic
    fun toRgbaComponents(
        argb: Int
    ): IntArray {
        // Masking with 0xFF after each shift drops the sign bits from the arithmetic shift. For
        // example, 0x80FF0000 gives [255, 0, 0, 128].
        return intArrayOf(
            argb shr 16 and 0xFF,
            argb shr 8 and 0xFF,
            argb and 0xFF,
            argb shr 24 and 0xFF
        )
    }

    /**
     * Builds an Android color int from 0–255 red, green, blue, and alpha components.
     */
    @JvmStatic
    fun argb(
        r: Int,
        g: Int,
        b: Int,
        a: Int
    ): Int {
        // Each component is clamped before packing, so out-of-range input saturates instead of
        // spilling into a neighbouring byte.
        val alpha = a.coerceIn(
            minimumValue = 0,
            maximumValue = 255
        )
        val red = r.coerceIn(
            minimumValue = 0,
            maximumValue = 255
        )
        val green = g.coerceIn(
            minimumValue = 0,
            maximumValue = 255
        )
        val blue = b.coerceIn(
            minimumValue = 0,
            maximumValue = 255
        )

        // Alpha 255 shifted by 24 sets the sign bit, so opaque colors come out as negative Ints.
        // For example, argb(300, -5, 16, 255) gives 0xFFFF0010.
        return alpha and 0xFF shl 24 or (
            (red and 0xFF shl 16) or
                (green and 0xFF shl 8) or
                (blue and 0xFF)
        )
    }
}
