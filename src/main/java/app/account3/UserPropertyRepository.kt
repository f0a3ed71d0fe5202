/*
 * Turns user service property calls into string reads and raw writes; the read narrows the
 * response value, and the write forwards the value and client flag in one ChangePropertyParam.
 */
package app.account3

import de.obberix.myphotos.client.account.ChangePropertyParam
import de.obberix.myphotos.client.account.UserPropertyResponse
import de.obberix.myphotos.client.account.UserService

class UserPropertyRepository(private val userService: UserService) {

    /** read property */
    suspend fun getUserProperty(key: String): String? {
        val userPropertyResponse: UserPropertyResponse = userService.getProperty(property = key)
        val value: Any? = userPropertyResponse.value
        // A null value or any non-String value, such as a number, comes back as null.
        return when(value) {
            is String -> value
            else -> null
        }
    }

    /** write property */
    suspend fun setUserProperty(key: String, value: String, clientProperty: Boolean)
            : UserPropertyResponse {
        return userService.setProperty(
            property = key,
            changePropertyParam = ChangePropertyParam(value, clientProperty)
        )
    }
}
