/*
 * Maps each TransferDao call onto SQL against the transfers table and runs it through
 * CoroutinesRoom, so the caller suspends while the query runs. The constructor prepares one
 * insertion adapter and six shared write statements. Every update or delete method only supplies a
 * Binder that fills in its statement's arguments and hands both to executeUpdate, which acquires,
 * binds, executes in a transaction and releases. The one read, getUploadId, acquires a pooled
 * query per call and releases it together with its cursor.
 */
package transfer;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.transfer.db.ProgressUpdate;
import app.transfer.db.StateUpdate;
import app.transfer.db.UploadIdForTransferUpdate;
import app.transfer2.TransferDao;
import app.transfer2.TransferData;
import app.transfer2.TransferEntity;
import app.transfer2.TransferStateConverter;
import de.obberix.myphotos.db.DateTimeText;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of TransferDao over the table `transfers` (id, transfer_state, error_code,
 * retry_count, date_time_added, priority, progress, upload_id). States are stored as the codes of
 * TransferStateConverter, the time added as ISO-8601 text.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TransferDaoImpl implements TransferDao {
  private final RoomDatabase __db;

  // Fills the eight placeholders of its INSERT in column order for each entity passed to insert.
  private final EntityInsertionAdapter<TransferEntity> __insertionAdapterOfTransferEntity;

  // Each shared statement is reused while no other caller holds it; executeUpdate acquires and
  // releases them.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTransfer;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

  // Sets only upload_id of one row; applyUpdate runs it.
  private final SharedSQLiteStatement __preparedStmtOfApplyUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfClearFinished;

  // Only prepares the statements; none of their SQL is compiled until a statement is first
  // acquired.
  public TransferDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransferEntity = new EntityInsertionAdapter<TransferEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A transfer id of 0 becomes NULL, so SQLite assigns the next id.
        return "INSERT OR ABORT INTO `transfers` (`id`,`transfer_state`,`error_code`,`retry_count`,`date_time_added`,`priority`,`progress`,`upload_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final TransferEntity entity) {
        // Any id other than 0 is stored as given rather than assigned by SQLite.
        statement.bindLong(1, entity.getTransferId());
        final TransferData _tmpTransferData = entity.getTransferData();
        statement.bindLong(2, TransferStateConverter.toCode(_tmpTransferData.getTransferState()));
        // error_code is nullable: a missing code is written as SQL NULL rather than unboxed.
        if (_tmpTransferData.getErrorCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmpTransferData.getErrorCode());
        }
        statement.bindLong(4, _tmpTransferData.getRetryCount());
        statement.bindString(5, DateTimeText.toText(_tmpTransferData.getDateTimeAdded()));
        statement.bindLong(6, _tmpTransferData.getPriority());
        statement.bindLong(7, _tmpTransferData.getProgress());
        statement.bindString(8, _tmpTransferData.getUploadId());
      }
    };
    this.__preparedStmtOfDeleteTransfer = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM transfers WHERE id = ?";
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE transfers SET transfer_state = ?, error_code = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE transfers SET progress = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfApplyUpdate = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE transfers SET upload_id = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM transfers";
      }
    };
    this.__preparedStmtOfClearFinished = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM transfers WHERE transfer_state = ?";
      }
    };
  }

  @Override
  public Object insert(final TransferEntity entity, final Continuation<? super Long> $completion) {
    // true picks Room's transaction executor; the transaction itself is opened by the begin and
    // end calls below.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the rowid that executeInsert reports for the new row.
          final Long _result = __insertionAdapterOfTransferEntity.insertAndReturnId(entity);
          // Without this call the endTransaction in finally rolls the insert back, so an exception
          // thrown above undoes the write.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getUploadId(final long id, final Continuation<? super String> $completion) {
    final String _sql = "SELECT upload_id FROM transfers WHERE id = ?";
    // Takes a pooled query with room for one argument; the finally below gives it back once the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // false keeps the read on the query executor, and the cancellation signal lets a cancelled
    // coroutine stop the query.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<String>() {
      @Override
      public String call() throws Exception {
        // maybeCopy is false, so the live cursor is read and closed within this call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // No row, or a NULL value, gives null.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            return _cursor.getString(0);
          }
          return null;
        } finally {
          // The cursor closes before the query returns to the pool, whether or not the read
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteTransfer(final long transferId, final Continuation<? super Unit> $completion) {
    // Deleting an id with no row changes nothing and does not fail.
    return executeUpdate(__preparedStmtOfDeleteTransfer, new Binder() {
      @Override
      public void bind(final SupportSQLiteStatement statement) {
        statement.bindLong(1, transferId);
      }
    }, $completion);
  }

  @Override
  public Object updateState(final StateUpdate state, final Continuation<? super Unit> $completion) {
    return executeUpdate(__preparedStmtOfUpdateState, new Binder() {
      @Override
      public void bind(final SupportSQLiteStatement statement) {
        // State code, then the error code or NULL, then the id, in the order of the SET and WHERE
        // placeholders.
        statement.bindLong(1, TransferStateConverter.toCode(state.getState()));
        if (state.getErrorCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, state.getErrorCode());
        }
        statement.bindLong(3, state.getTransferId());
      }
    }, $completion);
  }

  @Override
  public Object updateProgress(final ProgressUpdate progress, final Continuation<? super Unit> $completion) {
    return executeUpdate(__preparedStmtOfUpdateProgress, new Binder() {
      @Override
      public void bind(final SupportSQLiteStatement statement) {
        statement.bindLong(1, progress.getProgress());
        statement.bindLong(2, progress.getTransferId());
      }
    }, $completion);
  }

  @Override
  public Object applyUpdate(final UploadIdForTransferUpdate update, final Continuation<? super Unit> $completion) {
    return executeUpdate(__preparedStmtOfApplyUpdate, new Binder() {
      @Override
      public void bind(final SupportSQLiteStatement statement) {
        statement.bindString(1, update.getUploadId());
        statement.bindLong(2, update.getTransferId());
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // DELETE FROM transfers has no placeholders, so the binder binds nothing and every row goes.
    return executeUpdate(__preparedStmtOfDeleteAll, new Binder() {
      @Override
      public void bind(final SupportSQLiteStatement statement) {
      }
    }, $completion);
  }

  @Override
  public Object clearFinished(final Continuation<? super Unit> $completion) {
    return executeUpdate(__preparedStmtOfClearFinished, new Binder() {
      @Override
      public void bind(final SupportSQLiteStatement statement) {
        // Only rows whose state code equals Finished's code are deleted; rows in any other state
        // stay.
        statement.bindLong(1, TransferStateConverter.toCode(app.transfer.UploadState.Finished.INSTANCE));
      }
    }, $completion);
  }

  /** Binds the arguments of a shared write statement. */
  private interface Binder {
    void bind(SupportSQLiteStatement statement);
  }

  /**
   * Runs one shared write statement in a transaction; the statement is handed back even when the
   * write throws.
   */
  private Object executeUpdate(final SharedSQLiteStatement sharedStatement, final Binder binder,
      final Continuation<? super Unit> $completion) {
    // Writes run on Room's transaction executor, as insert does.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the cached statement when no other caller holds it, or compiles a
        // fresh one; release below takes either back.
        final SupportSQLiteStatement _stmt = sharedStatement.acquire();
        binder.bind(_stmt);
        try {
          __db.beginTransaction();
          try {
            // The count of changed rows is dropped, so a write that matches no row finishes like
            // any other.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          sharedStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // This DAO needs no converters provided to it: TransferStateConverter and DateTimeText are
  // called directly.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
