package de.obberix.myphotos.testing

// Stand-in for the device's MediaStore, which Robolectric does not provide: a content provider
// under the "media" authority that keeps the media rows in an in-memory SQLite table and answers
// the app's queries (projection, selection, sort order) on it.

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns
import org.robolectric.Robolectric
import java.io.File

class DeviceMediaStore : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            """CREATE TABLE files (
                ${FileColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT,
                ${FileColumns.DATA} TEXT, ${FileColumns.DISPLAY_NAME} TEXT, ${FileColumns.MIME_TYPE} TEXT,
                ${FileColumns.MEDIA_TYPE} INTEGER, ${FileColumns.SIZE} INTEGER, ${FileColumns.WIDTH} INTEGER,
                ${FileColumns.HEIGHT} INTEGER, ${FileColumns.ORIENTATION} INTEGER, ${FileColumns.DURATION} INTEGER,
                ${FileColumns.DATE_ADDED} INTEGER, ${FileColumns.DATE_MODIFIED} INTEGER, ${FileColumns.DATE_TAKEN} INTEGER,
                ${FileColumns.BUCKET_ID} INTEGER, ${FileColumns.BUCKET_DISPLAY_NAME} TEXT, ${FileColumns.RELATIVE_PATH} TEXT,
                ${FileColumns.GENERATION_ADDED} INTEGER, ${FileColumns.GENERATION_MODIFIED} INTEGER,
                ${FileColumns.IS_PENDING} INTEGER DEFAULT 0, ${FileColumns.IS_TRASHED} INTEGER DEFAULT 0,
                ${FileColumns.IS_FAVORITE} INTEGER DEFAULT 0, ${FileColumns.TITLE} TEXT, ${FileColumns.VOLUME_NAME} TEXT
            )"""
        )
        return true
    }

    /** The media type the URI narrows the table to: images, videos or, for "file", all. */
    private fun mediaTypeOf(uri: Uri): Int? = when {
        uri.pathSegments.contains("images") -> FileColumns.MEDIA_TYPE_IMAGE
        uri.pathSegments.contains("video") -> FileColumns.MEDIA_TYPE_VIDEO
        else -> null
    }

    private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String?, Array<String>?> {
        val clauses = mutableListOf<String>()
        val values = mutableListOf<String>()
        mediaTypeOf(uri)?.let { clauses += "${FileColumns.MEDIA_TYPE} = ?"; values += it.toString() }
        uri.lastPathSegment?.toLongOrNull()?.let { clauses += "${FileColumns._ID} = ?"; values += it.toString() }
        if (!selection.isNullOrBlank()) {
            clauses += "($selection)"
            args?.let { values += it }
        }
        return (if (clauses.isEmpty()) null else clauses.joinToString(" AND ")) to values.toTypedArray()
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.query("files", projection, where, args, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values ?: ContentValues())
        mediaTypeOf(uri)?.let { if (!row.containsKey(FileColumns.MEDIA_TYPE)) row.put(FileColumns.MEDIA_TYPE, it) }
        val id = db.insertOrThrow("files", null, row)
        db.execSQL(
            "UPDATE files SET ${FileColumns.GENERATION_ADDED} = ?, ${FileColumns.GENERATION_MODIFIED} = ? WHERE ${FileColumns._ID} = ?",
            arrayOf(id, id, id)
        )
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.update("files", values, where, args)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.delete("files", where, args)
    }

    override fun getType(uri: Uri): String? = query(uri, arrayOf(FileColumns.MIME_TYPE), null, null, null)
        .use { if (it.moveToFirst()) it.getString(0) else null }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = query(uri, arrayOf(FileColumns.DATA), null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else null }
            ?: throw java.io.FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
    }

    companion object {
        /** Registers the stand-in under the "media" authority of the test's application. */
        fun install(): DeviceMediaStore =
            Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)

        /**
         * Adds a picture file as the camera would: a row in DCIM/Camera with its size, its
         * dimensions and the time it was taken (milliseconds).
         */
        fun addPicture(context: Context, file: File, takenAt: Long, width: Int, height: Int): Uri {
            val values = ContentValues().apply {
                put(FileColumns.DATA, file.absolutePath)
                put(FileColumns.DISPLAY_NAME, file.name)
                put(FileColumns.TITLE, file.nameWithoutExtension)
                put(FileColumns.MIME_TYPE, if (file.extension.equals("png", true)) "image/png" else "image/jpeg")
                put(FileColumns.MEDIA_TYPE, FileColumns.MEDIA_TYPE_IMAGE)
                put(FileColumns.SIZE, file.length())
                put(FileColumns.WIDTH, width)
                put(FileColumns.HEIGHT, height)
                put(FileColumns.ORIENTATION, 0)
                put(FileColumns.DATE_ADDED, takenAt / 1000)
                put(FileColumns.DATE_MODIFIED, takenAt / 1000)
                put(FileColumns.DATE_TAKEN, takenAt)
                put(FileColumns.BUCKET_ID, "DCIM/Camera".hashCode())
                put(FileColumns.BUCKET_DISPLAY_NAME, "Camera")
                put(FileColumns.RELATIVE_PATH, "DCIM/Camera/")
                put(FileColumns.VOLUME_NAME, MediaStore.VOLUME_EXTERNAL_PRIMARY)
            }
            return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        }
    }
}
