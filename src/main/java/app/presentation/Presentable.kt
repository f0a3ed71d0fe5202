/*
 * Wraps a PresentableBase, reports VISIBLE, HIDDEN or DETACHED, and changes state through show,
 * hide and dismiss.
 */
package app.presentation

interface Presentable<out T : PresentableBase<*>> {
    val base: T
    val state: State

    enum class State { VISIBLE, HIDDEN, DETACHED }

    fun show()
    fun hide()
    fun dismiss()
}
