package app.ui2

import app.presentation.Presentable
import b0.MutableState
import app.presentation.State
import b0.mutableStateOf
import u.W_2

class PresentationState() {
    private val _state: MutableState<Presentable.State> = mutableStateOf(Presentable.State.DETACHED)
    private val _stateFlow: State<Presentable.State> = _state
    /**
     * Exposed read-only, so only these three methods change the state.
     */
    val state: State<Presentable.State>
        get() = _stateFlow
    private val _visibleFlag: W_2<Boolean> = W_2(false)
    val visibleFlag: W_2<Boolean>
        get() = _visibleFlag

    fun detach() {
        // State and visible flag are always set together; only VISIBLE sets the flag true.
        _state.value = Presentable.State.DETACHED
        _visibleFlag.h(false)
    }

    fun hide() {
        _state.value = Presentable.State.HIDDEN
        _visibleFlag.h(false)
    }

    fun show() {
        _state.value = Presentable.State.VISIBLE
        _visibleFlag.h(true)
    }
}
