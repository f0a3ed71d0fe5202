/*
 * Stores direct uploads in the uploads_direct table and exposes them back as Kotlin Flows. insert
 * writes one UploadsDirect row, flattening its nested UploadData into columns, inside its own
 * transaction. observeTransfers and observeTransfer each prepare one query up front and hand a
 * callable to CoroutinesRoom.createFlow, which runs it again whenever Room reports the named
 * source changed. Each run maps cursor columns by name into display or detail objects. Container
 * ids pass through ContainerIdCodec in both directions, and read paths turn the stored state code
 * into an UploadState with TransferStateConverter.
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

public final class DirectTransferDao extends DirectTransferDataSource {
  /**
   * The database whose transaction wraps insert and whose change tracking re-runs the flows.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; its query and its bind must agree
   * on the same twelve positional parameters.
   */
  private final EntityInsertionAdapter<UploadsDirect> __insertionAdapterOfUploadsDirect;

  public DirectTransferDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadsDirect = new EntityInsertionAdapter<UploadsDirect>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row that clashes on a key or unique constraint is removed and the new
        // one written, so inserting the same transfer again overwrites it instead of failing; the
        // column order here fixes the parameter numbers used in bind.
        return "INSERT OR REPLACE INTO `uploads_direct` (`transfer_id`,`uri`,`md5_hash`,`filename`,`file_ize`,`date_hint`,`auto_upload`,`delete_after_upload`,`announced`,`container_id`,`chunk_size`,`chunks_transferred`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull final UploadsDirect entity) {
        // Parameter indices are 1-based and follow the column list in createQuery; adding or
        // reordering a column means renumbering every later bind.
        statement.bindLong(1, entity.getTransferId());
        statement.bindString(2, entity.getUri());
        statement.bindString(3, entity.getMd5Hash());
        statement.bindString(4, entity.getFilename());
        statement.bindLong(5, entity.getFileSize());
        final UploadData _tmpEntity = entity.getUploadData();
        // A missing date hint is stored as SQL NULL rather than a number, which observeTransfer
        // reads back as a null Long.
        if (_tmpEntity.getDateHint() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmpEntity.getDateHint());
        }
        // Booleans are stored as integers: with autoUpload true and deleteAfterUpload false,
        // parameter 7 gets 1 and parameter 8 gets 0.
        final int _tmp = _tmpEntity.isAutoUpload() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = _tmpEntity.getDeleteAfterUpload() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2 = _tmpEntity.getAnnounced() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        // The container id is turned into a string key by ContainerIdCodec; when the key is null
        // the column gets NULL, which observeTransfer later hands back to fromKey as null.
        final String _tmp_3 = ContainerIdCodec.INSTANCE.toKey(_tmpEntity.getContainerId());
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_3);
        }
        statement.bindLong(11, _tmpEntity.getChunkSize());
        statement.bindLong(12, _tmpEntity.getChunksTransferred());
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final UploadsDirect uploads) {
    // Throws when called inside a suspending transaction; this blocking insert runs its own
    // transaction instead.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadsDirect.insert(uploads);
      // Only marking success commits; if the insert throws, endTransaction in finally rolls the
      // write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public kotlinx.coroutines.flow.Flow<List<DirectTransferDisplayData>> observeTransfers() {
    // Reads every row of DirectTransferDisplayData; with no placeholders the statement is acquired
    // for zero arguments.
    final String _sql = "SELECT * FROM DirectTransferDisplayData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow runs the callable again each time Room reports DirectTransferDisplayData changed,
    // emitting a fresh list; false keeps the query outside a transaction.
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {"DirectTransferDisplayData"}, new Callable<List<DirectTransferDisplayData>>() {
      @Override
      @NonNull
      public List<DirectTransferDisplayData> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per run; a missing column throws before any row is
          // read, and the finally still closes the cursor.
          final int _cursorIndexOfTransferId = CursorUtil.getColumnIndexOrThrow(_cursor, "transferId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          // Sized to the row count; no rows give an empty list, never null.
          final List<DirectTransferDisplayData> _result = new ArrayList<DirectTransferDisplayData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DirectTransferDisplayData _item;
            final long _tmpTransferId;
            _tmpTransferId = _cursor.getLong(_cursorIndexOfTransferId);
            final UploadState _tmpState;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfState);
            // The stored integer code is mapped back to an UploadState.
            _tmpState = TransferStateConverter.fromCode(_tmp);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final String _tmpUri;
            _tmpUri = _cursor.getString(_cursorIndexOfUri);
            final String _tmpFilename;
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
            _item = new DirectTransferDisplayData(_tmpTransferId,_tmpState,_tmpProgress,_tmpUri,_tmpFilename);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every path so repeated runs leak no cursors, while the statement itself
          // stays acquired for the next run.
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
  public kotlinx.coroutines.flow.Flow<DirectTransferDetailData> observeTransfer(final long id) {
    // One placeholder, filled with the requested transfer id at position 1.
    final String _sql = "SELECT * FROM DirectTransferDetailData WHERE transferId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Emits again on every change to DirectTransferDetailData, so the result follows the row as it
    // is updated.
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {"DirectTransferDetailData"}, new Callable<DirectTransferDetailData>() {
      @Override
      public DirectTransferDetailData call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTransferId = CursorUtil.getColumnIndexOrThrow(_cursor, "transferId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "containerId");
          final int _cursorIndexOfDeleteAfterUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteAfterUpload");
          final int _cursorIndexOfDateHint = CursorUtil.getColumnIndexOrThrow(_cursor, "dateHint");
          final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSize");
          final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5Hash");
          final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfAutoUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "autoUpload");
          final DirectTransferDetailData _result;
          // Only the first matching row is used; with no match the flow emits null rather than
          // throwing.
          if (_cursor.moveToFirst()) {
            final long _tmpTransferId;
            _tmpTransferId = _cursor.getLong(_cursorIndexOfTransferId);
            final UploadState _tmpState;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfState);
            _tmpState = TransferStateConverter.fromCode(_tmp);
            final String _tmpUri;
            _tmpUri = _cursor.getString(_cursorIndexOfUri);
            final ContainerId _tmpContainerId;
            final String _tmp_1;
            // A NULL column passes null into fromKey, mirroring how bind stores a null key as
            // NULL.
            if (_cursor.isNull(_cursorIndexOfContainerId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfContainerId);
            }
            _tmpContainerId = ContainerIdCodec.INSTANCE.fromKey(_tmp_1);
            final boolean _tmpDeleteAfterUpload;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDeleteAfterUpload);
            // Any nonzero value reads as true: 1 or 2 give true, 0 gives false.
            _tmpDeleteAfterUpload = _tmp_2 != 0;
            final Long _tmpDateHint;
            if (_cursor.isNull(_cursorIndexOfDateHint)) {
              _tmpDateHint = null;
            } else {
              _tmpDateHint = _cursor.getLong(_cursorIndexOfDateHint);
            }
            final int _tmpChunkSize;
            _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
            final String _tmpMd5Hash;
            _tmpMd5Hash = _cursor.getString(_cursorIndexOfMd5Hash);
            final String _tmpFilename;
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final Boolean _tmpAutoUpload;
            final Integer _tmp_3;
            // autoUpload stays nullable here: NULL gives null, 0 gives false and 1 gives true,
            // unlike observeDetailData, which reads it as a plain boolean.
            if (_cursor.isNull(_cursorIndexOfAutoUpload)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfAutoUpload);
            }
            _tmpAutoUpload = _tmp_3 == null ? null : _tmp_3 != 0;
            _result = new DirectTransferDetailData(_tmpTransferId,_tmpState,_tmpUri,_tmpContainerId,_tmpDeleteAfterUpload,_tmpDateHint,_tmpChunkSize,_tmpMd5Hash,_tmpFilename,_tmpFileSize,_tmpAutoUpload);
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
