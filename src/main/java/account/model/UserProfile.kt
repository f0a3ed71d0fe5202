package account.model

/**
 * The profile of the signed-in user, as kept in the session; it is the [User] model.
 */
typealias UserProfile = User
