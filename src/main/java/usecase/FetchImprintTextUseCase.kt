package usecase

import app.legal.viewmodel.resolveLocale
import app.usecase2.LiveDataUseCase
import de.obberix.myphotos.client.text.TextResourceService
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import textresources.TextResourceRepository

/**
 * The imprint as formatted text, in the server locale that fits the device's locale best; with none
 * that fits the server picks one.
 */
class FetchImprintTextUseCase(
    private val service: TextResourceService,
    private val textResourceRepository: TextResourceRepository,
    dispatcher: CoroutineDispatcher,
) : LiveDataUseCase<Unit, String>(dispatcher) {

    override suspend fun doExecute(parameters: Unit): String =
        resolveLocale(textResourceRepository, Locale.getDefault()) { locale ->
            service.downloadFormattedTexts(TextResourceService.IMPRINT, locale)
        }
}
