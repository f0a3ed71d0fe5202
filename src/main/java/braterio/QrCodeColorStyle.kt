package braterio

import graphics.QrCodeGraphics
import qrcode.QrCode

/**
 * Defines module-level colors for rendering a QR code.
 *
 * Implementations can either return a fixed color or derive one from the row,
 * column, matrix, or graphics context.
 *
 * Color values use [android.graphics.Color] color-int format (`0xAARRGGBB`).
 */
interface QrCodeColorStyle {

    /**
     * Hook for implementations to prepare shared state; does nothing by default.
     */
    fun prepare(
        qrCode: QrCode,
        qrCodeGraphics: QrCodeGraphics
    ) {
    }

    /**
     * Called per module with its row and column; stateless implementations may ignore every
     * argument, as SolidColorStyle does.
     */
    fun foregroundColorAt(
        row: Int,
        col: Int,
        qrCode: QrCode,
        qrCodeGraphics: QrCodeGraphics
    ): Int

    fun backgroundColorAt(
        row: Int,
        col: Int,
        qrCode: QrCode,
        qrCodeGraphics: QrCodeGraphics
    ): Int

    /**
     * Both shown implementations return their background color here.
     */
    fun outlineColorAt(
        row: Int,
        col: Int,
        qrCode: QrCode,
        qrCodeGraphics: QrCodeGraphics
    ): Int
}
