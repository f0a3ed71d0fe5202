package app.account3

import account.model.Storage
import account.model.StorageStats
import account.model.UserProfile
import account.model.toStorageList
import account.model.toStorageStats
import account.model.toUserProfile
import app.account2.SessionRepository
import de.obberix.myphotos.client.account.ChangeUserDataRequest
import de.obberix.myphotos.client.account.ConfirmEmailAddressParam
import de.obberix.myphotos.client.account.LoginParam
import de.obberix.myphotos.client.account.OrderDataRequest
import de.obberix.myphotos.client.account.RegisterUserRequest
import de.obberix.myphotos.client.account.UserService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

/**
 * Repository for user profile and settings operations.
 */
class UserAccountRepository(
    private val userService: UserService,
    private val sessionRepository: SessionRepository,
) {
    private fun markUserFlagFalse() {
        // With no session or no user this returns without change. The flag is set on the cached
        // copy rather than reloaded from the server, and tsChanged records when that local edit
        // happened.
        val user = sessionRepository.currentSession()?.user ?: return
        sessionRepository.updateUser(user.copy(hasProfilePhoto = false, tsChanged = System.currentTimeMillis()))
    }

    private fun markUserFlagTrue() {
        val user = sessionRepository.currentSession()?.user ?: return
        sessionRepository.updateUser(user.copy(hasProfilePhoto = true, tsChanged = System.currentTimeMillis()))
    }

    // #region Terms and Conditions

    // Sends the change request and stores the returned profile in the session.
    private suspend fun updateUserData(changeUserDataParam: ChangeUserDataRequest): UserProfile {
        val updatedUserResponse = userService.updateUser(changeUserDataParam)
        // The session stores the profile the server returns, not the request, so fields the
        // request left out keep the server's values.
        val updatedUser = updatedUserResponse.toUserProfile()
        sessionRepository.updateUser(updatedUser)
        return updatedUser
    }

    /**
     * Set terms and conditions acceptance.
     * @param accepted Whether to accept terms
     * @return Updated user profile
     */
    suspend fun setTermsAccepted(accepted: Boolean): UserProfile {
        val changeUserDataParam = ChangeUserDataRequest(
            acceptFaceRecognition = accepted
        )
        return updateUserData(changeUserDataParam)
    }

    // #endregion

    // #region Preferences

    /**
     * Set marketing emails acceptance.
     * @param accepted Whether to accept marketing emails
     * @return Updated user profile
     */
    suspend fun setMarketingAccepted(accepted: Boolean): UserProfile {
        val changeUserDataParam = ChangeUserDataRequest(
            acceptPlaces = accepted
        )
        return updateUserData(changeUserDataParam)
    }

    /**
     * Set news/newsletter acceptance.
     * @param accepted Whether to accept news
     * @return Updated user profile
     */
    suspend fun setNewsAccepted(accepted: Boolean): UserProfile {
        val changeUserDataParam = ChangeUserDataRequest(
            acceptClassification = accepted
        )
        return updateUserData(changeUserDataParam)
    }

    // #endregion

    // #region Authentication

    suspend fun verifySecondFactor(password: String, secondFactor: String?): Result<Unit> {
        return userService.deleteUser(
            password = password,
            secondFactor = secondFactor
        )
    }

    /**
     * Change user login/email.
     * @param password Current password for verification
     * @param newLogin New login/email
     * @return Updated user profile
     */
    suspend fun changeLogin(password: String, newLogin: String): UserProfile {
        // Verification runs before the request is built, so if securing the session with it throws, the login
        // change is never sent.
        sessionRepository.secureSession(password)

        val changeUserDataParam = ChangeUserDataRequest(
            newLogin = newLogin
        )
        return updateUserData(changeUserDataParam)
    }

    /**
     * Change user password.
     * @param oldPassword Current password
     * @param newPassword New password
     * @return Updated user profile
     */
    suspend fun changePassword(oldPassword: String, newPassword: String): UserProfile {
        // As with changeLogin, the old password is checked first and a throw stops the change
        // before any request.
        sessionRepository.secureSession(oldPassword)

        val changeUserDataParam = ChangeUserDataRequest(
            newPassword = newPassword
        )
        return updateUserData(changeUserDataParam)
    }

    // #endregion

    // #region Email and Session

    suspend fun confirmEmailAddress(login: String, token: String): Response<Unit> {
        return userService.verifyEmailAddress(
            confirmEmailAddressParam = ConfirmEmailAddressParam(
                login = login,
                token = token
            )
        )
    }

    suspend fun refreshSession(): UserProfile? {
        // If the server reports no user, the session is left as it was and null is returned.
        val user = userService.getSessionInformation().user?.toUserProfile()
        user?.let {
            sessionRepository.updateUser(it)
        }
        return user
    }

    // #endregion

    // #region Profile Photo

    suspend fun deleteProfilePhoto() {
        userService.deleteProfilePhoto()
        // The flag is cleared only after the server call returns, so a failed delete leaves the
        // session unchanged.
        markUserFlagFalse()
    }

    suspend fun uploadProfilePhoto(bytes: ByteArray) {
        // An empty array fails here with IllegalArgumentException before any network call.
        require(bytes.isNotEmpty()) { "Requires a non-empty byte array" }
        // The bytes are always labelled as PNG with the file name profile.png in the part
        // "profilePhoto", whatever image format the caller passes.
        val body = bytes.toRequestBody("image/png".toMediaType())
        val part = MultipartBody.Part.createFormData("profilePhoto", "profile.png", body)
        userService.uploadProfilePhoto(part)
        // The cached flag is set only after the upload call returns; if it throws, the session
        // keeps the old value.
        markUserFlagTrue()
    }


    // #endregion

    // #region Registration

    suspend fun registerUser(registerUserParam: RegisterUserRequest): Response<Unit> {
        return userService.registerUser(registerUserParam)
    }

    suspend fun requestLoginCode(email: String) {
        // Blank input, including whitespace only, fails before any request; the message includes
        // the value for diagnosis.
        require(email.isNotBlank()) { "Requires a non-blank string [email=$email]" }
        userService.sendEmailAddressConfirmation(
            loginParam = LoginParam(login = email)
        )
    }

    suspend fun requestLoginEmail(email: String) {
        require(email.isNotBlank()) { "Requires a non-blank string [email=$email]" }
        userService.resetPassword(
            loginParam = LoginParam(login = email)
        )
    }

    // #endregion

    // #region Orders, Profile and Storage
    suspend fun createOrderUrl(orderParam: OrderDataRequest): String {
        val response = userService.createOrder(orderParam)
        // Only the URL from the order response reaches the caller; the rest of the response is
        // dropped.
        return response.url
    }

    suspend fun updateUser(user: UserProfile): UserProfile {
        // Login and password are not part of this request; they change only through changeLogin
        // and changePassword, which check the password first.
        val changeUserDataParam = ChangeUserDataRequest(
            nickname = user.nickname,
            salutation = user.salutation,
            firstname = user.firstName,
            lastname = user.lastName,
            advertisingLock = user.advertisingLock,
            acceptNewsletter = user.acceptNewsletter,
            acceptClassification = user.acceptClassification,
            acceptPlaces = user.acceptPlaces,
            acceptFaceRecognition = user.acceptFaceRecognition
        )
        return updateUserData(
            changeUserDataParam
        )
    }

    suspend fun getStorageItems(): List<Storage> {
        return userService.fetchStorages().toStorageList()
    }

    suspend fun getStorageStats(): StorageStats {
        return userService.getStorageStats().toStorageStats()
    }

    suspend fun getStorageOrderUrl(): String {
        // The product is fixed to "storage", so the returned URL always points to a storage order.
        val orderParam = OrderDataRequest(
            product = "storage"
        )
        val response = userService.createOrder(orderParam)
        return response.url
    }

    // #endregion
}
