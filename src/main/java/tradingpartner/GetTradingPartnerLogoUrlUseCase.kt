/*
 * Resolves a trading partner logo URL. It asks TradingPartnerRepository for a base URL by id and
 * optional scId, then appends a fixed image file name. The dispatcher is passed to ResultUseCase.
 */
package tradingpartner

import kotlinx.coroutines.CoroutineDispatcher
import repository.TradingPartnerRepository
import app.usecase2.ResultUseCase

class GetTradingPartnerLogoUrlUseCase (
    private val tradingPartnerRepository: TradingPartnerRepository,
    dispatcher: CoroutineDispatcher
) : ResultUseCase<TradingPartnerLogoRequest, String>(
    dispatcher = dispatcher
) {

    override suspend fun doWork(
        input: TradingPartnerLogoRequest
    ): String {
        return tradingPartnerRepository
            .getLogoUrl(
                id = input.id,
                scId = input.scId
            ) + "/logo_selection.png"
    }

}
