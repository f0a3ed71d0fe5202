package account.model

/**
 * Declared from weakest to strongest, matching the evaluation thresholds.
 */
enum class Strength {
    WEAK, MEDIUM, STRONG
}
