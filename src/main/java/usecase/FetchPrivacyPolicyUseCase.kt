package usecase

import app.usecase2.LiveDataUseCase
import de.obberix.myphotos.client.text.TextResourceService
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import locale.toAppLanguageTag

/**
 * The privacy policy as formatted text in [Locale]; with no locale the server
 * picks one.
 */
class FetchPrivacyPolicyUseCase(
    private val service: TextResourceService,
    dispatcher: CoroutineDispatcher,
) : LiveDataUseCase<Locale?, String>(dispatcher) {

    override suspend fun doExecute(parameters: Locale?): String =
        service.downloadFormattedTexts(TextResourceService.POLICY, parameters?.toAppLanguageTag())
}
