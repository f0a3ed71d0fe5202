package password

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.policy.PasswordPolicyFetcher
import app.event.Event
import de.obberix.myphotos.client.account.PasswordPolicy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The minimum password length of the server's password policy, for the view models that delegate
 * to it: the fallback policy's length until [bindScope] has fetched the policy, then the policy's.
 */
class MinPasswordLengthViewModel(private val policyFetcher: PasswordPolicyFetcher) : PasswordLengthSource {

    override var minPasswordLength: Int = PasswordPolicy.FALLBACK.minimumPasswordLength
        private set

    private val lengthEvents = MutableLiveData<Event<Int>>()

    override val passwordLengthEvents: LiveData<Event<Int>>
        get() = lengthEvents

    /**
     * Fetches the policy in [scope]; a fetched length is kept and sent as an event, no policy keeps
     * the current length.
     */
    fun bindScope(scope: CoroutineScope): Job = scope.launch {
        policyFetcher.fetchPolicy()?.let { policy ->
            minPasswordLength = policy.minimumPasswordLength
            lengthEvents.value = Event(policy.minimumPasswordLength)
        }
    }
}
