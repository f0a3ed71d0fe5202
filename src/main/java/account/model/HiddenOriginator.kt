package account.model

/**
 * For Album with originator that was originally a member and has since deleted their account
 */
object HiddenOriginator : UserBase()
