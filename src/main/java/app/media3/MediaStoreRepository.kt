/*
 * Reads photos and videos from the MediaStore files collection and turns rows into album, image
 * and video models. Every query uses the shared projection, selection and files URI from the
 * companion object, so column lookups in buildColumnIndex and queryAlbumInfos only succeed on
 * cursors from these queries. Album listing queries, reads each row into an AlbumItem and groups
 * the items by relative path. Single items come from a caller-held cursor through getMediaItem,
 * which dispatches on media type, combines basic columns, MediaStore bookkeeping, an MD5 of the
 * content and, for images, EXIF location and time, and reports problems as Result2 failures.
 */
package app.media3

import account.model.BaseImage
import account.model.Directory
import account.model.Image
import account.model.ImageMetadata
import account.model.Location
import account.model.MediaStoreInfo
import account.model.Video
import account.model.VideoMetadata
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.OperationApplicationException
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.provider.BaseColumns
import android.provider.BaseColumns._ID
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE
import android.provider.MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
import android.provider.MediaStore.MediaColumns.BUCKET_ID
import android.provider.MediaStore.MediaColumns.DATE_ADDED
import android.provider.MediaStore.MediaColumns.DATE_MODIFIED
import android.provider.MediaStore.MediaColumns.DATE_TAKEN
import android.provider.MediaStore.MediaColumns.DISPLAY_NAME
import android.provider.MediaStore.MediaColumns.DURATION
import android.provider.MediaStore.MediaColumns.HEIGHT
import android.provider.MediaStore.MediaColumns.MIME_TYPE
import android.provider.MediaStore.MediaColumns.ORIENTATION
import android.provider.MediaStore.MediaColumns.RELATIVE_PATH
import android.provider.MediaStore.MediaColumns.SIZE
import android.provider.MediaStore.MediaColumns.WIDTH
import android.util.Log
import androidx.core.net.toUri
import androidx.exifinterface.media.ExifInterface
import app.date.parseDate
import app.date.secondsToMillis
import app.media.md5OfUri
import app.media.normalized
import raltavia.EnabledDirsPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import app.result.Result2

/**
 * Central source for MediaStore access.
 */
class MediaStoreRepository(
    private val resolver: ContentResolver,
    private val enabledDirs: EnabledDirsPreferences
) {

    /**
     * Column positions for one cursor, built by buildColumnIndex; data, latitude and longitude are
     * never set there and stay -1, and the two generation fields stay -1 below Android R or when
     * the cursor lacks those columns.
     */
    data class MediaColumnIndex(
        val id: Int,
        val data: Int = -1,
        val mimeType: Int,
        val displayName: Int,
        val mediaType: Int,
        val height: Int,
        val width: Int,
        val latitude: Int = -1,
        val longitude: Int = -1,
        val dateTaken: Int,
        val dateModified: Int,
        val orientation: Int,
        val duration: Int,
        val relativePath: Int = -1,
        val bucketId: Int,
        val bucketName: Int,
        val fileSize: Int,
        val dateAdded: Int,
        val generationAdded: Int = -1,
        val generationModified: Int = -1,
    )

    /**
     * Groups by normalized relative path and keeps first-seen order, so with the DATE_TAKEN DESC
     * query each album comes out in the order of its most recently taken item.
     */
    fun getAlbums(): List<Directory> =
        getAlbumInfos()
            .groupBy { it.relativePath }
            .map { (_, items) -> createAlbum(items) }

    /**
     * The first item of the group, which is its newest by date taken, stands for the album, and
     * the group size is passed to toMediaItem; groupBy never yields an empty group, so first()
     * cannot throw here.
     */
    private fun createAlbum(items: List<AlbumItem>): Directory =
        items.first().toMediaItem(items.size)

    /**
     * Builds one delete operation per id and sends them all in a single applyBatch; only
     * RemoteException and OperationApplicationException are turned into false, so any other
     * exception reaches the caller.
     */
    fun deleteByIds(ids: List<String>): Boolean {
        val operations = ArrayList<ContentProviderOperation>(ids.size)
        ids.forEach { id ->
            operations.add(
                ContentProviderOperation.newDelete(filesUri)
                    .withSelection("${BaseColumns._ID} = ?", arrayOf(id))
                    .build()
            )
        }
        return try {
            resolver.applyBatch(MediaStore.AUTHORITY, operations)
            true
        } catch (ex: RemoteException) {
            Log.e("MediaStore", "Error deleting media", ex)
            false
        } catch (ex: OperationApplicationException) {
            Log.e("MediaStore", "Error deleting media", ex)
            false
        }
    }

    /**
     * The caller owns the returned cursor and must close it; a null result from the resolver
     * becomes an IllegalArgumentException instead of an empty cursor.
     */
    fun queryDateTakenDescending(): Cursor =
        resolver.query(
            filesUri,
            /* projection = */ projection,
            /* selection = */ selection,
            /* selectionArgs = */ null,
            /* sortOrder = */ "${MediaStore.Files.FileColumns.DATE_TAKEN} DESC"
        ) ?: throw IllegalArgumentException("Required value was null.")

    /**
     * Same rows and columns as queryDateTakenDescending, ordered by _ID ascending instead.
     */
    fun queryIdAscending(): Cursor =
        resolver.query(
            /* uri = */ filesUri,
            /* projection = */ projection,
            /* selection = */ selection,
            /* selectionArgs = */ null,
            /* sortOrder = */ "${MediaStore.Files.FileColumns._ID} ASC"
        ) ?: throw IllegalArgumentException("Required value was null.")


    /**
     * Reads the row the cursor currently points at, so the caller must move it first; column
     * indices are resolved again on every call, and fetchDetails = true lets images read EXIF
     * data.
     */
    fun getMediaItem(cursor: Cursor): Result2<BaseImage> =
        createMediaItem(
            reader = CursorReader(cursor),
            param = FetchMediaParameter(
                uri = filesUri,
                columnIndex = buildColumnIndex(cursor),
                fetchDetails = true
            ))


    private fun getAlbumInfos(): List<AlbumItem> = queryAlbumInfos()

    /**
     * Returns an empty list when the resolver gives no cursor; otherwise use closes the cursor
     * once all rows are read.
     */
    private fun queryAlbumInfos(): List<AlbumItem> {
        val cursor = resolver.query(
            filesUri,
            projection,
            selection,
            null,
            "${MediaStore.Files.FileColumns.DATE_TAKEN} DESC"
        )
            ?: return emptyList<AlbumItem>()
        cursor.use { c ->
            val relativePaths = ArrayList<AlbumItem>(c.count)
            val reader =
                CursorReader(c)
            // Column positions are resolved once before the loop; getColumnIndexOrThrow throws if
            // the projection ever drops one of these columns.
            val idxColumns = AlbumColumnIndex(
                c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID),
                c.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID),
                c.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME),
                c.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH),
                c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
            )
            // A row with any missing field is logged and skipped, so the list can be shorter than
            // the cursor's row count.
            while (c.moveToNext()) {
                when (val result = readAlbumInfo(reader, idxColumns)) {
                    is Result2.Success -> relativePaths.add(result.value)
                    is Result2.Failure -> Log.e(
                        "MediaStore",
                        "Skipped adding container - Reason: ${result.message}",
                        result.throwable
                    )
                }
            }
            return relativePaths
        }
    }

    private fun readAlbumInfo(
        reader: CursorReader,
        idxColumns: AlbumColumnIndex
    ): Result2<AlbumItem> {
        // All five values are read before checking, and the when reports only the first null in
        // this order, so a row missing both id and bucketId reports "id is null".
        val id = reader.getStringOrNull(idxColumns.id)
        val bucketId = reader.getStringOrNull(idxColumns.bucketId)
        val bucketName = reader.getStringOrNull(idxColumns.bucketName)
        // The path is normalized here so rows that differ only in path formatting land in the same
        // album group.
        val relativePath = reader.getStringOrNull(idxColumns.relativePath)?.normalized()
        val dateModified = reader.getLongOrNull(idxColumns.dateModified)
        return when {
            id == null -> buildError("id is null")
            bucketId == null -> buildError("bucketId is null")
            bucketName == null -> buildError("bucketName is null")
            relativePath == null -> buildError("relative path is null")
            dateModified == null -> buildError("tsModified is null")
            else -> Result2.Success(
                value = AlbumItem(
                    id = id,
                    bucketId = bucketId,
                    bucketName = bucketName,
                    relativePath = relativePath,
                    tsModified = dateModified
                )
            )
        }
    }


    /**
     * The message gets an "Error: " prefix while the wrapped IllegalStateException carries the
     * bare reason.
     */
    private fun buildError(errorReason: String) =
        Result2.Failure("Error: $errorReason", IllegalStateException(errorReason))

    data class AlbumColumnIndex(
        val id: Int,
        val bucketId: Int,
        val bucketName: Int,
        val relativePath: Int,
        val dateModified: Int,
    )

    /**
     * From Android R on, the generation columns are looked up with getColumnIndex, which gives -1
     * instead of throwing when a column is absent; on older versions they keep the -1 defaults.
     */
    private fun buildColumnIndex(cursor: Cursor): MediaColumnIndex =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            MediaColumnIndex(
                id = cursor.getColumnIndexOrThrow(_ID),
                mimeType = cursor.getColumnIndexOrThrow(MIME_TYPE),
                displayName = cursor.getColumnIndexOrThrow(DISPLAY_NAME),
                mediaType = cursor.getColumnIndexOrThrow(MEDIA_TYPE),
                dateTaken = cursor.getColumnIndexOrThrow(DATE_TAKEN),
                dateModified = cursor.getColumnIndexOrThrow(DATE_MODIFIED),
                orientation = cursor.getColumnIndexOrThrow(ORIENTATION),
                height = cursor.getColumnIndexOrThrow(HEIGHT),
                width = cursor.getColumnIndexOrThrow(WIDTH),
                duration = cursor.getColumnIndexOrThrow(DURATION),
                relativePath = cursor.getColumnIndexOrThrow(RELATIVE_PATH),
                bucketId = cursor.getColumnIndexOrThrow(BUCKET_ID),
                bucketName = cursor.getColumnIndexOrThrow(BUCKET_DISPLAY_NAME),
                fileSize = cursor.getColumnIndexOrThrow(SIZE),
                dateAdded = cursor.getColumnIndexOrThrow(DATE_ADDED),
                generationAdded = cursor.getColumnIndex(MediaStore.MediaColumns.GENERATION_ADDED),
                generationModified = cursor.getColumnIndex(MediaStore.MediaColumns.GENERATION_MODIFIED),
            )
        } else {
            MediaColumnIndex(
                id = cursor.getColumnIndexOrThrow(_ID),
                mimeType = cursor.getColumnIndexOrThrow(MIME_TYPE),
                displayName = cursor.getColumnIndexOrThrow(DISPLAY_NAME),
                mediaType = cursor.getColumnIndexOrThrow(MEDIA_TYPE),
                dateTaken = cursor.getColumnIndexOrThrow(DATE_TAKEN),
                dateModified = cursor.getColumnIndexOrThrow(DATE_MODIFIED),
                orientation = cursor.getColumnIndexOrThrow(ORIENTATION),
                height = cursor.getColumnIndexOrThrow(HEIGHT),
                width = cursor.getColumnIndexOrThrow(WIDTH),
                duration = cursor.getColumnIndexOrThrow(DURATION),
                relativePath = cursor.getColumnIndexOrThrow(RELATIVE_PATH),
                bucketId = cursor.getColumnIndexOrThrow(BUCKET_ID),
                bucketName = cursor.getColumnIndexOrThrow(BUCKET_DISPLAY_NAME),
                fileSize = cursor.getColumnIndexOrThrow(SIZE),
                dateAdded = cursor.getColumnIndexOrThrow(DATE_ADDED),
            )
        }

    /**
     * Fails only when the relative path is null; the date added is read without a null check, and
     * the generation values are null below Android R.
     */
    private fun createMediaStoreInfo(
        reader: CursorReader,
        param: FetchMediaParameter,
    ): Result2<MediaStoreInfo> {
        val relativePath = readRelativePath(reader, param.columnIndex)
            ?: return Result2.Failure(
                "Could not get media store Info",
                IllegalArgumentException("Invalid relative path")
            )
        return Result2.Success(
            MediaStoreInfo(
                relativePath = relativePath,
                tsAdded = reader.getLong(param.columnIndex.dateAdded),
                generationAdded = readGenerationAdded(reader, param.columnIndex),
                generationModified = readGenerationModified(reader, param.columnIndex)
            )
        )
    }

    private fun readRelativePath(reader: CursorReader, columnIndex: MediaColumnIndex): String? =
        reader.getStringOrNull(columnIndex.relativePath)?.normalized()

    private fun readGenerationModified(
        reader: CursorReader,
        columnIndex: MediaColumnIndex
    ): Int? =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) reader.getIntOrNull(columnIndex.generationModified) else null

    private fun readGenerationAdded(
        reader: CursorReader,
        columnIndex: MediaColumnIndex
    ): Int? =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) reader.getIntOrNull(columnIndex.generationAdded) else null

    private fun createMediaItem(
        reader: CursorReader,
        param: FetchMediaParameter,
    ): Result2<BaseImage> =
        when (val type = reader.getIntOrNull(param.columnIndex.mediaType)) {
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> createImageItem(reader, param)
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> createVideoItem(reader, param)
            else -> Result2.Failure(
                "File should be an image or video but is $type",
                IllegalStateException("Unexpected file type: $type")
            )
        }

    /**
     * Location and time come only from the EXIF data of uri; the cursor and column index do not
     * affect the result.
     */
    private fun readLocationAndTime(
        cursor: CursorReader,
        uri: Uri,
        columnIndex: MediaColumnIndex
    ): Pair<Location?, Long?> {
            return readExifLocationAndTime(uri)

    }

    /**
     * Starts from (0.0, 0.0) and a null timestamp, so an unopenable stream, an IOException or an
     * OutOfMemoryError all end as a null location and null time instead of failing the item.
     */
    private fun readExifLocationAndTime(imgUri: Uri): Pair<Location?, Long?> {
        var latLong: Pair<Double, Double> = Pair(0.0, 0.0)
        // setRequireOriginal asks the provider for the unredacted file, since MediaStore can strip
        // EXIF location from the normal stream.
        val originalUri = MediaStore.setRequireOriginal(imgUri)
        var timeStamp: Long? = null
        try {
            resolver.openInputStream(originalUri)?.use {
                val exif = ExifInterface(it)
                latLong = readLatLon(exif)
                timeStamp = parseExifDate(exif)
            }
        } catch (ex: IOException) {
            Log.w("MediaStore", "Couldn't retrieve latitude, longitude and timestamp from media file", ex)
        } catch (ex: OutOfMemoryError) {
            Log.w("MediaStore", "Out of memory exception when trying to read exif data.", ex)
        }
        return Pair(latLong.pairToLocation(), timeStamp)
    }

    /**
     * A missing TAG_DATETIME gives null; an IllegalArgumentException inside the block is sent to
     * Crashlytics and also gives null, so the caller keeps its earlier creation time.
     */
    private fun parseExifDate(exif: ExifInterface): Long? =
        try {
            val dateString = exif.getAttribute(ExifInterface.TAG_DATETIME)
            if (dateString != null) {
                dateString.parseDate()
            } else {
                null
            }
        } catch (ex: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            null
        }


    /**
     * ExifInterface.latLong holds latitude at index 0 and longitude at index 1; when absent, (0.0,
     * 0.0) is returned, which toLocation treats as no location.
     */
    private fun readLatLon(exif: ExifInterface): Pair<Double, Double> {
        val latLong = exif.latLong
        return if (latLong != null) Pair(latLong[0], latLong[1]) else Pair(0.0, 0.0)
    }

    /**
     * Videos call createBasicInfo without fetchDetails, so they never read EXIF and their location
     * is always null.
     */
    private fun createVideoItem(cursor: CursorReader, param: FetchMediaParameter): Result2<Video> {
        val basicInfo = createBasicInfo(cursor, param)
        val mediaStoreInfo = createMediaStoreInfo(cursor, param)
        // The MD5 is computed even when the MediaStore info has already failed.
        val md5 = basicInfo.mediaUri.toUri().md5OfUri(resolver)
        // When both parts fail, the MediaStore info failure is returned and the MD5 failure is
        // dropped.
        return if (mediaStoreInfo is Result2.Success && md5 is Result2.Success) {
            val video = Video(
                id = basicInfo.id,
                uri = basicInfo.mediaUri,
                md5Hash = md5.value,
                mimeType = cursor.getString(param.columnIndex.mimeType),
                filename = cursor.getString(param.columnIndex.displayName),
                metadata = VideoMetadata(
                    rotation = basicInfo.orientation,
                    tsChanged = basicInfo.tsChanged,
                    tsCreated = basicInfo.tsCreated,
                    width = basicInfo.width,
                    height = basicInfo.height,
                    rating = 0,
                    location = basicInfo.location,
                    fileSize = cursor.getLong(param.columnIndex.fileSize),
                    duration = cursor.getLongOrNull(param.columnIndex.duration) ?: 0L
                ),
                differId = 0L,
                mediaStoreInfo = mediaStoreInfo.value,
                isBeingTranscoded = false,
                conversionFailed = false
            )

            Result2.Success(video)
        } else if (mediaStoreInfo is Result2.Failure)
            mediaStoreInfo
        else
            md5 as Result2.Failure
    }

    /**
     * Passing fetchDetails = true, together with param.fetchDetails, makes images read EXIF
     * location and can replace the creation time with the EXIF timestamp.
     */
    private fun createImageItem(cursor: CursorReader, param: FetchMediaParameter): Result2<Image> {
        val basicInfo = createBasicInfo(cursor, param, fetchDetails = true)
        val mediaStoreInfo = createMediaStoreInfo(cursor, param)
        val md5 = basicInfo.mediaUri.toUri().md5OfUri(resolver)
        return if (mediaStoreInfo is Result2.Success && md5 is Result2.Success) {

            val image = Image(
                id = basicInfo.id,
                uri = basicInfo.mediaUri,
                md5Hash = md5.value,
                mimeType = cursor.getString(param.columnIndex.mimeType),
                filename = cursor.getString(param.columnIndex.displayName),
                metadata = ImageMetadata(
                    rotation = basicInfo.orientation,
                    tsChanged = basicInfo.tsChanged,
                    tsCreated = basicInfo.tsCreated,
                    width = basicInfo.width,
                    height = basicInfo.height,
                    rating = 0,
                    location = basicInfo.location,
                    fileSize = cursor.getLong(param.columnIndex.fileSize)
                ),
                differId = 0L,
                mediaStoreInfo = mediaStoreInfo.value
            )

            Result2.Success(image)
        } else if (mediaStoreInfo is Result2.Failure)
            mediaStoreInfo
        else
            md5 as Result2.Failure
    }

    /**
     * Builds the values shared by images and videos; the item URI is the collection URI with the
     * row id appended as a path segment, for example id "42" appended to filesUri.
     */
    private fun createBasicInfo(
        cursor: CursorReader,
        param: FetchMediaParameter,
        fetchDetails: Boolean = false,
    ): BasicMediaInfo {
        val id = cursor.getString(param.columnIndex.id)
        val uri = Uri.withAppendedPath(param.uri, id)
        val tsChanged = cursor.getLong(param.columnIndex.dateModified)
        // without a date taken, the modification time (seconds) is used instead
        val tsTakenRaw = cursor.getLong(param.columnIndex.dateTaken)
        // DATE_TAKEN is already in milliseconds, while DATE_MODIFIED is in seconds and goes
        // through secondsToMillis when no date taken is stored.
        var tsCreated = if (tsTakenRaw == 0L) tsChanged.secondsToMillis() else tsTakenRaw
        val location = if (param.fetchDetails && fetchDetails) {
            val (location, lastChangedExif) = readLocationAndTime(cursor, uri, param.columnIndex)
            // A parsed EXIF date wins over both DATE_TAKEN and the modification time.
            lastChangedExif?.let { tsCreated = it }
            location
        } else null
        val orientation = cursor.getIntOrNull(param.columnIndex.orientation) ?: 0
        // Missing dimensions fall back to 500 so callers always get a non-null size.
        val width = cursor.getIntOrNull(param.columnIndex.width) ?: 500
        val height = cursor.getIntOrNull(param.columnIndex.height) ?: 500
        // For 90 or 270 degrees the stored sizes are swapped, so width 4000 and height 3000 with
        // orientation 90 yields width 3000 and height 4000; any other value, including 180, keeps
        // them as stored.
        val (correctWidth, correctHeight) = when (orientation) {
            90, 270 -> height to width
            else -> width to height
        }
        return BasicMediaInfo(
            location = location,
            id = id,
            uri = param.uri.toString(),
            mediaUri = uri.toString(),
            tsCreated = tsCreated,
            tsChanged = tsChanged,
            orientation = orientation,
            width = correctWidth,
            height = correctHeight
        )
    }

    /**
     * uri holds the collection URI and mediaUri the URI of this single item; width and height are
     * already corrected for orientation.
     */
    private data class BasicMediaInfo(
        val id: String,
        val uri: String,
        val mediaUri: String,
        val width: Int,
        val height: Int,
        val orientation: Int,
        val tsChanged: Long,
        val tsCreated: Long,
        val location: Location?
    )

    private fun Pair<Double, Double>.pairToLocation(): Location? =
        toLocation(first, second)

    /**
     * Both ranges are closed, so 90.0 and -180.0 are accepted.
     */
    private val latitudeRange = -90.0..90.0
    private val longitudeRange = -180.0..180.0

    private fun toLocation(latitude: Double, longitude: Double): Location?
    {
        // Exactly (0.0, 0.0) counts as no location, since readLatLon and readExifLocationAndTime
        // use that pair when nothing was read; a latitude of 95.0 also gives null.
        val isVal = !(latitude == 0.0 && longitude == 0.0)
                && latitude in latitudeRange
                && longitude in longitudeRange

        val location =
            if (isVal) {
                Location(
                    latitude,
                    longitude
                )
            } else {
                null
            }
        return location
    }

    companion object {

        /**
         * The files collection of the external volume, shared by every query, the deletes and the
         * item URIs built in createBasicInfo.
         */
        private val filesUri =
            MediaStore.Files.getContentUri("external")

        /**
         * Must contain every column buildColumnIndex and queryAlbumInfos look up with
         * getColumnIndexOrThrow; from Android R on it also requests the two generation columns.
         */
        private val projection =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) arrayOf(
                _ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.WIDTH,
                BUCKET_ID,
                BUCKET_DISPLAY_NAME,
                DATE_TAKEN,
                DATE_MODIFIED,
                ORIENTATION,
                DURATION,
                RELATIVE_PATH,
                SIZE,
                DATE_ADDED,
                MediaStore.MediaColumns.GENERATION_ADDED,
                MediaStore.MediaColumns.GENERATION_MODIFIED
            ) else arrayOf(
                _ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.WIDTH,
                BUCKET_ID,
                BUCKET_DISPLAY_NAME,
                DATE_TAKEN,
                DATE_MODIFIED,
                ORIENTATION,
                DURATION,
                RELATIVE_PATH,
                SIZE,
                DATE_ADDED,
            )

        /**
         * Media types 1 and 3 are MEDIA_TYPE_IMAGE and MEDIA_TYPE_VIDEO, so createMediaItem's
         * failure branch is only reached for rows this filter did not produce; rows also need a
         * display name and one of the listed MIME types, where IS compares like = for non-null
         * values.
         */
        private const val selection =
            """
            ${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (1, 3) AND
            ${DISPLAY_NAME} IS NOT NULL AND
            (${MediaStore.Files.FileColumns.MIME_TYPE} IS 'image/jpeg' OR
            ${MediaStore.Files.FileColumns.MIME_TYPE} IS 'image/tiff' OR
            ${MediaStore.Files.FileColumns.MIME_TYPE} IS 'image/jpg' OR
            ${MediaStore.Files.FileColumns.MIME_TYPE} IS 'image/png' OR
            ${MediaStore.Files.FileColumns.MIME_TYPE} IS 'image/x-adobe-dng' OR
            ${MediaStore.Files.FileColumns.MIME_TYPE} IS 'video/mp4')
            """

    }
}
