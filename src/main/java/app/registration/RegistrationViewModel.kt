/*
 * Holds the state of a sign-up form and turns user input into a registration request. All form
 * data lives in one immutable RegistrationState inside a MutableStateFlow; every setter replaces
 * it with a copy, and the UI reads it through state. On creation, observeFlows loads the locale
 * list, selects the country that matches the device locale and loads its salutations, binds the
 * minimum-length source, fetches the password policy, and only then starts observing state and
 * connectivity. validateAndRegister collects every failed check into one error list and sends the
 * request only when that list is empty. Success is reported through successEvent rather than
 * through the state.
 */
package app.registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import connectivity.ConnectionOffline
import connectivity.ConnectionOnline
import connectivity.ConnectionState
import connectivity.ConnectivityProvider
import de.obberix.myphotos.client.account.LocaleListResponse
import de.obberix.myphotos.client.account.LocaleResponse
import de.obberix.myphotos.client.account.PasswordPolicy
import de.obberix.myphotos.client.account.RegisterUserRequest
import app.auth.errors.AppError
import app.auth.errors.RegistrationError
import app.auth.errors.fromResponse
import app.auth.errors.fromThrowable
import app.event.Event
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import locale.toAppLanguageTag
import password.MinPasswordLengthViewModel
import password.PasswordLengthSource
import app.account.policy.PasswordPolicyFetcher
import retrofit2.Response
import account.model.Strength
import account.model.evaluatePasswordStrength
import textresources.TextResourceRepository
import app.registration.RegisterCheckBoxResult as CheckBoxState
import app.registration.SalutationValuePair as Salutation
import app.account3.UserAccountRepository

/**
 * The minimum password length and its change events are not computed here. They come from the
 * injected MinPasswordLengthViewModel, which is why this class can act as the
 * PasswordLengthSource.
 */
class RegistrationViewModel(
    private val userRepository: UserAccountRepository,
    private val textResourceRepository: TextResourceRepository,
    private val passwordRepository: PasswordPolicyFetcher,
    private val connectivityProvider: ConnectivityProvider,
    private val minPasswordLengthViewModel: MinPasswordLengthViewModel
) : ViewModel(), PasswordLengthSource {

    // Backing MutableStateFlow
    private var mutableState = MutableStateFlow(RegistrationState())

    // Immutable state for UI
    val state: StateFlow<RegistrationState> = mutableState

    /**
     * Starts as an empty string, so observers receive "" before navigateTo is ever called.
     */
    private var navigationTargetMutable = MutableLiveData<String>("")
    private val navigationTarget: LiveData<String> = navigationTargetMutable

    private val successEvent = MutableLiveData<Event<Boolean>>()

    /**
     * This is read again on each access, so checks and error messages use the current minimum
     * rather than a copy stored here.
     */
    override val minPasswordLength: Int
        get() = minPasswordLengthViewModel.minPasswordLength

    // password policy used for password strength evaluation
    private lateinit var passwordPolicy: PasswordPolicy

    /**
     * Starts as online, so the first online emission does not trigger a reload. Only a change from
     * offline to another state does.
     */
    private var connectionState: ConnectionState = ConnectionOnline

    /**
     * Converting the StateFlow to LiveData means observeForever immediately delivers the current
     * state. The salutation sync therefore runs once as soon as it is registered.
     */
    private val stateLiveData = state.asLiveData()
    private val stateObserver = Observer<RegistrationState> { updateSelectedSalutation() }
    private val connectionLiveData = connectivityProvider.connectionStateFlow.asLiveData()
    /**
     * Connectivity changes are only seen after observeFlows registers this observer at the end of
     * its load sequence.
     */
    private val connectionObserver = Observer<ConnectionState?> { onConnectionChanged(it!!) }

    init {
        observeFlows()
    }

    /**
     * Matches the device locale, converted with toAppLanguageTag, against the server's locale
     * tags. If nothing matches, no country is preselected and no salutations are loaded.
     */
    private fun selectDefaultLocale(cmpLocales: LocaleListResponse) {
        val localeTag = Locale.getDefault().toAppLanguageTag()
        val match = cmpLocales.cmpLocales.firstOrNull { it.locale == localeTag }
        if (match != null) {
            setSelectedCountry(match)
            loadSalutations(match.locale)
        }
    }

    private fun showLoading() {
        // Clearing the errors here means each new load or registration attempt starts with an
        // empty error list.
        mutableState.value = mutableState.value.copy(isLoading = true, registrationErrors = emptyList())
    }

    private fun hideLoading() {
        mutableState.value = mutableState.value.copy(isLoading = false)
    }

    private fun validatePassword() {
        // This runs in a coroutine, so it reads whatever state exists when it runs. That may
        // already include later edits.
        viewModelScope.launch {
            val current = state.value

            val userFields = buildUserFields(current)

            // A missing password counts as WEAK, and so does a null result from the evaluator.
            val strength = current.password?.let { password ->
                password.evaluatePasswordStrength(
                    policy = if (::passwordPolicy.isInitialized) passwordPolicy else PasswordPolicy.FALLBACK,
                    badWords = userFields
                ) ?: Strength.WEAK
            } ?: Strength.WEAK

            mutableState.value = mutableState.value.copy(passwordStrength = strength)
        }
    }

    private fun setErrors(errors: List<RegistrationError>) {
        mutableState.value = mutableState.value.copy(registrationErrors = errors)
    }

    /**
     * Each map entry becomes one salutation, with the key as the value sent to the server and the
     * value as the display name.
     */
    private fun setSalutations(listSalutations: Map<String, String>) {
        mutableState.value = mutableState.value.copy(
            salutationsList = listSalutations.map { (key, value) -> Salutation(key, value) }
        )
    }

    private suspend fun fetchLocales() {
        // onLocalesLoaded runs inside runCatching too, so a failure while applying the list is
        // also reported through handleError.
        runCatching {
            val localeList = textResourceRepository.loadLocales()
            onLocalesLoaded(localeList)
        }.onFailure { throwable ->
            handleError(throwable)
        }
    }

    private suspend fun fetchPasswordPolicy() {
        // A null policy from the fetcher falls back to PasswordPolicy.FALLBACK, so the property is
        // always assigned once this returns.
        passwordPolicy = passwordRepository.fetchPolicy() ?: PasswordPolicy.FALLBACK
    }

    private fun loadSalutations(locale: String) {
        viewModelScope.launch {
            // A failed salutation load replaces the whole error list with that single error.
            runCatching {
                val newLocale = Locale.forLanguageTag(locale)
                val locales = textResourceRepository.loadSalutations(newLocale)
                setSalutations(locales)
            }.onFailure { throwable ->
                handleError(throwable)
            }
        }
    }

    private fun buildUserFields(state: RegistrationState): List<String> =
        listOfNotNull(
            state.firstname,
            state.lastname,
            state.email?.substringAfter("@")
        )

    private fun onConnectionChanged(state: ConnectionState) {
        when (state) {
            ConnectionOffline -> {
                // Setze einen generischen Fehler – oder passe ihn an, je nach UX
                setErrors(listOf(RegistrationError.GenericOnlineError(AppError.NoInternet())))
            }

            else -> {
                // Back online after being offline: reload everything
                if (connectionState == ConnectionOffline) {
                    // Each call re-runs the whole load sequence. The observers are shared, so they
                    // are registered only once.
                    observeFlows()
                }
            }
        }
        // This is stored after handling, so the reload check above compares against the previous
        // state.
        connectionState = state
    }

    /**
     * The steps run in order inside one coroutine. Countries and the default locale are set before
     * the policy fetch, and the observers start last, so updateSelectedSalutation first runs
     * against the loaded data.
     */
    private fun observeFlows() {
        viewModelScope.launch {
            // This also clears any error, including the offline error, when a reload starts.
            showLoading()
            fetchLocales()
            bindScope(viewModelScope)
            // Until this finishes, validatePassword evaluates against PasswordPolicy.FALLBACK.
            fetchPasswordPolicy()
            stateLiveData.observeForever(stateObserver)
            connectionLiveData.observeForever(connectionObserver)
            hideLoading()
        }
    }

    /**
     * Null and empty strings are always invalid, even when the minimum is 0.
     */
    private fun isPasswordValid(password: String?): Boolean {
        // The minimum itself is allowed, as the server's policy allows it: with a minimum of 8, an
        // 8-character password is valid.
        return !password.isNullOrEmpty() && password.length >= minPasswordLength
    }

    /**
     * The minimum length is passed along so that a length-related error can report the current
     * limit.
     */
    private fun handleError(error: Throwable) {
        val registrationError = error.fromThrowable(minPasswordLength)
        setErrors(listOf(registrationError))
    }

    /**
     * Unlike handleError, this builds the error from the HTTP response of an unsuccessful
     * registration.
     */
    private fun handleResponseError(error: Response<Unit>) {
        val registrationError = error.fromResponse(minPasswordLength)
        setErrors(listOf(registrationError))
    }

    /**
     * The country list is stored before the default selection, so validateAndRegister's
     * empty-countries check reflects whether loading worked.
     */
    private fun onLocalesLoaded(localeList: LocaleListResponse) {
        mutableState.value = mutableState.value.copy(
            countries = localeList.cmpLocales
        )
        selectDefaultLocale(localeList)
    }


    private fun onRegisterSuccess() {
        successEvent.value = Event(true)
    }

    /**
     * Keeps the chosen salutation in step with the current list after a country change. For
     * example, if the list now holds ("mr", "Herr") and the current value is ("mr", "Mr"), the
     * list entry replaces it. If the key is missing from the list, the selection resets to
     * ("none", "").
     */
    private fun updateSelectedSalutation() {
        val currentSalutation = state.value.salutation
        val newSalutation = state.value.salutationsList.find { it.key == currentSalutation.key }
        if (newSalutation?.name != currentSalutation.name && newSalutation != null) {
            setSalutation(newSalutation)
        } else if (newSalutation == null) {
            setSalutation(Salutation("none", ""))
        }
    }

    /**
     * The non-null assertions depend on validateAndRegister having checked email, password, both
     * names and country first. This function should only be reached through it.
     */
    private fun registerUser() {
        viewModelScope.launch {
            val currentState = state.value
            showLoading()

            val response = userRepository.registerUser(
                RegisterUserRequest(
                    login = currentState.email!!,
                    password = currentState.password!!,
                    salutation = currentState.salutation.key,
                    firstname = currentState.firstname!!,
                    lastname = currentState.lastname!!,
                    locale = currentState.setCountry!!.locale,
                    acceptNewsletter = currentState.checkBoxState.newsletter,
                )
            )
            // On success, loading is not hidden here. The screen is expected to react to
            // successEvent instead.
            if (response.isSuccessful) {
                onRegisterSuccess()
            } else {
                hideLoading()
                handleResponseError(response)
            }
        }
    }

    private fun setSelectedCountry(locale: LocaleResponse) {
        mutableState.value = mutableState.value.copy(
            setCountry = locale
        )
    }

    /**
     * showErrors becomes true only while no load is running. If this is called during loading, it
     * becomes false.
     */
    fun toggleFieldVisibility() {
        val currentState = mutableState.value
        mutableState.value = mutableState.value.copy(
            showErrors = !currentState.isLoading
        )
    }

    fun setCheckBoxResult(checkBoxResult: CheckBoxState) {
        mutableState.value = mutableState.value.copy(
            checkBoxState = checkBoxResult
        )
    }

    /**
     * Unlike setSelectedCountry, this also reloads salutations for the new locale, which then
     * triggers updateSelectedSalutation through the state observer.
     */
    fun selectCountry(locale: LocaleResponse) {
        setSelectedCountry(locale)
        loadSalutations(locale.locale)
    }

    fun setFirstName(firstname: String) {
        mutableState.value = mutableState.value.copy(
            firstname = firstname
        )
    }

    fun setLastName(lastname: String) {
        mutableState.value = mutableState.value.copy(
            lastname = lastname
        )
    }

    fun setMail(mail: String) {
        mutableState.value = mutableState.value.copy(
            email = mail
        )
    }

    /**
     * Validity is set at the same moment as the password, while the strength arrives later from
     * the coroutine that validatePassword launches.
     */
    fun setPassword(password: String) {
        mutableState.value = mutableState.value.copy(
            password = password,
            isPasswordValid = isPasswordValid(password)
        )
        validatePassword()
    }

    fun setSalutation(salutation: Salutation) {
        mutableState.value = mutableState.value.copy(
            salutation = salutation
        )
    }

    /**
     * Every failed check adds its own entry rather than stopping at the first one, so the UI can
     * show all problems at once.
     */
    fun validateAndRegister() {
        val currentState = state.value
        val isPasswordValid = isPasswordValid(currentState.password)
        val errors = mutableListOf<RegistrationError>()

        // An empty country list is treated as a connectivity problem, because it means the initial
        // locale load did not succeed.
        if (currentState.countries.isEmpty() || connectivityProvider.connectionState == ConnectionOffline) {
            errors.add(RegistrationError.GenericOnlineError(AppError.NoInternet()))
        }

        if (currentState.firstname.isNullOrBlank()) {
            errors.add(RegistrationError.FirstNameEmpty())
        }
        if (currentState.lastname.isNullOrBlank()) {
            errors.add(RegistrationError.LastNameEmpty())
        }
        if (currentState.setCountry == null) {
            errors.add(RegistrationError.TooManyMissingFields())
        }
        // A missing email is reported as not valid, like an invalid one.
        if (currentState.email?.isValidEmail() != true) {
            errors.add(RegistrationError.EmailNotValid())
        }
        if (!isPasswordValid) {
            errors.add(RegistrationError.PasswordTooShort(minPasswordLength = minPasswordLength))
        }
        if (!currentState.checkBoxState.termsOfService) {
            errors.add(RegistrationError.TermsNotChecked())
        }
        if (!currentState.checkBoxState.policy) {
            errors.add(RegistrationError.PolicyNotChecked())
        }
        if (!currentState.checkBoxState.ofAge) {
            // The age in the message comes from the selected country. If no country is selected or
            // it has no requiredAge, 16 is used.
            errors.add(
                RegistrationError.AgeNotChecked(
                    minimunAge = (state.value.setCountry?.requiredAge?.toInt() ?: 16)
                )
            )
        }

        // The request is only sent when every check above has passed, which meets the
        // preconditions of registerUser.
        if (errors.isNotEmpty()) {
            setErrors(errors)
        } else {
            registerUser()
        }
    }

    /**
     * This returns the Job from the minimum-length source, so the caller can cancel that binding.
     */
    fun bindScope(scope: CoroutineScope): Job {
        return minPasswordLengthViewModel.bindScope(scope)
    }

    override val passwordLengthEvents: LiveData<Event<Int>>
        get() = minPasswordLengthViewModel.passwordLengthEvents

    fun getNavigationTarget(): LiveData<String> {
        return navigationTarget
    }

    fun getSuccessEvent(): LiveData<Event<Boolean>> {
        return successEvent
    }

    fun navigateTo(targetPage: String) {
        navigationTargetMutable.value = targetPage
    }
    fun clearErrors() {
        mutableState.value = mutableState.value.copy(registrationErrors = emptyList())
    }

    /**
     * The observers were added with observeForever, so they have no lifecycle owner and must be
     * removed by hand before the ViewModel goes away.
     */
    override fun onCleared() {
        stateLiveData.removeObserver(stateObserver)
        connectionLiveData.removeObserver(connectionObserver)
        super.onCleared()
    }

    companion object
}
