/*
 * Stores and reads recent search queries with Room. Insert and trim run as write transactions
 * through CoroutinesRoom, and getRecent runs as a cancellable read; each suspends its caller until
 * it is done. The constructor builds the insert and delete statements once, and every call reuses
 * them. getRecent orders rows newest first, the same order that trim keeps.
 */
package history;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.history.HistoryDao;
import app.history.SearchHistoryEntity;
import de.obberix.myphotos.db.DateTimeText;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of HistoryDao over the table `searchHistory` (id, query, date_time). The
 * date_time column holds ISO-8601 text, so ordering by it is ordering by time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDaoImpl implements HistoryDao {
  private final RoomDatabase __db;

  // Holds the INSERT; OR REPLACE means a row clashing on a unique key, such as an existing id, is
  // removed and the new one is written.
  private final EntityInsertionAdapter<SearchHistoryEntity> __insertionAdapterOfSearchHistoryEntity;

  // One DELETE statement shared by all trim calls; acquire and release hand it to one caller at a
  // time.
  private final SharedSQLiteStatement __preparedStmtOfTrim;

  public HistoryDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistoryEntity = new EntityInsertionAdapter<SearchHistoryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns the next id.
        return "INSERT OR REPLACE INTO `searchHistory` (`id`,`query`,`date_time`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SearchHistoryEntity entity) {
        // Positions 1 to 3 follow the column list of the INSERT above; if one is reordered, values
        // land in the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getQuery());
        // getRecent parses this text back with DateTimeText.fromText, so the two conversions must
        // stay inverse.
        statement.bindString(3, DateTimeText.toText(entity.getDateTime()));
      }
    };
    this.__preparedStmtOfTrim = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Keeps the limit newest rows and deletes the rest: with 12 rows and limit 10, the 2
        // oldest go; limit 0 empties the table; a negative limit sets no bound in SQLite, so
        // nothing is deleted.
        return "DELETE FROM searchHistory WHERE id NOT IN (SELECT id FROM searchHistory ORDER BY date_time DESC LIMIT ?)";
      }
    };
  }

  @Override
  public Object insert(final SearchHistoryEntity entity, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, endTransaction runs without setTransactionSuccessful and the insert is
        // rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSearchHistoryEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object trim(final int limit, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfTrim.acquire();
        _stmt.bindLong(1, limit);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released in the outer finally, so the shared statement is returned even when the
          // delete or the transaction fails.
          __preparedStmtOfTrim.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getRecent(final int limit, final Continuation<? super List<SearchHistoryEntity>> $completion) {
    final String _sql = "SELECT * FROM searchHistory ORDER BY date_time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, limit);
    // false means a plain read, not a transaction; the cancellation signal lets cancelling the
    // coroutine abort the running query.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<SearchHistoryEntity>>() {
      @Override
      @NonNull
      public List<SearchHistoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
          final List<SearchHistoryEntity> _result = new ArrayList<SearchHistoryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
            final OffsetDateTime _tmpDateTime = DateTimeText.fromText(_cursor.getString(_cursorIndexOfDateTime));
            _result.add(new SearchHistoryEntity(_tmpId, _tmpQuery, _tmpDateTime));
          }
          return _result;
        } finally {
          // Both run even if reading a row throws; the query object goes back to Room's pool for
          // reuse.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
