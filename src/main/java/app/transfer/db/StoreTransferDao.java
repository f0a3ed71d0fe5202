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

import w3.j_2;
import w3.r_2;
import w3.u_2;
import y3.a_2;
import y3.b_2;

/**
 * Room-style DAO for the uploads_store table and the StoreTransferDisplayData and
 * StoreTransferDetailData views, with reads exposed as observable streams.
 */
public final class StoreTransferDao extends StoreTransferDataSource {
  private final r_2 __db;

  private final j_2<UploadsStore> __insertionAdapterOfUploadsStore;

  public StoreTransferDao(@NonNull final r_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadsStore = new j_2<UploadsStore>(__db) {
      @Override
      @NonNull
      protected String e() {
        // Same upload fields as the direct table, but keyed by store_id instead of uri, md5,
        // filename and size. Placeholders bind by position in this column order.
        return "INSERT OR REPLACE INTO `uploads_store` (`transfer_id`,`store_id`,`date_hint`,`auto_upload`,`delete_after_upload`,`announced`,`container_id`,`chunk_size`,`chunks_transferred`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(@NonNull final A3.k_2 statement, @NonNull final UploadsStore entity) {
        // Placeholder 1 is the transfer id and 2 is the store id. The UploadData fields follow
        // from position 3 onward.
        statement.a0(1, entity.b());
        statement.a0(2, entity.a());
        final UploadData _tmpEntity = entity.c();
        // A missing date hint is stored as SQL NULL and comes back as a null Long in the detail
        // query.
        if (_tmpEntity.e() == null) {
          statement.H0(3);
        } else {
          statement.a0(3, _tmpEntity.e());
        }
        final int _tmp = _tmpEntity.g() ? 1 : 0;
        statement.a0(4, _tmp);
        final int _tmp_1 = _tmpEntity.f() ? 1 : 0;
        statement.a0(5, _tmp_1);
        final int _tmp_2 = _tmpEntity.a() ? 1 : 0;
        statement.a0(6, _tmp_2);
        // A container id that encodes to null is stored as SQL NULL, and fromKey must accept that
        // null on the way back.
        final String _tmp_3 = ContainerIdCodec.INSTANCE.toKey(_tmpEntity.d());
        if (_tmp_3 == null) {
          statement.H0(7);
        } else {
          statement.c(7, _tmp_3);
        }
        statement.a0(8, _tmpEntity.b());
        statement.a0(9, _tmpEntity.c());
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final UploadsStore uploads) {
    // The insert runs inside a transaction that is always ended in the finally block. It is kept
    // only if the call before the finally is reached, so a failed insert leaves no row.
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfUploadsStore.j(uploads);
      __db.E();
    } finally {
      __db.i();
    }
  }

  @Override
  public ne.f_2<List<StoreTransferDisplayData>> observeDisplayData() {
    final String _sql = "SELECT * FROM StoreTransferDisplayData";
    final u_2 _statement = u_2.a(_sql, 0);
    // The stream re-queries whenever StoreTransferDisplayData changes. An empty result gives an
    // empty list.
    return androidx.room.a_2.a(__db, false, new String[] {"StoreTransferDisplayData"}, new Callable<List<StoreTransferDisplayData>>() {
      @Override
      @NonNull
      public List<StoreTransferDisplayData> call() {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTransferId = a_2.d(_cursor, "transferId");
          final int _cursorIndexOfState = a_2.d(_cursor, "state");
          final int _cursorIndexOfProgress = a_2.d(_cursor, "progress");
          final int _cursorIndexOfStoreId = a_2.d(_cursor, "storeId");
          final int _cursorIndexOfFilename = a_2.d(_cursor, "filename");
          final List<StoreTransferDisplayData> _result = new ArrayList<StoreTransferDisplayData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final StoreTransferDisplayData _item;
            final long _tmpTransferId;
            _tmpTransferId = _cursor.getLong(_cursorIndexOfTransferId);
            final UploadState _tmpState;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfState);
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
          _cursor.close();
        }
      }

      // Releases the query once the callable is no longer referenced.
      @Override
      protected void finalize() {
        _statement.i();
      }
    });
  }

  @Override
  public ne.f_2<StoreTransferDetailData> observeDetailData(final long id) {
    // The id is bound once, before the stream exists, so every re-run looks up the same transfer.
    final String _sql = "SELECT * from StoreTransferDetailData where transferId = ?";
    final u_2 _statement = u_2.a(_sql, 1);
    int _argIndex = 1;
    _statement.a0(_argIndex, id);
    return androidx.room.a_2.a(__db, false, new String[] {"StoreTransferDetailData"}, new Callable<StoreTransferDetailData>() {
      @Override
      public StoreTransferDetailData call() {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTransferId = a_2.d(_cursor, "transferId");
          final int _cursorIndexOfState = a_2.d(_cursor, "state");
          final int _cursorIndexOfStoreId = a_2.d(_cursor, "storeId");
          final int _cursorIndexOfContainerId = a_2.d(_cursor, "containerId");
          final int _cursorIndexOfDeleteAfterUpload = a_2.d(_cursor, "deleteAfterUpload");
          final int _cursorIndexOfDateHint = a_2.d(_cursor, "dateHint");
          final int _cursorIndexOfChunkSize = a_2.d(_cursor, "chunkSize");
          final int _cursorIndexOfAutoUpload = a_2.d(_cursor, "autoUpload");
          final int _cursorIndexOfMd5Hash = a_2.d(_cursor, "md5Hash");
          final int _cursorIndexOfFilename = a_2.d(_cursor, "filename");
          final int _cursorIndexOfFileSize = a_2.d(_cursor, "fileSize");
          final StoreTransferDetailData _result;
          // Only the first matching row is used. When no row matches, the stream emits null.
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
            if (_cursor.isNull(_cursorIndexOfContainerId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfContainerId);
            }
            _tmpContainerId = ContainerIdCodec.INSTANCE.fromKey(_tmp_1);
            final boolean _tmpDeleteAfterUpload;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDeleteAfterUpload);
            _tmpDeleteAfterUpload = _tmp_2 != 0;
            final Long _tmpDateHint;
            if (_cursor.isNull(_cursorIndexOfDateHint)) {
              _tmpDateHint = null;
            } else {
              _tmpDateHint = _cursor.getLong(_cursorIndexOfDateHint);
            }
            final int _tmpChunkSize;
            _tmpChunkSize = _cursor.getInt(_cursorIndexOfChunkSize);
            // Unlike the direct detail query, autoUpload is read here without a NULL check. A NULL
            // stored value would read as 0 and therefore become false.
            final boolean _tmpAutoUpload;
            final int _tmp_3;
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
        _statement.i();
      }
    });
  }
}
