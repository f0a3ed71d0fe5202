/*
 * Stores uploads tied to a store id in the uploads_store table and exposes them back as Kotlin
 * Flows. insert flattens an UploadsStore and its nested UploadData into nine columns inside one
 * transaction. observeDisplayData and observeDetailData each prepare one query and give
 * CoroutinesRoom.createFlow a callable that is run again whenever Room reports the named source
 * changed. Each run maps cursor columns by name into display or detail objects, decoding the state
 * code through TransferStateConverter and the container key through ContainerIdCodec.
 */
package app.transfer.db;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.transfer.UploadState;
import app.transfer2.ContainerIdCodec;
import app.transfer2.TransferStateConverter;
import de.obberix.myphotos.data.ContainerId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class StoreTransferDao extends StoreTransferDataSource {
  /**
   * The database that wraps insert in a transaction and drives the flows through its change
   * tracking.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and shared by every insert; createQuery and bind must agree on
   * nine positional parameters.
   */
  private final EntityInsertionAdapter<UploadsStore> __insertionAdapterOfUploadsStore;

  public StoreTransferDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadsStore = new EntityInsertionAdapter<UploadsStore>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE overwrites a row that clashes on a key or unique constraint instead of
        // failing, so inserting the same transfer again updates it; the column order sets the
        // parameter numbers bind uses.
        return "INSERT OR REPLACE INTO `uploads_store` (`transfer_id`,`store_id`,`date_hint`,`auto_upload`,`delete_after_upload`,`announced`,`container_id`,`chunk_size`,`chunks_transferred`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull final UploadsStore entity) {
        // Indices are 1-based and follow the column list above, so adding or reordering a column
        // shifts every later bind.
        statement.bindLong(1, entity.getTransferId());
        statement.bindLong(2, entity.getStoreId());
        final UploadData _tmpEntity = entity.getUploadData();
        // A missing date hint is written as SQL NULL, which observeDetailData turns back into a
        // null Long.
        if (_tmpEntity.getDateHint() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmpEntity.getDateHint());
        }
        // Booleans are stored as integers: announced true with autoUpload false binds 1 to
        // parameter 6 and 0 to parameter 4.
        final int _tmp = _tmpEntity.isAutoUpload() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = _tmpEntity.getDeleteAfterUpload() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        final int _tmp_2 = _tmpEntity.getAnnounced() ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        // ContainerIdCodec turns the container id into a string key; a null key becomes NULL in
        // the column.
        final String _tmp_3 = ContainerIdCodec.INSTANCE.toKey(_tmpEntity.getContainerId());
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_3);
        }
        statement.bindLong(8, _tmpEntity.getChunkSize());
        statement.bindLong(9, _tmpEntity.getChunksTransferred());
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final UploadsStore uploads) {
    // Throws if called within a suspending transaction, since this insert opens a blocking one of
    // its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadsStore.insert(uploads);
      // Commits only once the insert returns; an exception skips this line and endTransaction
      // rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public kotlinx.coroutines.flow.Flow<List<StoreTransferDisplayData>> observeDisplayData() {
    // Reads every row of StoreTransferDisplayData, with no placeholders to bind.
    final String _sql = "SELECT * FROM StoreTransferDisplayData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each change Room reports for StoreTransferDisplayData reruns the callable and emits a new
    // list; false runs the query outside a transaction.
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {"StoreTransferDisplayData"}, new Callable<List<StoreTransferDisplayData>>() {
      @Override
      @NonNull
      public List<StoreTransferDisplayData> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name on each run; a missing column throws, and the
          // finally still closes the cursor.
          final int _cursorIndexOfTransferId = CursorUtil.getColumnIndexOrThrow(_cursor, "transferId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          // Presized to the row count; an empty result yields an empty list, not null.
          final List<StoreTransferDisplayData> _result = new ArrayList<StoreTransferDisplayData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final StoreTransferDisplayData _item;
            final long _tmpTransferId;
            _tmpTransferId = _cursor.getLong(_cursorIndexOfTransferId);
            final UploadState _tmpState;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfState);
            // Converts the stored integer code back into an UploadState.
            _tmpState = TransferStateConverter.fromCode(_tmp);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final long _tmpStoreId;
            _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
            final String _tmpFilename;
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
            _item = new StoreTransferDisplayData(_tmpTransferId,_tmpState,_tmpProgress,_tmpStoreId,_tmpFilename);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every path, including a failed column lookup, so reruns leak no cursors; the
          // statement stays acquired for later runs.
          _cursor.close();
        }
      }

      // Releases the query once the callable is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public kotlinx.coroutines.flow.Flow<StoreTransferDetailData> observeDetailData(final long id) {
    // The single placeholder takes the requested transfer id at position 1.
    final String _sql = "SELECT * from StoreTransferDetailData where transferId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Runs again whenever StoreTransferDetailData changes, so subscribers follow the row as it
    // updates.
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {"StoreTransferDetailData"}, new Callable<StoreTransferDetailData>() {
      @Override
      public StoreTransferDetailData call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTransferId = CursorUtil.getColumnIndexOrThrow(_cursor, "transferId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "containerId");
          final int _cursorIndexOfDeleteAfterUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteAfterUpload");
          final int _cursorIndexOfDateHint = CursorUtil.getColumnIndexOrThrow(_cursor, "dateHint");
          final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSize");
          final int _cursorIndexOfAutoUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "autoUpload");
          final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5Hash");
          final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final StoreTransferDetailData _result;
          // Only the first matching row is mapped; with no match the flow emits null.
          if (_cursor.moveToFirst()) {
            final long _tmpTransferId;
            _tmpTransferId = _cursor.getLong(_cursorIndexOfTransferId);
            final UploadState _tmpState;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfState);
            _tmpState = TransferStateConverter.fromCode(_tmp);
            final long _tmpStoreId;
            _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
            final ContainerId _tmpContainerId;
            final String _tmp_1;
            // A NULL column hands null to fromKey, matching how bind writes a null key as NULL.
            if (_cursor.isNull(_cursorIndexOfContainerId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfContainerId);
            }
            _tmpContainerId = ContainerIdCodec.INSTANCE.fromKey(_tmp_1);
            final boolean _tmpDeleteAfterUpload;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDeleteAfterUpload);
            // Nonzero means true: 1 gives true, 0 gives false.
            _tmpDeleteAfterUpload = _tmp_2 != 0;
            final Long _tmpDateHint;
            if (_cursor.isNull(_cursorIndexOfDateHint)) {
              _tmpDateHint = null;
            } else {
              _tmpDateHint = _cursor.getLong(_cursorIndexOfDateHint);
            }
            final int _tmpChunkSize;
            _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
            final boolean _tmpAutoUpload;
            final int _tmp_3;
            // Unlike observeTransfer, autoUpload is read as a plain boolean here with no NULL
            // check, so only zero gives false.
            _tmp_3 = _cursor.getInt(_cursorIndexOfAutoUpload);
            _tmpAutoUpload = _tmp_3 != 0;
            final String _tmpMd5Hash;
            _tmpMd5Hash = _cursor.getString(_cursorIndexOfMd5Hash);
            final String _tmpFilename;
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            _result = new StoreTransferDetailData(_tmpTransferId,_tmpState,_tmpStoreId,_tmpContainerId,_tmpDeleteAfterUpload,_tmpDateHint,_tmpChunkSize,_tmpMd5Hash,_tmpFilename,_tmpFileSize,_tmpAutoUpload);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query once the callable is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
