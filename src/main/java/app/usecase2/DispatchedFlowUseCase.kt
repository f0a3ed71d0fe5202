/*
 * Base for use cases whose flow is built by a subclass and then moved onto the dispatcher passed
 * to the constructor.
 */
package app.usecase2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

abstract class DispatchedFlowUseCase<PARAMETER, RESULT>(private val coroutineDispatcher: CoroutineDispatcher) {

  /**
   * flowOn moves only the upstream building and emission, so collectors keep their own context.
   */
  operator fun invoke(parameters: PARAMETER): Flow<RESULT> =
    createFlow(parameters)
      .flowOn(coroutineDispatcher)

  protected abstract fun createFlow(parameters: PARAMETER): Flow<RESULT>
}
