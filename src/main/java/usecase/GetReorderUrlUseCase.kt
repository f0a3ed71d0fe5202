package usecase

import app.account3.UserAccountRepository
import app.usecase2.ResultUseCase
import de.obberix.myphotos.client.account.OrderDataRequest
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The web-shop page that continues a reorder: the server answers an order request with it.
 */
class GetReorderUrlUseCase(
    private val userRepository: UserAccountRepository,
    dispatcher: CoroutineDispatcher
) : ResultUseCase<OrderDataRequest, String>(dispatcher) {

    override suspend fun doWork(input: OrderDataRequest): String = userRepository.createOrderUrl(input)
}
