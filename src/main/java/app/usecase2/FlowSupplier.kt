package app.usecase2

import kotlinx.coroutines.flow.StateFlow

/**
 * Supplies a StateFlow.
 */
abstract class FlowSupplier<T> : Supplier<StateFlow<T>>
