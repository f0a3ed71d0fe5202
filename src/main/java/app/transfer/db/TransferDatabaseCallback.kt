package app.transfer.db

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Adds a trigger when the database is created: deleting a row of the uploads_store table
 * also deletes the corresponding parent row of the transfers table.
 */
internal class TransferDatabaseCallback : RoomDatabase.Callback() {
    /**
     * Runs only when the database file is first created, not on upgrade, so existing installs need
     * the trigger added by a migration.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)
        // AFTER DELETE lets old.transfer_id reference the removed uploads_store row.
        db.execSQL(
            "CREATE TRIGGER " +
                    "delete_parent_transfer_table AFTER DELETE ON uploads_store\n" +
                    "BEGIN\n" +
                    "    DELETE FROM transfers\n" +
                    "    WHERE id = old.transfer_id;\n" +
                    "END;"
        )
    }
}
