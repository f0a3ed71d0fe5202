package localization

import account.model.User
import java.util.Locale

/**
 * The locale of a user's account, from its language and country; null when the account names no
 * language.
 */
object LocaleMapper {
    fun toLocale(user: User): Locale? =
        user.language?.takeIf { it.isNotBlank() }?.let { Locale(it, user.country.orEmpty()) }
}
