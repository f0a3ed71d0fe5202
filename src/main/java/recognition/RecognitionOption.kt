package recognition

/**
 * A recognition feature of the account that the user can switch on or off.
 */
enum class RecognitionOption {
    Content,
    Tags,
    Location,
}

/**
 * True only when the option is listed and switched on; an option missing from the list counts as
 * off.
 */
fun List<Pair<RecognitionOption, Boolean>>.isEnabled(option: RecognitionOption): Boolean =
    any { (type, enabled) -> type == option && enabled }
