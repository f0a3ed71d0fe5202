/*
 * Login error codes keyed by their numeric server value, with lookup from a raw code.
 */
package de.obberix.myphotos.client.error

/**
 * List being handled on Login
 */
internal enum class LoginErrorCode(val code: Int) {
    INVALID_LOGIN(101),
    TOKEN_EXPIRED(102),
    TOO_MANY_LOGINS(103),
    MAIL_NOT_CONFIRMED(106),
    MAIL_NOT_VALID(112),
    TERMS_NOT_ACCEPTED(119),
    POLICY_NOT_ACCEPTED(120),
    TOO_MANY_ACTIVE_SESSION(123),
    TWO_FACTOR_MISSING(125),
    TWO_FACTOR_INVALID(126),
    EMAIL_BOUNCED(128),
    USER_BLOCKED_DUE_TO_LEGAL_REASON(129),
    PIXI_LOCKED(10002),
    ;

    companion object {
        /**
         * Returns null for any code not listed, e.g. 104 gives null; each code appears once.
         */
        fun fromCode(code: Int): LoginErrorCode? {
            return entries.find { it.code == code }
        }
    }
}
