package extensions

import account.model.BaseImage
import java.text.SimpleDateFormat
import java.util.Locale

/** The fast scroller's section label of a media item sorted by capture date: the year it was taken. */
fun BaseImage.sectionYear(): String? = SimpleDateFormat("yyyy", Locale.getDefault()).format(metadata.tsCreated)

/** The fast scroller's section label of a media item sorted by name: the first letter of its file name. */
fun BaseImage.sectionLetter(): String? = filename.firstOrNull()?.uppercaseChar()?.toString()

/** The fast scroller's section label of a media item sorted by upload: the month it was uploaded. */
fun BaseImage.sectionMonth(): String? = SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(metadata.tsChanged)
