package password

import androidx.lifecycle.LiveData
import app.event.Event

/**
 * A screen's source of the minimum password length the server asks for: the current value, and an
 * event each time a new value is known.
 */
interface PasswordLengthSource {
    val minPasswordLength: Int
    val passwordLengthEvents: LiveData<Event<Int>>
}
