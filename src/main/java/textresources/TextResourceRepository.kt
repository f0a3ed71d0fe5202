package textresources

import de.obberix.myphotos.client.account.AccountService
import de.obberix.myphotos.client.account.LocaleListResponse
import de.obberix.myphotos.client.text.TextResourceService
import java.util.Locale
import locale.toAppLanguageTag

/**
 * The server's text resources that forms offer: the countries (locales) a user can choose, and the
 * salutations of a locale.
 */
class TextResourceRepository(
    private val accountService: AccountService,
    private val textResourceService: TextResourceService,
) {

    suspend fun loadLocales(): LocaleListResponse = accountService.getLocales()

    /**
     * The salutations of [locale] by their key, e.g. "mr" to "Mr."; entries without a text are left
     * out.
     */
    suspend fun loadSalutations(locale: Locale): Map<String, String> =
        textResourceService.getUserConfigTextResources(TextResourceService.SALUTATION, locale.toAppLanguageTag())
            .textResources
            .mapNotNull { resource -> resource.textResource?.let { resource.configKey to it } }
            .toMap()
}
