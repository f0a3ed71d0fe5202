/*
 * Room data access for downloads. insert writes a DownloadEntity row into the downloads table
 * inside a transaction. observeDisplayData and observeDetail return Flows that re-run a query and
 * map cursor rows to DownloadDisplayData or DownloadDetail objects. All three methods work through
 * the single RoomDatabase held in __db. The insertion adapter is built once in the constructor and
 * reused for every insert. Each observe call acquires its own query statement, and that statement
 * stays bound for as long as the returned Flow's callable lives.
 */
package app.download2;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.transfer.UploadState;
import app.transfer2.TransferStateConverter;

import kotlinx.coroutines.flow.Flow;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class DownloadDaoImpl extends DownloadDao {
    private final RoomDatabase __db;
    /**
     * Holds the compiled INSERT statement together with the binding logic for one DownloadEntity,
     * so each insert only binds values and executes.
     */
    private final EntityInsertionAdapter<DownloadEntity> __insertionAdapterOfAccountStorageContent;

    public DownloadDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfAccountStorageContent = new EntityInsertionAdapter<DownloadEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // With OR REPLACE, a row that conflicts on a unique constraint is deleted and the
                // new row is written. Inserting the same entity twice therefore overwrites it
                // instead of throwing a constraint error.
                return "INSERT OR REPLACE INTO `downloads` (`transfer_id`,`cloud_id`,`filename`,`mime_type`,`color`,`session_id`,`original`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DownloadEntity e) {
                // Placeholders are 1-based and follow the column order in createQuery. Reordering
                // either the column list or these calls puts values into the wrong columns.
                statement.bindLong(1, e.getTransferId());
                // Cloud id, filename, mime type and color are bound without a null check, so their
                // getters must return non-null. Android's bindString rejects null with an
                // IllegalArgumentException.
                statement.bindString(2, e.getCloudId());
                statement.bindString(3, e.getFilename());
                statement.bindString(4, e.getMimeType());
                statement.bindString(5, e.getColor());
                // Session id is the only column here written as SQL NULL when absent, and
                // observeDetail reads it back with a matching null check.
                if (e.getSessionId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, e.getSessionId());
                }
                // SQLite has no boolean type, so the flag is stored as 1 or 0; observeDetail turns
                // any nonzero value back into true.
                final int tmp = e.isOriginal() ? 1 : 0;
                statement.bindLong(7, (long) tmp);
            }
        };
    }

    /**
     * Lets the anonymous callables reach __db through DownloadDaoImpl.this.
     */
    static RoomDatabase getDatabase(DownloadDaoImpl dao) {
        return dao.__db;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Returns an empty list because the state code is converted by calling
        // TransferStateConverter directly in the mapping code.
        return Collections.emptyList();
    }

    @Override
    public void insert(final DownloadEntity content) {
        // The finally block makes the closing call run even when the insert throws. setTransactionSuccessful() is reached
        // only after a successful insert.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs inside the transaction opened just above, so a failing insert leaves nothing
            // committed.
            __insertionAdapterOfAccountStorageContent.insert(content);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flow<List<DownloadDisplayData>> observeDisplayData() {
        final String _sql = "SELECT * FROM DownloadDisplayData";
        // The query has no parameters, so zero bind slots are requested.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The flow runs the callable when collected and again after each invalidation of the name
        // DownloadDisplayData. Every run emits a freshly built list. The false argument means the
        // query is not wrapped in a transaction.
        return androidx.room.CoroutinesRoom.createFlow(
                __db,
                false,
                new String[]{"DownloadDisplayData"},
                new Callable<List<DownloadDisplayData>>() {
                    @NonNull
                    @Override
                    public List<DownloadDisplayData> call() {
                        // The same statement is executed on every re-run, and the finally block
                        // closes each cursor even when a column lookup throws.
                        final Cursor _cursor = androidx.room.util.DBUtil.query(getDatabase(DownloadDaoImpl.this), _statement, false, null);
                        try {
                            // getColumnIndexOrThrow fails with an IllegalArgumentException when a
                            // column is missing. A renamed column therefore surfaces at query time
                            // instead of reading the wrong data.
                            final int _cursorIndexOfTransferId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "transferId");
                            final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                            final int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                            final int _cursorIndexOfFilename = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
                            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
                            final int _cursorIndexOfColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                            // The list is presized to the row count; no rows yields an empty list,
                            // never null.
                            final List<DownloadDisplayData> _result = new ArrayList<DownloadDisplayData>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final DownloadDisplayData _item;
                                final long _tmpTransferId;
                                _tmpTransferId = _cursor.getLong(_cursorIndexOfTransferId);
                                final UploadState _tmpState;
                                // The state column holds an integer code, which fromCode maps to
                                // an UploadState.
                                _tmpState = TransferStateConverter.fromCode(_cursor.getInt(_cursorIndexOfState));
                                final int _tmpProgress;
                                _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                                final String _tmpFilename;
                                // Strings are read with no NULL check, so a NULL column reaches
                                // the constructor as null.
                                _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                                final String _tmpMimeType;
                                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                                final String _tmpColor;
                                _tmpColor = _cursor.getString(_cursorIndexOfColor);
                                _item = new DownloadDisplayData(_tmpTransferId,_tmpState,_tmpProgress,_tmpFilename,_tmpMimeType,_tmpColor);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    // Releases the query once the callable is collected.
                    @Override
                    protected void finalize() {
                        // The statement is shared by every re-run of the flow, so it cannot be
                        // released after a single query without breaking later emissions.
                        _statement.release();
                    }
                });
    }

    @Override
    public Flow<DownloadDetail> observeDetail(final long transferId) {
        final String _sql = "SELECT * FROM DownloadDetailData WHERE transferId = ?";
        // One bind slot is requested, and transferId is bound to it once here. Every re-run reuses
        // that value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, transferId);
        // Re-runs the query whenever the name DownloadDetailData is invalidated.
        return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[]{"DownloadDetailData"},
                new Callable<DownloadDetail>() {
                    @Override
                    public DownloadDetail call() {
                        final Cursor _cursor = androidx.room.util.DBUtil.query(getDatabase(DownloadDaoImpl.this), _statement, false, null);
                        try {
                            final int _cursorIndexOfTransferId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "transferId");
                            final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                            final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
                            final int _cursorIndexOfOriginal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "original");
                            final int _cursorIndexOfCloudId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
                            final int _cursorIndexOfFilename = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
                            final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
                            final DownloadDetail _result;
                            // Only the first row is read, and any further rows are ignored.
                            if (_cursor.moveToFirst()) {
                                final long _tmpTransferId;
                                _tmpTransferId = _cursor.getLong(_cursorIndexOfTransferId);
                                final UploadState _tmpState;
                                _tmpState = TransferStateConverter.fromCode(_cursor.getInt(_cursorIndexOfState));
                                final String _tmpSessionId;
                                // Session id is the nullable column, so NULL is checked explicitly
                                // instead of relying on getString.
                                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                                    _tmpSessionId = null;
                                } else {
                                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                                }
                                final boolean _tmpOriginal;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfOriginal);
                                // Reverses the 1/0 encoding used by insert, for example 1 becomes
                                // true and 0 becomes false.
                                _tmpOriginal = _tmp != 0;
                                final String _tmpCloudId;
                                _tmpCloudId = _cursor.getString(_cursorIndexOfCloudId);
                                final String _tmpFilename;
                                _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                                final String _tmpMimeType;
                                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                                _result = new DownloadDetail(_tmpTransferId,_tmpState,_tmpSessionId,_tmpOriginal,_tmpCloudId,_tmpFilename,_tmpMimeType);
                            } else {
                                // With no row for the given transferId, the flow emits null.
                                _result = null;
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    // Releases the query once the callable is collected.
                    @Override
                    protected void finalize() {
                        _statement.release();
                    }
                });
    }
}
