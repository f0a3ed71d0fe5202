package datastore

import android.content.Context
import java.io.File

// DataStore extension function to get the file of a given filename
fun Context.dataStoreFile(fileName: String): File =
    File(applicationContext.filesDir, "datastore/$fileName")
