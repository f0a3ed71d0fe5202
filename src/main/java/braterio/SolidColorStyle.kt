/*
 * Answers every color query with a constructor value and ignores position, matrix and graphics:
 * fillColor for the foreground, and bgColor for the background and outline.
 */
package braterio

import graphics.QrCodeGraphics
import qrcode.QrCode

/**
 * Uses one fixed color for the entire QR code.
 */
open class SolidColorStyle(
    private val fillColor: Int,
    private val bgColor: Int
) : QrCodeColorStyle {
    override fun foregroundColorAt(
        row: Int,
        col: Int,
        qrCode: QrCode,
        qrCodeGraphics: QrCodeGraphics
    ): Int = fillColor

    override fun backgroundColorAt(
        row: Int,
        col: Int,
        qrCode: QrCode,
        qrCodeGraphics: QrCodeGraphics
    ): Int = bgColor

    /**
     * Outline queries return bgColor, the same value that backgroundColorAt returns.
     */
    override fun outlineColorAt(
        row: Int,
        col: Int,
        qrCode: QrCode,
        qrCodeGraphics: QrCodeGraphics
    ): Int = bgColor
}
