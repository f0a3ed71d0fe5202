package app.upload2

/**
 * The device event the media being uploaded come from: its name, offered as the name of a new
 * online event, and its time range in milliseconds.
 */
data class LocalEventInformation(
    val nameHint: String?,
    val localEventStartDate: Long?,
    val localEventEndDate: Long?,
)
