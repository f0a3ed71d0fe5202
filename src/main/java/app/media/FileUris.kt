package app.media

import android.net.Uri
import java.io.File

/** The file:// uri of the file at this absolute path, as a string. */
fun String.toFileUri(): String = Uri.fromFile(File(this)).toString()
