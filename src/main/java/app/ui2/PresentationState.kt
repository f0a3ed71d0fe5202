/*
 * Holds a presentation's lifecycle state as Compose state alongside a transition flag for
 * visibility animation. Each of detach, hide and show sets both, so the flag targets true only for
 * VISIBLE.
 */
package app.ui2

import app.presentation.Presentable
import androidx.compose.runtime.MutableState
import app.presentation.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.animation.core.MutableTransitionState

class PresentationState() {
    private val _state: MutableState<Presentable.State> = mutableStateOf(Presentable.State.DETACHED)
    private val _stateFlow: State<Presentable.State> = _state
    val state: State<Presentable.State>
        get() = _stateFlow
    /**
     * Starts at false, so nothing animates until show sets the target.
     */
    private val _visibleFlag: MutableTransitionState<Boolean> = MutableTransitionState(false)
    val visibleFlag: MutableTransitionState<Boolean>
        get() = _visibleFlag

    fun detach() {
        _state.value = Presentable.State.DETACHED
        _visibleFlag.targetState = false
    }

    fun hide() {
        _state.value = Presentable.State.HIDDEN
        _visibleFlag.targetState = false
    }

    fun show() {
        _state.value = Presentable.State.VISIBLE
        _visibleFlag.targetState = true
    }
}
