/*
 * Callbacks for show, hide and dismiss transitions of a presentable, plus PresentationError
 * failures.
 */
package app.presentation

interface PresentableListener<T: PresentableBase<T>> {
    fun onShow(presentable: Presentable<T>)
    fun onDismiss(presentable: Presentable<T>)
    fun onError(presentable: Presentable<T>, error: PresentationError)
    fun onHide(presentable: Presentable<T>)
}
