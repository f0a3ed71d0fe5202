package dashboard

/**
 * Sealed, so a when over targets must cover all four objects.
 */
sealed class UploadTarget {
    object BrowserTarget : UploadTarget()
    object DesktopTarget : UploadTarget()
    object GeneralTarget : UploadTarget()
    object MobileTarget : UploadTarget()
}
