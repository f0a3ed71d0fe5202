/*
 * A closed set of upload destinations, where each object selects one dashboard pager page.
 */
package dashboard

sealed class UploadTarget {
    data object GeneralTarget : UploadTarget()
    data object DesktopTarget : UploadTarget()
    data object BrowserTarget : UploadTarget()
    data object MobileTarget : UploadTarget()
}
