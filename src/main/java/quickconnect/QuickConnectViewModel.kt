/*
 * Holds the quick-connect screen state in a Compose MutableState and turns screen actions into
 * state changes plus calls on a U_2 instance. The public constructors create one state object and
 * share that same instance with an AssuranceStatusListenerWrapper, the M_2 callback and the view
 * model. As a result, writes from any of them reach observers through state. The first state is
 * Disconnected with no error.
 */
package quickconnect

import androidx.lifecycle.ViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.adobe.marketing.mobile.assurance.internal.D_2
import com.adobe.marketing.mobile.assurance.internal.M_2
import com.adobe.marketing.mobile.assurance.internal.U_2
import com.adobe.marketing.mobile.assurance.internal.W_2
import com.adobe.marketing.mobile.assurance.internal.d_2
import com.adobe.marketing.mobile.assurance.internal.f_2
import com.adobe.marketing.mobile.assurance.internal.g_2
import uistate.QuickConnectState
import java.util.concurrent.Executors

internal class QuickConnectViewModel : ViewModel {
    private val mutableState: MutableState<QuickConnectState>
    val state: State<QuickConnectState> get() = mutableState

    private val quickConnectManager: U_2
    private val environment: g_2

    /**
     * Each view model built this way passes a new single-thread scheduled executor to U_2.
     */
    constructor(
        assuranceStateManager: D_2,
        environment: g_2
    ) : this(
        mutableStateOf<QuickConnectState>(QuickConnectState.Disconnected(null)),
        assuranceStateManager,
        environment
    )

    /**
     * Wraps the same state instance in the listener wrapper before delegating.
     */
    private constructor(
        state: MutableState<QuickConnectState>,
        assuranceStateManager: D_2,
        environment: g_2
    ) : this(
        state,
        AssuranceStatusListenerWrapper(state),
        assuranceStateManager,
        environment
    )

    constructor(
        state: MutableState<QuickConnectState>,
        assuranceStatusListenerWrapper: AssuranceStatusListenerWrapper,
        assuranceStateManager: D_2,
        environment: g_2
    ) : this(
        state,
        quickConnectManager = U_2(
            assuranceStateManager,
            Executors.newSingleThreadScheduledExecutor(),
            object : M_2 {
                // Sends the session identifiers to d_2.a.b() tagged W_2.QUICK_CONNECT. If that
                // returns null, nothing is sent and the state stays unchanged.
                override fun a(sessionUuid: String, sessionToken: String) {
                    d_2.a.b()?.b(
                        sessionUuid,
                        sessionToken,
                        environment,
                        assuranceStatusListenerWrapper,
                        W_2.QUICK_CONNECT
                    )
                }

                // The error is kept in Disconnected so that observers of state can see it.
                override fun b(error: f_2) {
                    state.value = QuickConnectState.Disconnected(error)
                }
            }
        ),
        // The stored environment is always PROD; sessions connect with the one passed in.
        environment = g_2.PROD
    )

    constructor(
        state: MutableState<QuickConnectState>,
        quickConnectManager: U_2,
        environment: g_2
    ) {
        this.mutableState = state
        this.quickConnectManager = quickConnectManager
        this.environment = environment
    }

    fun handleScreenAction(action: QuickConnectScreenAction) {
        when (action) {
            is QuickConnectScreenAction.Cancel -> {
                mutableState.value = QuickConnectState.Disconnected(null)
                quickConnectManager.c()
                d_2.a.b()?.a()
            }

            is QuickConnectScreenAction.Reset -> {
                // Reset and Dismiss behave the same way: each moves to Connecting and then calls
                // i() on the manager.
                mutableState.value = QuickConnectState.Connecting
                quickConnectManager.i()
            }

            is QuickConnectScreenAction.Dismiss -> {
                mutableState.value = QuickConnectState.Connecting
                quickConnectManager.i()
            }
        }
    }
}
