package sharing

/**
 * Describes which screen of the share sheet is currently presented.
 */
enum class ShareSheetContext {
    /** The initial sharing screen */
    START,
    /** An editing section of the sheet */
    EDIT,
    /** The main sharing screen */
    MAIN,
    /** Show QR code screen */
    QRCODE
}
