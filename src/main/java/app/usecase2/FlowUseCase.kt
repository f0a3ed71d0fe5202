/*
 * A base class whose Supplier invoke hands out a Flow.
 */
package app.usecase2

import kotlinx.coroutines.flow.Flow

abstract class FlowUseCase<T> : Supplier<Flow<T>>
