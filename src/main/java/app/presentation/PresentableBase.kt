/*
 * Sealed root of presentable types; each instance gets a random UUID string and a typed listener.
 */
package app.presentation

import java.util.UUID

sealed class PresentableBase<T: PresentableBase<T>>(val listener: PresentableListener<T>) {
    val uuid: String = UUID.randomUUID().toString()
}
