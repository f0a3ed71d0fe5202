package directupload

import androidx.room.Dao

/**
 * DAO of the `uploads_direct` table that the database hands out. The app reads and writes direct
 * uploads through app.transfer.db.DirectTransferDataSource; nothing queries through this one.
 */
@Dao
interface DirectUploadsDao
