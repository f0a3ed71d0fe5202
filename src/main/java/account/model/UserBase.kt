package account.model

/**
 * Base class for user related data.
 */
sealed class UserBase
