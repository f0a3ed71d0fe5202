package textresource

import de.obberix.myphotos.client.text.TextResourceService
import java.util.Locale

/**
 * Text resources the server keeps per locale.
 */
class TextResourceRepository(private val service: TextResourceService) {

    /** The salutations of [locale]: each salutation's key with its text. */
    suspend fun getSalutations(locale: Locale): Map<String, String> =
        service.getUserConfigTextResources(TextResourceService.SALUTATION, locale.toString())
            .textResources
            .associate { it.configKey to it.textResource.orEmpty() }
}
