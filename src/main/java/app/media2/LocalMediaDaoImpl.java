package app.media2;

import A3.k_2;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import w3.i_2;
import w3.j_2;
import w3.r_2;
import w3.u_2;
import w3.x_2;

/**
 * Every statement here targets the single table `local_media`, and its column names must match the
 * names read back in the query methods below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalMediaDaoImpl implements LocalMediaDao {
  // All adapters, the prepared delete and every query share this one database handle, which is set
  // once in the constructor.
  private final r_2 db;

  private final j_2<LocalMedia> __insertionAdapterOfLocalMedia;

  private final i_2<LocalMedia> __deletionAdapterOfLocalMedia;

  private final i_2<LocalMedia> __updateAdapterOfLocalMedia;

  private final x_2 __preparedStmtOfDeleteByStoreId;

  // All write statements are built here, once per DAO instance, and reused for every insert,
  // update and delete call.
  public LocalMediaDaoImpl(@NonNull final r_2 __db) {
    this.db = __db;
    this.__insertionAdapterOfLocalMedia = new j_2<LocalMedia>(__db) {
      @Override
      @NonNull
      protected String e() {
        // On a uniqueness conflict the existing row is replaced instead of the insert failing. The
        // column list has 17 entries and 17 placeholders, in the same order as the binding indices
        // below.
        return "INSERT OR REPLACE INTO `local_media` (`store_id`,`md5_hash`,`relative_path`,`mime_type`,`filename`,`rotation`,`ts_changed`,`ts_created`,`width`,`height`,`file_size`,`lat`,`lon`,`duration`,`media_store_ts_added`,`media_store_gen_added`,`media_store_gen_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(@NonNull final k_2 statement, @NonNull final LocalMedia entity) {
        // Binding indices are 1-based and follow the column list above. Adding, removing or
        // reordering a column means renumbering every bind after it, or the values land in the
        // wrong columns.
        statement.a0(1, entity.getStoreId());
        statement.c(2, entity.getMd5Hash());
        statement.c(3, entity.getRelativePath());
        statement.c(4, entity.getMimeType());
        statement.c(5, entity.getFilename());
        // Rotation, lat, lon, duration and both generation values may be null, so each takes its
        // own branch and a null field is stored as SQL NULL. The other fields are bound without a
        // null check.
        if (entity.getRotation() == null) {
          statement.H0(6);
        } else {
          statement.a0(6, entity.getRotation());
        }
        statement.a0(7, entity.getTsChangedSec());
        statement.a0(8, entity.getTsCreatedMillis());
        statement.a0(9, entity.getWidth());
        statement.a0(10, entity.getHeight());
        statement.a0(11, entity.getFileSize());
        if (entity.getLat() == null) {
          statement.H0(12);
        } else {
          statement.K(12, entity.getLat());
        }
        if (entity.getLon() == null) {
          statement.H0(13);
        } else {
          statement.K(13, entity.getLon());
        }
        if (entity.getDuration() == null) {
          statement.H0(14);
        } else {
          statement.a0(14, entity.getDuration());
        }
        statement.a0(15, entity.getTsAddedMediaStore());
        if (entity.getGenerationAdded() == null) {
          statement.H0(16);
        } else {
          statement.a0(16, entity.getGenerationAdded());
        }
        if (entity.getGenerationModified() == null) {
          statement.H0(17);
        } else {
          statement.a0(17, entity.getGenerationModified());
        }
      }
    };
    // This adapter deletes by `store_id` only, so no other field of the passed entity affects
    // which row is removed.
    this.__deletionAdapterOfLocalMedia = new i_2<LocalMedia>(__db) {
      @Override
      @NonNull
      protected String e() {
        return "DELETE FROM `local_media` WHERE `store_id` = ?";
      }

      @Override
      protected void i(@NonNull final k_2 statement, @NonNull final LocalMedia entity) {
        statement.a0(1, entity.getStoreId());
      }
    };
    // UPDATE OR ABORT stops the statement on a constraint conflict rather than replacing rows. The
    // row is found by `store_id` in the WHERE clause.
    this.__updateAdapterOfLocalMedia = new i_2<LocalMedia>(__db) {
      @Override
      @NonNull
      protected String e() {
        return "UPDATE OR ABORT `local_media` SET `store_id` = ?,`md5_hash` = ?,`relative_path` = ?,`mime_type` = ?,`filename` = ?,`rotation` = ?,`ts_changed` = ?,`ts_created` = ?,`width` = ?,`height` = ?,`file_size` = ?,`lat` = ?,`lon` = ?,`duration` = ?,`media_store_ts_added` = ?,`media_store_gen_added` = ?,`media_store_gen_modified` = ? WHERE `store_id` = ?";
      }

      @Override
      protected void i(@NonNull final k_2 statement, @NonNull final LocalMedia entity) {
        // Indices 1 to 17 must stay in the same order as the SET list, which matches the insert
        // column order.
        statement.a0(1, entity.getStoreId());
        statement.c(2, entity.getMd5Hash());
        statement.c(3, entity.getRelativePath());
        statement.c(4, entity.getMimeType());
        statement.c(5, entity.getFilename());
        if (entity.getRotation() == null) {
          statement.H0(6);
        } else {
          statement.a0(6, entity.getRotation());
        }
        statement.a0(7, entity.getTsChangedSec());
        statement.a0(8, entity.getTsCreatedMillis());
        statement.a0(9, entity.getWidth());
        statement.a0(10, entity.getHeight());
        statement.a0(11, entity.getFileSize());
        if (entity.getLat() == null) {
          statement.H0(12);
        } else {
          statement.K(12, entity.getLat());
        }
        if (entity.getLon() == null) {
          statement.H0(13);
        } else {
          statement.K(13, entity.getLon());
        }
        if (entity.getDuration() == null) {
          statement.H0(14);
        } else {
          statement.a0(14, entity.getDuration());
        }
        statement.a0(15, entity.getTsAddedMediaStore());
        if (entity.getGenerationAdded() == null) {
          statement.H0(16);
        } else {
          statement.a0(16, entity.getGenerationAdded());
        }
        if (entity.getGenerationModified() == null) {
          statement.H0(17);
        } else {
          statement.a0(17, entity.getGenerationModified());
        }
        // The 18th placeholder is the WHERE key. It takes the same `store_id` as index 1, so an
        // update rewrites the matched row's other columns and leaves its `store_id` as it is.
        statement.a0(18, entity.getStoreId());
      }
    };
    // This statement is prepared once and handed out again for each deleteByStoreId call. Its text
    // is the same as the deletion adapter's, but it takes the id as a bare value instead of an
    // entity.
    this.__preparedStmtOfDeleteByStoreId = new x_2(__db) {
      @Override
      @NonNull
      public String e() {
        final String _query = "DELETE FROM local_media WHERE `store_id` = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final LocalMedia l, final Continuation<? super Unit> continuation) {
    return androidx.room.a_2.c(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The insert runs between an opening and a closing call on db. The closing call sits in
        // finally, so it runs even if the insert throws. The call after the insert is skipped when
        // the insert throws.
        db.e();
        try {
          __insertionAdapterOfLocalMedia.j(l);
          db.E();
          return Unit.a;
        } finally {
          db.i();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final LocalMedia l, final Continuation<? super Unit> continuation) {
    return androidx.room.a_2.c(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.e();
        try {
          __updateAdapterOfLocalMedia.j(l);
          db.E();
          return Unit.a;
        } finally {
          db.i();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByStoreId(final String storeId,
      final Continuation<? super Unit> continuation) {
    return androidx.room.a_2.c(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is taken before the write block and handed back in the outer finally. That
        // way it returns even when the execution or the inner closing call throws.
        final k_2 _stmt = __preparedStmtOfDeleteByStoreId.b();
        _stmt.c(1, storeId);
        try {
          db.e();
          try {
            // The inner finally makes the closing call on db whether or not the delete succeeds.
            // Deleting an id with no matching row simply affects nothing.
            _stmt.B();
            db.E();
            return Unit.a;
          } finally {
            db.i();
          }
        } finally {
          __preparedStmtOfDeleteByStoreId.h(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public ne.f_2<List<LocalMedia>> getAll() {
    final String _sql = "SELECT * FROM local_media ORDER BY ts_created DESC";
    // There are no placeholders, so the argument count is 0. It must always equal the number of
    // `?` in the SQL.
    final u_2 _statement = u_2.a(_sql, 0);
    // The string array names `local_media` as the only table this query reads.
    return androidx.room.a_2.a(db, false, new String[] {"local_media"}, new Callable<List<LocalMedia>>() {
      @Override
      @NonNull
      public List<LocalMedia> call() throws Exception {
        // Columns are looked up by name below, not by position, so the column order of `SELECT *`
        // does not matter. Each name must match a real column.
        final Cursor _cursor = y3.b_2.c(db, _statement, false, null);
        try {
          final int _cursorIndexOfStoreId = y3.a_2.d(_cursor, "store_id");
          final int _cursorIndexOfMd5Hash = y3.a_2.d(_cursor, "md5_hash");
          final int _cursorIndexOfRelativePath = y3.a_2.d(_cursor, "relative_path");
          final int _cursorIndexOfMimeType = y3.a_2.d(_cursor, "mime_type");
          final int _cursorIndexOfFilename = y3.a_2.d(_cursor, "filename");
          final int _cursorIndexOfRotation = y3.a_2.d(_cursor, "rotation");
          final int _cursorIndexOfTsChangedSec = y3.a_2.d(_cursor, "ts_changed");
          final int _cursorIndexOfTsCreatedMillis = y3.a_2.d(_cursor, "ts_created");
          final int _cursorIndexOfWidth = y3.a_2.d(_cursor, "width");
          final int _cursorIndexOfHeight = y3.a_2.d(_cursor, "height");
          final int _cursorIndexOfFileSize = y3.a_2.d(_cursor, "file_size");
          final int _cursorIndexOfLat = y3.a_2.d(_cursor, "lat");
          final int _cursorIndexOfLon = y3.a_2.d(_cursor, "lon");
          final int _cursorIndexOfDuration = y3.a_2.d(_cursor, "duration");
          final int _cursorIndexOfTsAddedMediaStore = y3.a_2.d(_cursor, "media_store_ts_added");
          final int _cursorIndexOfGenerationAdded = y3.a_2.d(_cursor, "media_store_gen_added");
          final int _cursorIndexOfGenerationModified = y3.a_2.d(_cursor, "media_store_gen_modified");
          // The list is presized to the row count. An empty table yields an empty list, never
          // null.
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
            // Nullable columns are checked with isNull first, so a stored NULL comes back as null
            // rather than a primitive default such as 0.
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
            // The constructor arguments follow the same field order as the insert bindings.
            // Changing one order without the other silently swaps values.
            _item = new LocalMedia(_tmpStoreId,_tmpMd5Hash,_tmpRelativePath,_tmpMimeType,_tmpFilename,_tmpRotation,_tmpTsChangedSec,_tmpTsCreatedMillis,_tmpWidth,_tmpHeight,_tmpFileSize,_tmpLat,_tmpLon,_tmpDuration,_tmpTsAddedMediaStore,_tmpGenerationAdded,_tmpGenerationModified);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even when a read or a constructor
          // throws partway through the rows.
          _cursor.close();
        }
      }

      // The bound statement is created once, outside the Callable, and used on every call of it.
      // For that reason it is only handed back here, when the Callable itself is finalized.
      @Override
      protected void finalize() {
        _statement.i();
      }
    });
  }

  @Override
  public ne.f_2<List<LocalMedia>> findByRelativePath(final String path) {
    final String _sql = "SELECT * FROM local_media WHERE `relative_path` = ? ORDER BY ts_created DESC";
    // One placeholder means an argument count of 1. The path is bound once here, so every run of
    // the query uses the same value.
    final u_2 _statement = u_2.a(_sql, 1);
    int _argIndex = 1;
    _statement.c(_argIndex, path);
    return androidx.room.a_2.a(db, false, new String[] {"local_media"}, new Callable<List<LocalMedia>>() {
      @Override
      @NonNull
      public List<LocalMedia> call() throws Exception {
        final Cursor _cursor = y3.b_2.c(db, _statement, false, null);
        try {
          final int _cursorIndexOfStoreId = y3.a_2.d(_cursor, "store_id");
          final int _cursorIndexOfMd5Hash = y3.a_2.d(_cursor, "md5_hash");
          final int _cursorIndexOfRelativePath = y3.a_2.d(_cursor, "relative_path");
          final int _cursorIndexOfMimeType = y3.a_2.d(_cursor, "mime_type");
          final int _cursorIndexOfFilename = y3.a_2.d(_cursor, "filename");
          final int _cursorIndexOfRotation = y3.a_2.d(_cursor, "rotation");
          final int _cursorIndexOfTsChangedSec = y3.a_2.d(_cursor, "ts_changed");
          final int _cursorIndexOfTsCreatedMillis = y3.a_2.d(_cursor, "ts_created");
          final int _cursorIndexOfWidth = y3.a_2.d(_cursor, "width");
          final int _cursorIndexOfHeight = y3.a_2.d(_cursor, "height");
          final int _cursorIndexOfFileSize = y3.a_2.d(_cursor, "file_size");
          final int _cursorIndexOfLat = y3.a_2.d(_cursor, "lat");
          final int _cursorIndexOfLon = y3.a_2.d(_cursor, "lon");
          final int _cursorIndexOfDuration = y3.a_2.d(_cursor, "duration");
          final int _cursorIndexOfTsAddedMediaStore = y3.a_2.d(_cursor, "media_store_ts_added");
          final int _cursorIndexOfGenerationAdded = y3.a_2.d(_cursor, "media_store_gen_added");
          final int _cursorIndexOfGenerationModified = y3.a_2.d(_cursor, "media_store_gen_modified");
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
        _statement.i();
      }
    });
  }

  @Override
  public ne.f_2<List<LocalMedia>> findByDate(final String date) {
    final String _sql = "SELECT * FROM local_media WHERE ts_created > ? ORDER BY ts_created DESC";
    // The argument is bound as text at index 1 before the Callable is built. It stays fixed for
    // the life of the returned result.
    final u_2 _statement = u_2.a(_sql, 1);
    int _argIndex = 1;
    _statement.c(_argIndex, date);
    return androidx.room.a_2.a(db, false, new String[] {"local_media"}, new Callable<List<LocalMedia>>() {
      @Override
      @NonNull
      public List<LocalMedia> call() throws Exception {
        final Cursor _cursor = y3.b_2.c(db, _statement, false, null);
        try {
          final int _cursorIndexOfStoreId = y3.a_2.d(_cursor, "store_id");
          final int _cursorIndexOfMd5Hash = y3.a_2.d(_cursor, "md5_hash");
          final int _cursorIndexOfRelativePath = y3.a_2.d(_cursor, "relative_path");
          final int _cursorIndexOfMimeType = y3.a_2.d(_cursor, "mime_type");
          final int _cursorIndexOfFilename = y3.a_2.d(_cursor, "filename");
          final int _cursorIndexOfRotation = y3.a_2.d(_cursor, "rotation");
          final int _cursorIndexOfTsChangedSec = y3.a_2.d(_cursor, "ts_changed");
          final int _cursorIndexOfTsCreatedMillis = y3.a_2.d(_cursor, "ts_created");
          final int _cursorIndexOfWidth = y3.a_2.d(_cursor, "width");
          final int _cursorIndexOfHeight = y3.a_2.d(_cursor, "height");
          final int _cursorIndexOfFileSize = y3.a_2.d(_cursor, "file_size");
          final int _cursorIndexOfLat = y3.a_2.d(_cursor, "lat");
          final int _cursorIndexOfLon = y3.a_2.d(_cursor, "lon");
          final int _cursorIndexOfDuration = y3.a_2.d(_cursor, "duration");
          final int _cursorIndexOfTsAddedMediaStore = y3.a_2.d(_cursor, "media_store_ts_added");
          final int _cursorIndexOfGenerationAdded = y3.a_2.d(_cursor, "media_store_gen_added");
          final int _cursorIndexOfGenerationModified = y3.a_2.d(_cursor, "media_store_gen_modified");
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
        _statement.i();
      }
    });
  }

  @Override
  public ne.f_2<List<LocalMedia>> findByFilenameAndSize(final String filename, final long size) {
    final String _sql = "SELECT * FROM local_media WHERE filename = ? AND file_size = ?";
    // There are two placeholders: index 1 takes the filename as text and index 2 takes the size as
    // a long. Both must match for a row to be returned.
    final u_2 _statement = u_2.a(_sql, 2);
    int _argIndex = 1;
    _statement.c(_argIndex, filename);
    _argIndex = 2;
    _statement.a0(_argIndex, size);
    return androidx.room.a_2.a(db, false, new String[] {"local_media"}, new Callable<List<LocalMedia>>() {
      @Override
      @NonNull
      public List<LocalMedia> call() throws Exception {
        final Cursor _cursor = y3.b_2.c(db, _statement, false, null);
        try {
          final int _cursorIndexOfStoreId = y3.a_2.d(_cursor, "store_id");
          final int _cursorIndexOfMd5Hash = y3.a_2.d(_cursor, "md5_hash");
          final int _cursorIndexOfRelativePath = y3.a_2.d(_cursor, "relative_path");
          final int _cursorIndexOfMimeType = y3.a_2.d(_cursor, "mime_type");
          final int _cursorIndexOfFilename = y3.a_2.d(_cursor, "filename");
          final int _cursorIndexOfRotation = y3.a_2.d(_cursor, "rotation");
          final int _cursorIndexOfTsChangedSec = y3.a_2.d(_cursor, "ts_changed");
          final int _cursorIndexOfTsCreatedMillis = y3.a_2.d(_cursor, "ts_created");
          final int _cursorIndexOfWidth = y3.a_2.d(_cursor, "width");
          final int _cursorIndexOfHeight = y3.a_2.d(_cursor, "height");
          final int _cursorIndexOfFileSize = y3.a_2.d(_cursor, "file_size");
          final int _cursorIndexOfLat = y3.a_2.d(_cursor, "lat");
          final int _cursorIndexOfLon = y3.a_2.d(_cursor, "lon");
          final int _cursorIndexOfDuration = y3.a_2.d(_cursor, "duration");
          final int _cursorIndexOfTsAddedMediaStore = y3.a_2.d(_cursor, "media_store_ts_added");
          final int _cursorIndexOfGenerationAdded = y3.a_2.d(_cursor, "media_store_gen_added");
          final int _cursorIndexOfGenerationModified = y3.a_2.d(_cursor, "media_store_gen_modified");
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
        _statement.i();
      }
    });
  }

  @Override
  public Cursor getAllCursor() {
    // This uses the same newest-first order as getAll.
    final String _sql = "SELECT * FROM local_media ORDER BY ts_created DESC";
    final u_2 _statement = u_2.a(_sql, 0);
    final Cursor _cursor = db.z(_statement);
    return _cursor;
  }

  @Override
  public Cursor queryAllCursor() {
    final String _sql = "SELECT * FROM local_media ORDER BY store_id ASC";
    final u_2 _statement = u_2.a(_sql, 0);
    final Cursor _cursor = db.z(_statement);
    return _cursor;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
