/*
 * Stores and reads LocalMedia rows in the SQLite table local_media through Room. The write methods
 * (insert, update, deleteByStoreId) are suspend calls that CoroutinesRoom.execute runs, each in
 * its own transaction, using adapters and a shared statement built once in the constructor. The
 * Flow-returning queries are rebuilt by createFlow whenever local_media changes, and they turn
 * each cursor row into a LocalMedia by looking up the 17 columns by name. The two Cursor-returning
 * queries run at once on the calling thread, and the caller owns the cursor they return. Every
 * method uses the one db field.
 */
package app.media2;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalMediaDaoImpl implements LocalMediaDao {
  // The Room database that every adapter, shared statement, transaction and query in this class
  // runs against.
  private final RoomDatabase db;

  // Writes a whole entity with INSERT OR REPLACE, so inserting a LocalMedia whose store_id already
  // exists replaces that row instead of failing on the key.
  private final EntityInsertionAdapter<LocalMedia> __insertionAdapterOfLocalMedia;

  // Deletes by key: its statement binds only store_id, so the other fields of the entity passed in
  // do not affect which row goes.
  private final EntityDeletionOrUpdateAdapter<LocalMedia> __deletionAdapterOfLocalMedia;

  // Rewrites every column of the row whose store_id matches the entity's own store_id.
  private final EntityDeletionOrUpdateAdapter<LocalMedia> __updateAdapterOfLocalMedia;

  // One compiled DELETE statement, shared across calls to deleteByStoreId; each use must acquire
  // it and then release it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByStoreId;

  // Builds all four statement holders up front so that each later call only binds values and runs
  // them.
  public LocalMediaDaoImpl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    // Binds positions 1 to 17 in the same order as the column list in createQuery; reordering one
    // without the other would write values into the wrong columns.
    this.__insertionAdapterOfLocalMedia = new EntityInsertionAdapter<LocalMedia>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `local_media` (`store_id`,`md5_hash`,`relative_path`,`mime_type`,`filename`,`rotation`,`ts_changed`,`ts_created`,`width`,`height`,`file_size`,`lat`,`lon`,`duration`,`media_store_ts_added`,`media_store_gen_added`,`media_store_gen_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocalMedia entity) {
        // store_id is bound with bindLong from a primitive getter, so it can never be NULL here.
        statement.bindLong(1, entity.getStoreId());
        // The four text columns are bound with no null check, unlike the boxed fields below, so
        // callers must supply non-null strings.
        statement.bindString(2, entity.getMd5Hash());
        statement.bindString(3, entity.getRelativePath());
        statement.bindString(4, entity.getMimeType());
        statement.bindString(5, entity.getFilename());
        // Boxed fields are checked before binding because bindLong takes a primitive and unboxing
        // a null Integer would throw; a null rotation is stored as SQL NULL instead.
        if (entity.getRotation() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getRotation());
        }
        // Both timestamps, width, height and file size come from primitive getters and are always
        // bound as numbers.
        statement.bindLong(7, entity.getTsChangedSec());
        statement.bindLong(8, entity.getTsCreatedMillis());
        statement.bindLong(9, entity.getWidth());
        statement.bindLong(10, entity.getHeight());
        statement.bindLong(11, entity.getFileSize());
        // lat and lon are each checked on their own, so a row can hold one coordinate and NULL for
        // the other.
        if (entity.getLat() == null) {
          statement.bindNull(12);
        } else {
          statement.bindDouble(12, entity.getLat());
        }
        if (entity.getLon() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, entity.getLon());
        }
        // duration is a boxed value; when it is null, column 14 gets SQL NULL rather than 0.
        if (entity.getDuration() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getDuration());
        }
        // media_store_ts_added is primitive and always bound, while the two generation values
        // after it may be NULL.
        statement.bindLong(15, entity.getTsAddedMediaStore());
        if (entity.getGenerationAdded() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getGenerationAdded());
        }
        if (entity.getGenerationModified() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getGenerationModified());
        }
      }
    };
    // Room fills the single placeholder from the entity's key. For an entity with storeId 42, the
    // statement becomes DELETE ... WHERE store_id = 42.
    this.__deletionAdapterOfLocalMedia = new EntityDeletionOrUpdateAdapter<LocalMedia>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `local_media` WHERE `store_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocalMedia entity) {
        statement.bindLong(1, entity.getStoreId());
      }
    };
    // UPDATE OR ABORT makes a constraint conflict abort this statement and raise an error instead
    // of replacing another row.
    this.__updateAdapterOfLocalMedia = new EntityDeletionOrUpdateAdapter<LocalMedia>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The statement has 18 placeholders: 17 for the SET list in the same order as the insert,
        // plus one for the WHERE key.
        return "UPDATE OR ABORT `local_media` SET `store_id` = ?,`md5_hash` = ?,`relative_path` = ?,`mime_type` = ?,`filename` = ?,`rotation` = ?,`ts_changed` = ?,`ts_created` = ?,`width` = ?,`height` = ?,`file_size` = ?,`lat` = ?,`lon` = ?,`duration` = ?,`media_store_ts_added` = ?,`media_store_gen_added` = ?,`media_store_gen_modified` = ? WHERE `store_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocalMedia entity) {
        // Positions 1 to 17 mirror the insertion adapter's binding exactly, including the null
        // handling, so the two adapters stay in step column by column.
        statement.bindLong(1, entity.getStoreId());
        statement.bindString(2, entity.getMd5Hash());
        statement.bindString(3, entity.getRelativePath());
        statement.bindString(4, entity.getMimeType());
        statement.bindString(5, entity.getFilename());
        if (entity.getRotation() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getRotation());
        }
        statement.bindLong(7, entity.getTsChangedSec());
        statement.bindLong(8, entity.getTsCreatedMillis());
        statement.bindLong(9, entity.getWidth());
        statement.bindLong(10, entity.getHeight());
        statement.bindLong(11, entity.getFileSize());
        if (entity.getLat() == null) {
          statement.bindNull(12);
        } else {
          statement.bindDouble(12, entity.getLat());
        }
        if (entity.getLon() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, entity.getLon());
        }
        if (entity.getDuration() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getDuration());
        }
        statement.bindLong(15, entity.getTsAddedMediaStore());
        if (entity.getGenerationAdded() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getGenerationAdded());
        }
        if (entity.getGenerationModified() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getGenerationModified());
        }
        // The WHERE key is bound from the same getter as position 1, so store_id is rewritten with
        // its own value and cannot be changed through this adapter; an entity whose id has no row
        // matches nothing and changes nothing.
        statement.bindLong(18, entity.getStoreId());
      }
    };
    // SharedSQLiteStatement hands out one compiled statement while it is free; acquire and release
    // must always come in pairs.
    this.__preparedStmtOfDeleteByStoreId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the store_id placeholder is bound, and it is filled per call in deleteByStoreId.
        final String _query = "DELETE FROM local_media WHERE `store_id` = ?";
        return _query;
      }
    };
  }

  // The Object return suits a Kotlin suspend function: CoroutinesRoom.execute either suspends or
  // returns the result. The flag true asks for the transaction executor because the block opens a
  // transaction.
  @Override
  public Object insert(final LocalMedia l, final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is never reached, so endTransaction in the
        // finally rolls the write back instead of committing it.
        db.beginTransaction();
        try {
          // Because the insertion adapter uses INSERT OR REPLACE, a clash on the key replaces the
          // old row instead of throwing here.
          __insertionAdapterOfLocalMedia.insert(l);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the same way as insert: a suspend call on the transaction executor that returns Unit once
  // the transaction commits.
  @Override
  public Object update(final LocalMedia l, final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // handle returns the count of rows changed and that count is dropped, so an update that
          // matches no row finishes as normally as one that matches a row.
          __updateAdapterOfLocalMedia.handle(l);
          // Marking success only after handle returns means an abort raised by UPDATE OR ABORT
          // leaves the transaction unmarked, and endTransaction rolls it back.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes by key without needing a whole LocalMedia, using the shared statement rather than the
  // deletion adapter.
  @Override
  public Object deleteByStoreId(final String storeId,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired and bound before either try block, and the outer finally
        // releases it, so it goes back to the shared holder even when the delete or the
        // transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByStoreId.acquire();
        // The id arrives as a String and is bound as text into the store_id placeholder.
        _stmt.bindString(1, storeId);
        try {
          db.beginTransaction();
          try {
            // The count of deleted rows is dropped, so deleting an id that has no row is a quiet
            // no-op.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            // The transaction is ended inside the outer try, so it closes before the statement is
            // released.
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByStoreId.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns a cold Flow: createFlow runs call() on first collection and again each time Room's
  // invalidation tracker reports a change to any table named in the array, here only local_media.
  @Override
  public kotlinx.coroutines.flow.Flow<List<LocalMedia>> getAll() {
    // Newest first: rows are sorted by ts_created, highest value at the top.
    final String _sql = "SELECT * FROM local_media ORDER BY ts_created DESC";
    // A pooled query object with zero arguments. It is released in finalize rather than after the
    // first run because the Flow may rerun the same query many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means no transaction is opened around each read.
    return androidx.room.CoroutinesRoom.createFlow(db, false, new String[] {"local_media"}, new Callable<List<LocalMedia>>() {
      @Override
      @NonNull
      public List<LocalMedia> call() throws Exception {
        // Runs the query without copying the cursor and with no cancellation signal; the result is
        // read and closed within this call.
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          // Column indices are looked up by name once per run rather than once per row.
          // getColumnIndexOrThrow throws if a column is missing, so a schema change that drops or
          // renames one fails here.
          final int _cursorIndexOfStoreId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "store_id");
          final int _cursorIndexOfMd5Hash = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
          final int _cursorIndexOfRelativePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
          final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfFilename = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          final int _cursorIndexOfRotation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rotation");
          final int _cursorIndexOfTsChangedSec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ts_changed");
          final int _cursorIndexOfTsCreatedMillis = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ts_created");
          final int _cursorIndexOfWidth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfTsAddedMediaStore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_store_ts_added");
          final int _cursorIndexOfGenerationAdded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_store_gen_added");
          final int _cursorIndexOfGenerationModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_store_gen_modified");
          // The list is sized from getCount. An empty table still yields an empty list, never
          // null.
          final List<LocalMedia> _result = new ArrayList<LocalMedia>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row exactly once and
          // then stops.
          while (_cursor.moveToNext()) {
            final LocalMedia _item;
            final long _tmpStoreId;
            // Primitive fields are read straight from the cursor, with no NULL check.
            _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
            final String _tmpMd5Hash;
            _tmpMd5Hash = _cursor.getString(_cursorIndexOfMd5Hash);
            final String _tmpRelativePath;
            _tmpRelativePath = _cursor.getString(_cursorIndexOfRelativePath);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpFilename;
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
            final Integer _tmpRotation;
            // Nullable columns are tested with isNull first, so SQL NULL becomes a null Integer in
            // the entity instead of a number.
            if (_cursor.isNull(_cursorIndexOfRotation)) {
              _tmpRotation = null;
            } else {
              _tmpRotation = _cursor.getInt(_cursorIndexOfRotation);
            }
            final long _tmpTsChangedSec;
            _tmpTsChangedSec = _cursor.getLong(_cursorIndexOfTsChangedSec);
            final long _tmpTsCreatedMillis;
            _tmpTsCreatedMillis = _cursor.getLong(_cursorIndexOfTsCreatedMillis);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final Double _tmpLat;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLat = null;
            } else {
              // lat and lon are read as doubles, the type the insert adapter bound them with.
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            }
            final Double _tmpLon;
            if (_cursor.isNull(_cursorIndexOfLon)) {
              _tmpLon = null;
            } else {
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            }
            final Long _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              // duration is read as a long to match the Long field, while rotation and the
              // generation values use getInt.
              _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            }
            final long _tmpTsAddedMediaStore;
            _tmpTsAddedMediaStore = _cursor.getLong(_cursorIndexOfTsAddedMediaStore);
            final Integer _tmpGenerationAdded;
            if (_cursor.isNull(_cursorIndexOfGenerationAdded)) {
              _tmpGenerationAdded = null;
            } else {
              _tmpGenerationAdded = _cursor.getInt(_cursorIndexOfGenerationAdded);
            }
            final Integer _tmpGenerationModified;
            if (_cursor.isNull(_cursorIndexOfGenerationModified)) {
              _tmpGenerationModified = null;
            } else {
              _tmpGenerationModified = _cursor.getInt(_cursorIndexOfGenerationModified);
            }
            // The constructor arguments follow the column order of the table; this order must
            // match LocalMedia's constructor parameter by parameter.
            _item = new LocalMedia(_tmpStoreId,_tmpMd5Hash,_tmpRelativePath,_tmpMimeType,_tmpFilename,_tmpRotation,_tmpTsChangedSec,_tmpTsCreatedMillis,_tmpWidth,_tmpHeight,_tmpFileSize,_tmpLat,_tmpLon,_tmpDuration,_tmpTsAddedMediaStore,_tmpGenerationAdded,_tmpGenerationModified);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if a missing column or a failed read throws
          // partway through the rows.
          _cursor.close();
        }
      }

      // Hands the pooled query back to RoomSQLiteQuery only when this callable, and with it the
      // Flow, can no longer run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits every row whose relative_path equals the argument exactly, newest ts_created first, and
  // emits again whenever local_media changes.
  @Override
  public kotlinx.coroutines.flow.Flow<List<LocalMedia>> findByRelativePath(final String path) {
    // The comparison is plain =, so the path must match character for character; no pattern
    // matching applies.
    final String _sql = "SELECT * FROM local_media WHERE `relative_path` = ? ORDER BY ts_created DESC";
    // The 1 reserves a single argument slot in the pooled query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The path is bound once, when the Flow is built, and every rerun after an invalidation reuses
    // that same argument.
    _statement.bindString(_argIndex, path);
    return androidx.room.CoroutinesRoom.createFlow(db, false, new String[] {"local_media"}, new Callable<List<LocalMedia>>() {
      @Override
      @NonNull
      public List<LocalMedia> call() throws Exception {
        // From here the mapping follows getAll's: look up the column indices, read each row,
        // convert NULLs to null fields and close the cursor.
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfStoreId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "store_id");
          final int _cursorIndexOfMd5Hash = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
          final int _cursorIndexOfRelativePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
          final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfFilename = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          final int _cursorIndexOfRotation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rotation");
          final int _cursorIndexOfTsChangedSec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ts_changed");
          final int _cursorIndexOfTsCreatedMillis = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ts_created");
          final int _cursorIndexOfWidth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfTsAddedMediaStore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_store_ts_added");
          final int _cursorIndexOfGenerationAdded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_store_gen_added");
          final int _cursorIndexOfGenerationModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_store_gen_modified");
          // Sized from the number of matching rows. A path with no rows gives an empty list rather
          // than no emission.
          final List<LocalMedia> _result = new ArrayList<LocalMedia>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalMedia _item;
            final long _tmpStoreId;
            _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
            final String _tmpMd5Hash;
            _tmpMd5Hash = _cursor.getString(_cursorIndexOfMd5Hash);
            final String _tmpRelativePath;
            _tmpRelativePath = _cursor.getString(_cursorIndexOfRelativePath);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpFilename;
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
            final Integer _tmpRotation;
            if (_cursor.isNull(_cursorIndexOfRotation)) {
              _tmpRotation = null;
            } else {
              _tmpRotation = _cursor.getInt(_cursorIndexOfRotation);
            }
            final long _tmpTsChangedSec;
            _tmpTsChangedSec = _cursor.getLong(_cursorIndexOfTsChangedSec);
            final long _tmpTsCreatedMillis;
            _tmpTsCreatedMillis = _cursor.getLong(_cursorIndexOfTsCreatedMillis);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final Double _tmpLat;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            }
            final Double _tmpLon;
            if (_cursor.isNull(_cursorIndexOfLon)) {
              _tmpLon = null;
            } else {
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            }
            final Long _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            }
            final long _tmpTsAddedMediaStore;
            _tmpTsAddedMediaStore = _cursor.getLong(_cursorIndexOfTsAddedMediaStore);
            final Integer _tmpGenerationAdded;
            if (_cursor.isNull(_cursorIndexOfGenerationAdded)) {
              _tmpGenerationAdded = null;
            } else {
              _tmpGenerationAdded = _cursor.getInt(_cursorIndexOfGenerationAdded);
            }
            final Integer _tmpGenerationModified;
            if (_cursor.isNull(_cursorIndexOfGenerationModified)) {
              _tmpGenerationModified = null;
            } else {
              _tmpGenerationModified = _cursor.getInt(_cursorIndexOfGenerationModified);
            }
            // Each matching row becomes one new LocalMedia, added in the order of the query's
            // ORDER BY.
            _item = new LocalMedia(_tmpStoreId,_tmpMd5Hash,_tmpRelativePath,_tmpMimeType,_tmpFilename,_tmpRotation,_tmpTsChangedSec,_tmpTsCreatedMillis,_tmpWidth,_tmpHeight,_tmpFileSize,_tmpLat,_tmpLon,_tmpDuration,_tmpTsAddedMediaStore,_tmpGenerationAdded,_tmpGenerationModified);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases this Flow's own pooled query, separate from the ones held by the other Flows.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits rows whose ts_created is strictly greater than the argument, newest first, and refreshes
  // whenever local_media changes.
  @Override
  public kotlinx.coroutines.flow.Flow<List<LocalMedia>> findByDate(final String date) {
    // The > is strict, so a row whose ts_created equals the argument is left out.
    final String _sql = "SELECT * FROM local_media WHERE ts_created > ? ORDER BY ts_created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound as text with bindString, as given, without conversion in this method.
    _statement.bindString(_argIndex, date);
    return androidx.room.CoroutinesRoom.createFlow(db, false, new String[] {"local_media"}, new Callable<List<LocalMedia>>() {
      @Override
      @NonNull
      public List<LocalMedia> call() throws Exception {
        // Each rerun queries again with the same bound date, so rows that cross the bound only
        // show up after some change to local_media invalidates the Flow.
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfStoreId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "store_id");
          final int _cursorIndexOfMd5Hash = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
          final int _cursorIndexOfRelativePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
          final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfFilename = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          final int _cursorIndexOfRotation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rotation");
          final int _cursorIndexOfTsChangedSec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ts_changed");
          final int _cursorIndexOfTsCreatedMillis = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ts_created");
          final int _cursorIndexOfWidth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfTsAddedMediaStore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_store_ts_added");
          final int _cursorIndexOfGenerationAdded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_store_gen_added");
          final int _cursorIndexOfGenerationModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_store_gen_modified");
          // Each emission is a fresh list built from a new cursor, not a change applied to the
          // previous one.
          final List<LocalMedia> _result = new ArrayList<LocalMedia>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalMedia _item;
            final long _tmpStoreId;
            _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
            final String _tmpMd5Hash;
            _tmpMd5Hash = _cursor.getString(_cursorIndexOfMd5Hash);
            final String _tmpRelativePath;
            _tmpRelativePath = _cursor.getString(_cursorIndexOfRelativePath);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpFilename;
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
            final Integer _tmpRotation;
            if (_cursor.isNull(_cursorIndexOfRotation)) {
              _tmpRotation = null;
            } else {
              _tmpRotation = _cursor.getInt(_cursorIndexOfRotation);
            }
            final long _tmpTsChangedSec;
            _tmpTsChangedSec = _cursor.getLong(_cursorIndexOfTsChangedSec);
            final long _tmpTsCreatedMillis;
            _tmpTsCreatedMillis = _cursor.getLong(_cursorIndexOfTsCreatedMillis);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final Double _tmpLat;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            }
            final Double _tmpLon;
            if (_cursor.isNull(_cursorIndexOfLon)) {
              _tmpLon = null;
            } else {
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            }
            final Long _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            }
            final long _tmpTsAddedMediaStore;
            _tmpTsAddedMediaStore = _cursor.getLong(_cursorIndexOfTsAddedMediaStore);
            final Integer _tmpGenerationAdded;
            if (_cursor.isNull(_cursorIndexOfGenerationAdded)) {
              _tmpGenerationAdded = null;
            } else {
              _tmpGenerationAdded = _cursor.getInt(_cursorIndexOfGenerationAdded);
            }
            final Integer _tmpGenerationModified;
            if (_cursor.isNull(_cursorIndexOfGenerationModified)) {
              _tmpGenerationModified = null;
            } else {
              _tmpGenerationModified = _cursor.getInt(_cursorIndexOfGenerationModified);
            }
            // Builds the entity with the same argument order as the other Flow queries, so any
            // change to LocalMedia's constructor has to be made in all of them.
            _item = new LocalMedia(_tmpStoreId,_tmpMd5Hash,_tmpRelativePath,_tmpMimeType,_tmpFilename,_tmpRotation,_tmpTsChangedSec,_tmpTsCreatedMillis,_tmpWidth,_tmpHeight,_tmpFileSize,_tmpLat,_tmpLon,_tmpDuration,_tmpTsAddedMediaStore,_tmpGenerationAdded,_tmpGenerationModified);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is held as long as the Flow is reachable, since any later rerun needs
        // its bound argument.
        _statement.release();
      }
    });
  }

  // Emits rows whose filename and file_size both match. For filename "a.jpg" and size 2048, a row
  // named "a.jpg" of size 4096 is left out.
  @Override
  public kotlinx.coroutines.flow.Flow<List<LocalMedia>> findByFilenameAndSize(final String filename, final long size) {
    // There is no ORDER BY here, so SQLite does not guarantee any particular order of rows in the
    // list.
    final String _sql = "SELECT * FROM local_media WHERE filename = ? AND file_size = ?";
    // Two argument slots: the text filename goes in slot 1 and the numeric size in slot 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, filename);
    _argIndex = 2;
    // size is bound with bindLong, the same way file_size is written by the insert adapter.
    _statement.bindLong(_argIndex, size);
    return androidx.room.CoroutinesRoom.createFlow(db, false, new String[] {"local_media"}, new Callable<List<LocalMedia>>() {
      @Override
      @NonNull
      public List<LocalMedia> call() throws Exception {
        // Runs under the same invalidation rule as the other Flows: any write to local_media
        // reruns this query, even one that touches no matching row.
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfStoreId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "store_id");
          final int _cursorIndexOfMd5Hash = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
          final int _cursorIndexOfRelativePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
          final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfFilename = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          final int _cursorIndexOfRotation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rotation");
          final int _cursorIndexOfTsChangedSec = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ts_changed");
          final int _cursorIndexOfTsCreatedMillis = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ts_created");
          final int _cursorIndexOfWidth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfTsAddedMediaStore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_store_ts_added");
          final int _cursorIndexOfGenerationAdded = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_store_gen_added");
          final int _cursorIndexOfGenerationModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "media_store_gen_modified");
          // An empty match gives an empty list, so callers checking for a known file get an
          // emission either way.
          final List<LocalMedia> _result = new ArrayList<LocalMedia>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalMedia _item;
            final long _tmpStoreId;
            _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
            final String _tmpMd5Hash;
            _tmpMd5Hash = _cursor.getString(_cursorIndexOfMd5Hash);
            final String _tmpRelativePath;
            _tmpRelativePath = _cursor.getString(_cursorIndexOfRelativePath);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpFilename;
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
            final Integer _tmpRotation;
            if (_cursor.isNull(_cursorIndexOfRotation)) {
              _tmpRotation = null;
            } else {
              _tmpRotation = _cursor.getInt(_cursorIndexOfRotation);
            }
            final long _tmpTsChangedSec;
            _tmpTsChangedSec = _cursor.getLong(_cursorIndexOfTsChangedSec);
            final long _tmpTsCreatedMillis;
            _tmpTsCreatedMillis = _cursor.getLong(_cursorIndexOfTsCreatedMillis);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final Double _tmpLat;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            }
            final Double _tmpLon;
            if (_cursor.isNull(_cursorIndexOfLon)) {
              _tmpLon = null;
            } else {
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            }
            final Long _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            }
            final long _tmpTsAddedMediaStore;
            _tmpTsAddedMediaStore = _cursor.getLong(_cursorIndexOfTsAddedMediaStore);
            final Integer _tmpGenerationAdded;
            if (_cursor.isNull(_cursorIndexOfGenerationAdded)) {
              _tmpGenerationAdded = null;
            } else {
              _tmpGenerationAdded = _cursor.getInt(_cursorIndexOfGenerationAdded);
            }
            final Integer _tmpGenerationModified;
            if (_cursor.isNull(_cursorIndexOfGenerationModified)) {
              _tmpGenerationModified = null;
            } else {
              _tmpGenerationModified = _cursor.getInt(_cursorIndexOfGenerationModified);
            }
            // One entity per matching row; several rows can share a filename and size, so the list
            // can hold more than one entry.
            _item = new LocalMedia(_tmpStoreId,_tmpMd5Hash,_tmpRelativePath,_tmpMimeType,_tmpFilename,_tmpRotation,_tmpTsChangedSec,_tmpTsCreatedMillis,_tmpWidth,_tmpHeight,_tmpFileSize,_tmpLat,_tmpLon,_tmpDuration,_tmpTsAddedMediaStore,_tmpGenerationAdded,_tmpGenerationModified);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the two-argument pooled query once the callable is no longer reachable.
        _statement.release();
      }
    });
  }

  // Runs the query at once on the calling thread and returns the open cursor. The caller must
  // close it, and it does not refresh when the table changes.
  @Override
  public Cursor getAllCursor() {
    // Same SQL and ordering as getAll, but returned as a raw cursor instead of mapped LocalMedia
    // objects.
    final String _sql = "SELECT * FROM local_media ORDER BY ts_created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // db.query returns the cursor still open, with its rows not yet read.
    final Cursor _cursor = db.query(_statement);
    return _cursor;
  }

  // Same as getAllCursor except that rows are sorted by store_id ascending, giving a stable key
  // order instead of newest first.
  @Override
  public Cursor queryAllCursor() {
    final String _sql = "SELECT * FROM local_media ORDER BY store_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    return _cursor;
  }

  // Returns an empty list because every column here maps to a string, a number or a boxed number,
  // so no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
