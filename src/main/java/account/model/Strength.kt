/*
 * Three strength levels; declaration order makes WEAK compare below MEDIUM and STRONG.
 */
package account.model

enum class Strength {
    WEAK, MEDIUM, STRONG
}
