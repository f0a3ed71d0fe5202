/*
 * Implements the app's Room database: it creates six tables and six views at schema version 6,
 * checks an existing file against that schema, and hands out the data-access objects. SQLite
 * lifecycle events reach the code through the RoomOpenHelper delegate built in createOpenHelper. A
 * new file runs createAllTables and then onCreate, a destructive reset runs dropAllTables, each
 * open runs onOpen, and after a migration onValidateSchema compares the file with the expected
 * tables and views. The `transfers` table is the shared parent: store uploads, direct uploads and
 * downloads point at it by `transfer_id` with cascading deletes, and every view joins it. The
 * invalidation tracker maps each view to the tables it reads, so observers of a view hear about
 * writes to those tables.
 */
package de.obberix.myphotos.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import directupload.DirectUploadsDao;
import directupload.DirectUploadsDaoImpl;

import app.history.HistoryDao;
import history.HistoryDaoImpl;

import app.media2.LocalMediaDao;
import app.media2.LocalMediaDaoImpl;

import app.transfer2.TransferDao;
import transfer.TransferDaoImpl;

import app.transfer.db.DirectTransferDao;
import app.transfer.db.DirectTransferDataSource;
import app.transfer.db.StoreTransferDao;
import app.transfer.db.StoreTransferDataSource;

/**
 * Concrete database class. The Room base class calls createOpenHelper and
 * createInvalidationTracker while it initialises. Callers use the six DAO getters and
 * clearAllTables, all of which work through the open helper that this class builds.
 */
public final class MyphotosDataBase_Impl extends MyphotosDataBase {
  /**
   * Each cached DAO field is volatile. A thread that reads it outside the lock therefore sees
   * either null or an instance already fully constructed inside a getter's synchronized block.
   */
  private volatile HistoryDao _searchHistoryDao;

  /**
   * Lazily created LocalMediaDaoImpl, filled by getLocalMediaDao.
   */
  private volatile LocalMediaDao _localMediaDao;

  /**
   * Lazily created TransferDaoImpl, filled by getTransferDao.
   */
  private volatile TransferDao _transferDao;

  /**
   * Declared as StoreTransferDataSource but always holds a StoreTransferDao, created in
   * getStoreUploadsDao.
   */
  private volatile StoreTransferDataSource _storeUploadsDao;

  /**
   * Holds a DirectTransferDao, created in getDirectTransferDao.
   */
  private volatile DirectTransferDataSource _directTransferDao;

  /**
   * Holds a DirectUploadsDaoImpl, created in getDirectUploadsDao.
   */
  private volatile DirectUploadsDao _directUploadsDao;

  /**
   * Double-checked lazy creation. The unlocked read makes repeat calls cheap, and the lock plus a
   * second null check makes sure only one DirectTransferDao is ever built per database instance,
   * even when several threads call at once. The DAO receives this database object.
   */
  @Override
  public DirectTransferDataSource getDirectTransferDao() {
    if (_directTransferDao != null) {
      return _directTransferDao;
    } else {
      // All six getters lock the same monitor, so creating one DAO briefly blocks the first
      // creation of any other. Once a field is set, callers return early and never reach this
      // lock.
      synchronized(this) {
        // A second check is needed because another thread may have created the DAO between the
        // unlocked read and taking the lock. Without it, two instances could be built and the
        // first one handed out would be replaced.
        if(_directTransferDao == null) {
          _directTransferDao = new DirectTransferDao(this);
        }
        return _directTransferDao;
      }
    }
  }

  /**
   * Same double-checked pattern; returns the single DirectUploadsDaoImpl for this database.
   */
  @Override
  public DirectUploadsDao getDirectUploadsDao() {
    if (_directUploadsDao != null) {
      return _directUploadsDao;
    } else {
      synchronized(this) {
        if(_directUploadsDao == null) {
          _directUploadsDao = new DirectUploadsDaoImpl(this);
        }
        return _directUploadsDao;
      }
    }
  }

  /**
   * Same double-checked pattern; returns the single LocalMediaDaoImpl for this database.
   */
  @Override
  public LocalMediaDao getLocalMediaDao() {
    if (_localMediaDao != null) {
      return _localMediaDao;
    } else {
      synchronized(this) {
        if(_localMediaDao == null) {
          _localMediaDao = new LocalMediaDaoImpl(this);
        }
        return _localMediaDao;
      }
    }
  }

  /**
   * Same double-checked pattern; the getter name says search history, but the instance is a
   * HistoryDaoImpl stored in `_searchHistoryDao`.
   */
  @Override
  public HistoryDao getSearchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new HistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  /**
   * Same double-checked pattern; returns a StoreTransferDao typed as StoreTransferDataSource.
   */
  @Override
  public StoreTransferDataSource getStoreUploadsDao() {
    if (_storeUploadsDao != null) {
      return _storeUploadsDao;
    } else {
      synchronized(this) {
        if(_storeUploadsDao == null) {
          _storeUploadsDao = new StoreTransferDao(this);
        }
        return _storeUploadsDao;
      }
    }
  }

  /**
   * Same double-checked pattern; returns the single TransferDaoImpl for this database.
   */
  @Override
  public TransferDao getTransferDao() {
    if (_transferDao != null) {
      return _transferDao;
    } else {
      synchronized(this) {
        if(_transferDao == null) {
          _transferDao = new TransferDaoImpl(this);
        }
        return _transferDao;
      }
    }
  }

  /**
   * Empties all six tables in one transaction, then shrinks the file. Views need no clearing
   * because they only read these tables. Callers must be off the main thread.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through the base class's beginTransaction, rather than `_db`, lets Room's own
      // transaction bookkeeping, including invalidation tracking, see this write.
      super.beginTransaction();
      // Foreign keys are checked at commit, so the tables can be emptied in any order.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Parent and child tables are deleted in mixed order, for example `transfers` before
      // `uploads_store`. This works only because foreign-key checks are deferred until commit,
      // when every table is empty.
      _db.execSQL("DELETE FROM `searchHistory`");
      _db.execSQL("DELETE FROM `transfers`");
      _db.execSQL("DELETE FROM `uploads_store`");
      _db.execSQL("DELETE FROM `uploads_direct`");
      _db.execSQL("DELETE FROM `local_media`");
      _db.execSQL("DELETE FROM `downloads`");
      // Reached only if all six DELETEs succeed. If any one throws, this is skipped and
      // endTransaction rolls back every deletion, so the tables are never left partly cleared.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back depending on whether setTransactionSuccessful ran. When the caller
      // already held an outer transaction, this closes only the nested level.
      super.endTransaction();
      // A full WAL checkpoint writes logged pages back into the main file before VACUUM rebuilds
      // it. The result cursor is closed at once because only the side effect matters. This also
      // runs after a rollback.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // the file is left unvacuumed rather than throwing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds the tracker that turns table writes into change notifications for observers. Names
   * passed to it are the only tables and views that can be observed.
   */
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because none of the tables has FTS shadow tables to redirect.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    // Each view is mapped to the tables it reads, so changes to those tables invalidate it
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(6);
    // The keys are lowercase forms of the view names created in createAllTables. For example, a
    // write to `local_media` invalidates `storetransferdisplaydata` and `storetransferdetaildata`,
    // but neither direct-upload view.
    HashSet<String> _tables_storetransferdisplaydata = new HashSet<String>(3);
    _tables_storetransferdisplaydata.add("transfers");
    _tables_storetransferdisplaydata.add("uploads_store");
    _tables_storetransferdisplaydata.add("local_media");
    viewTables.put("storetransferdisplaydata", _tables_storetransferdisplaydata);
    HashSet<String> _tables_storetransferdetaildata = new HashSet<String>(3);
    _tables_storetransferdetaildata.add("transfers");
    _tables_storetransferdetaildata.add("uploads_store");
    _tables_storetransferdetaildata.add("local_media");
    viewTables.put("storetransferdetaildata", _tables_storetransferdetaildata);
    // The direct-upload views read only `transfers` and `uploads_direct`. A change to
    // `local_media` therefore does not notify their observers.
    HashSet<String> _tables_directtransferdisplaydata = new HashSet<String>(2);
    _tables_directtransferdisplaydata.add("transfers");
    _tables_directtransferdisplaydata.add("uploads_direct");
    viewTables.put("directtransferdisplaydata", _tables_directtransferdisplaydata);
    HashSet<String> _tables_directtransferdetaildata = new HashSet<String>(2);
    _tables_directtransferdetaildata.add("transfers");
    _tables_directtransferdetaildata.add("uploads_direct");
    viewTables.put("directtransferdetaildata", _tables_directtransferdetaildata);
    HashSet<String> _tables_downloaddisplaydata = new HashSet<String>(2);
    _tables_downloaddisplaydata.add("transfers");
    _tables_downloaddisplaydata.add("downloads");
    viewTables.put("downloaddisplaydata", _tables_downloaddisplaydata);
    HashSet<String> _tables_downloaddetaildata = new HashSet<String>(2);
    _tables_downloaddetaildata.add("transfers");
    _tables_downloaddetaildata.add("downloads");
    viewTables.put("downloaddetaildata", _tables_downloaddetaildata);
    // The last six arguments are the observable tables. An observer on a view is resolved through
    // viewTables to these tables.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "searchHistory","transfers","uploads_store","uploads_direct","local_media","downloads");
  }

  /**
   * Wraps the schema logic in a RoomOpenHelper delegate and passes it as the callback to the
   * configured SQLite helper factory. The returned helper opens the file lazily, and that first
   * open drives create, migrate, validate and open.
   */
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The argument 6 is the schema version. When the stored version differs, the migration path
    // runs and ends in onValidateSchema.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Creates every table, index and view in a fresh file, then records the schema hash. The
        // `IF NOT EXISTS` clauses make a repeated table creation harmless, but the CREATE VIEW
        // statements have no such guard.
        db.execSQL("CREATE TABLE IF NOT EXISTS `searchHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `query` TEXT NOT NULL, `date_time` TEXT NOT NULL)");
        // Unique index, so a second row with the same `query` text violates the constraint.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_searchHistory_query` ON `searchHistory` (`query`)");
        // Parent row for every upload and download. The `id` is autoincremented, so deleted ids
        // are not reused, and the child tables reference it through `transfer_id`.
        db.execSQL("CREATE TABLE IF NOT EXISTS `transfers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transfer_state` INTEGER NOT NULL, `error_code` INTEGER, `retry_count` INTEGER NOT NULL, `date_time_added` TEXT NOT NULL, `priority` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `upload_id` TEXT NOT NULL)");
        // The composite key (store_id, transfer_id) lets the same media row belong to several
        // transfers, but only once per transfer. Deleting either the `transfers` row or the
        // `local_media` row removes this row through the cascades, once foreign keys are on.
        db.execSQL("CREATE TABLE IF NOT EXISTS `uploads_store` (`transfer_id` INTEGER NOT NULL, `store_id` INTEGER NOT NULL, `date_hint` INTEGER, `auto_upload` INTEGER NOT NULL, `delete_after_upload` INTEGER NOT NULL, `announced` INTEGER NOT NULL, `container_id` TEXT, `chunk_size` INTEGER NOT NULL, `chunks_transferred` INTEGER NOT NULL, PRIMARY KEY(`store_id`, `transfer_id`), FOREIGN KEY(`transfer_id`) REFERENCES `transfers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`store_id`) REFERENCES `local_media`(`store_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The primary key starts with `store_id`, so this separate index serves lookups and
        // cascade deletes by `transfer_id` alone.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_uploads_store_transfer_id` ON `uploads_store` (`transfer_id`)");
        // Direct uploads are keyed by (uri, transfer_id) and carry their own hash, name and size
        // instead of pointing at `local_media`. Only the `transfers` foreign key cascades.
        db.execSQL("CREATE TABLE IF NOT EXISTS `uploads_direct` (`transfer_id` INTEGER NOT NULL, `uri` TEXT NOT NULL, `md5_hash` TEXT NOT NULL, `filename` TEXT NOT NULL, `file_ize` INTEGER NOT NULL, `date_hint` INTEGER, `auto_upload` INTEGER NOT NULL, `delete_after_upload` INTEGER NOT NULL, `announced` INTEGER NOT NULL, `container_id` TEXT, `chunk_size` INTEGER NOT NULL, `chunks_transferred` INTEGER NOT NULL, PRIMARY KEY(`uri`, `transfer_id`), FOREIGN KEY(`transfer_id`) REFERENCES `transfers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_uploads_direct_transfer_id` ON `uploads_direct` (`transfer_id`)");
        // `store_id` is the primary key without AUTOINCREMENT, so rows are keyed by the value the
        // caller supplies. `uploads_store` depends on it through a cascading foreign key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_media` (`store_id` INTEGER NOT NULL, `md5_hash` TEXT NOT NULL, `relative_path` TEXT NOT NULL, `mime_type` TEXT NOT NULL, `filename` TEXT NOT NULL, `rotation` INTEGER, `ts_changed` INTEGER NOT NULL, `ts_created` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `lat` REAL, `lon` REAL, `duration` INTEGER, `media_store_ts_added` INTEGER NOT NULL, `media_store_gen_added` INTEGER, `media_store_gen_modified` INTEGER, PRIMARY KEY(`store_id`))");
        // `transfer_id` is both the primary key and the foreign key, so each transfer has at most
        // one download row. The row is removed when its `transfers` row is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`transfer_id` INTEGER NOT NULL, `cloud_id` TEXT NOT NULL, `filename` TEXT NOT NULL, `mime_type` TEXT NOT NULL, `color` TEXT NOT NULL, `session_id` TEXT, `original` INTEGER NOT NULL, PRIMARY KEY(`transfer_id`), FOREIGN KEY(`transfer_id`) REFERENCES `transfers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_downloads_transfer_id` ON `downloads` (`transfer_id`)");
        // The inner joins mean a store upload appears here only while its `transfers`,
        // `uploads_store` and `local_media` rows all exist. The column aliases are the names
        // readers of the view get.
        db.execSQL("CREATE VIEW `StoreTransferDisplayData` AS SELECT transfers.id AS transferId, transfers.transfer_state AS state, transfers.progress AS progress, uploads_store.store_id AS storeId, local_media.filename AS filename FROM transfers INNER JOIN uploads_store ON transfers.id = uploads_store.transfer_id INNER JOIN local_media ON uploads_store.store_id = local_media.store_id");
        db.execSQL("CREATE VIEW `StoreTransferDetailData` AS SELECT transfers.id AS transferId, transfers.transfer_state AS state, uploads_store.store_id AS storeId, uploads_store.container_id AS containerId, uploads_store.delete_after_upload AS deleteAfterUpload, uploads_store.date_hint AS dateHint, uploads_store.chunk_size AS chunkSize, uploads_store.auto_upload AS autoUpload, local_media.md5_hash AS md5Hash, local_media.filename AS filename, local_media.file_size AS fileSize FROM transfers INNER JOIN uploads_store ON transfers.id = uploads_store.transfer_id INNER JOIN local_media ON uploads_store.store_id = local_media.store_id");
        // Joins only `transfers` and `uploads_direct`. The file name comes from the upload row
        // itself, not from `local_media`.
        db.execSQL("CREATE VIEW `DirectTransferDisplayData` AS SELECT transfers.id AS transferId, transfers.transfer_state AS state, transfers.progress AS progress, uploads_direct.uri AS uri, uploads_direct.filename AS filename FROM transfers INNER JOIN uploads_direct ON transfers.id = uploads_direct.transfer_id");
        db.execSQL("CREATE VIEW `DirectTransferDetailData` AS SELECT transfers.id AS transferId, transfers.transfer_state AS state, uploads_direct.uri AS uri, uploads_direct.container_id AS containerId, uploads_direct.delete_after_upload AS deleteAfterUpload, uploads_direct.date_hint AS dateHint, uploads_direct.chunk_size AS chunkSize, uploads_direct.md5_hash AS md5Hash, uploads_direct.filename AS filename, uploads_direct.file_ize AS fileSize, uploads_direct.auto_upload AS autoUpload FROM transfers INNER JOIN uploads_direct ON transfers.id = uploads_direct.transfer_id");
        // One row per transfer that has a download row; transfers without one are left out by the
        // inner join.
        db.execSQL("CREATE VIEW `DownloadDisplayData` AS SELECT transfers.id AS transferId, transfers.transfer_state AS state, transfers.progress AS progress, downloads.filename AS filename, downloads.mime_type AS mimeType, downloads.color AS color FROM transfers INNER JOIN downloads ON transfers.id = downloads.transfer_id");
        db.execSQL("CREATE VIEW `DownloadDetailData` AS SELECT transfers.id AS transferId, transfers.transfer_state AS state, downloads.session_id AS sessionId, downloads.original AS original, downloads.cloud_id AS cloudId, downloads.filename AS filename, downloads.mime_type AS mimeType FROM transfers INNER JOIN downloads ON transfers.id = downloads.transfer_id");
        // Room's bookkeeping table holds a single row with the schema identity hash.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash equals the first hash passed to RoomOpenHelper below. On open, Room
        // reads this row and fails if it differs from the hash it expects, so the two strings must
        // change together.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b1553c5bc5002d423f5c03898491ea0')");
      }

      // Used on a destructive reset: Room calls this and then createAllTables, so all existing
      // data is lost. After dropping everything, registered callbacks are told about the
      // destructive migration.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `searchHistory`");
        db.execSQL("DROP TABLE IF EXISTS `transfers`");
        db.execSQL("DROP TABLE IF EXISTS `uploads_store`");
        db.execSQL("DROP TABLE IF EXISTS `uploads_direct`");
        db.execSQL("DROP TABLE IF EXISTS `local_media`");
        db.execSQL("DROP TABLE IF EXISTS `downloads`");
        db.execSQL("DROP VIEW IF EXISTS `StoreTransferDisplayData`");
        db.execSQL("DROP VIEW IF EXISTS `StoreTransferDetailData`");
        db.execSQL("DROP VIEW IF EXISTS `DirectTransferDisplayData`");
        db.execSQL("DROP VIEW IF EXISTS `DirectTransferDetailData`");
        db.execSQL("DROP VIEW IF EXISTS `DownloadDisplayData`");
        db.execSQL("DROP VIEW IF EXISTS `DownloadDetailData`");
        // Copies the callback list into a local first, so a reassignment of `mCallbacks` during
        // the loop does not affect this pass. The list is null when no callbacks were added.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a newly created file and only forwards the event to
      // registered callbacks.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after any create or migration. The order matters: the connection is
      // stored and set up before user callbacks see it.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the open connection in the base class, so transaction and query calls use it.
        mDatabase = db;
        // SQLite leaves foreign-key enforcement off for each new connection. Without this line,
        // none of the ON DELETE CASCADE clauses above would remove child rows.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection. It must run before callbacks or DAO queries,
        // or their writes could go unnoticed by observers.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // No preparation is needed before migrations run.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Removes any FTS content-sync triggers left over after a migration. No table created here
      // is an FTS table.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Checks the file against the expected schema, table by table and then view by view, and
      // returns at the first mismatch. Room turns a false result into an exception that carries
      // the expected-versus-found message.
      @Override
      @NonNull
      public ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(3);
        // The Column arguments are name, SQL type, not-null flag, position in the primary key (0
        // means not part of it), default value, and origin. Here `id` is the only key column, at
        // position 1.
        _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("query", new TableInfo.Column("query", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("date_time", new TableInfo.Column("date_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(1);
        // The Index arguments are name, unique flag, columns and sort orders. This must match the
        // unique index on `query` created in createAllTables.
        _indicesSearchHistory.add(new TableInfo.Index("index_searchHistory_query", true, Arrays.asList("query"), Arrays.asList("ASC")));
        final TableInfo _infoSearchHistory = new TableInfo("searchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        // Reads the live table's columns, foreign keys and indices from SQLite. equals compares
        // all three sets, so even a missing index fails validation.
        final TableInfo _existingSearchHistory = TableInfo.read(db, "searchHistory");
        if (!_infoSearchHistory.equals(_existingSearchHistory)) {
          return new ValidationResult(false, "searchHistory(de.obberix.myphotos.db.search.SearchHistoryEntity).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsTransfers = new HashMap<String, TableInfo.Column>(8);
        _columnsTransfers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransfers.put("transfer_state", new TableInfo.Column("transfer_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransfers.put("error_code", new TableInfo.Column("error_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransfers.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransfers.put("date_time_added", new TableInfo.Column("date_time_added", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransfers.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransfers.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransfers.put("upload_id", new TableInfo.Column("upload_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransfers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransfers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTransfers = new TableInfo("transfers", _columnsTransfers, _foreignKeysTransfers, _indicesTransfers);
        final TableInfo _existingTransfers = TableInfo.read(db, "transfers");
        if (!_infoTransfers.equals(_existingTransfers)) {
          return new ValidationResult(false, "transfers(de.obberix.myphotos.db.transfer.TransferEntity).\n"
                  + " Expected:\n" + _infoTransfers + "\n"
                  + " Found:\n" + _existingTransfers);
        }
        final HashMap<String, TableInfo.Column> _columnsUploadsStore = new HashMap<String, TableInfo.Column>(9);
        // The key positions follow the PRIMARY KEY clause order, not the column order: `store_id`
        // is 1 and `transfer_id` is 2, matching PRIMARY KEY(`store_id`, `transfer_id`).
        _columnsUploadsStore.put("transfer_id", new TableInfo.Column("transfer_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsStore.put("store_id", new TableInfo.Column("store_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsStore.put("date_hint", new TableInfo.Column("date_hint", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsStore.put("auto_upload", new TableInfo.Column("auto_upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsStore.put("delete_after_upload", new TableInfo.Column("delete_after_upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsStore.put("announced", new TableInfo.Column("announced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsStore.put("container_id", new TableInfo.Column("container_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsStore.put("chunk_size", new TableInfo.Column("chunk_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsStore.put("chunks_transferred", new TableInfo.Column("chunks_transferred", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadsStore = new HashSet<TableInfo.ForeignKey>(2);
        // The ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns. CASCADE and NO ACTION must match the CREATE TABLE
        // clause.
        _foreignKeysUploadsStore.add(new TableInfo.ForeignKey("transfers", "CASCADE", "NO ACTION", Arrays.asList("transfer_id"), Arrays.asList("id")));
        _foreignKeysUploadsStore.add(new TableInfo.ForeignKey("local_media", "CASCADE", "NO ACTION", Arrays.asList("store_id"), Arrays.asList("store_id")));
        final HashSet<TableInfo.Index> _indicesUploadsStore = new HashSet<TableInfo.Index>(1);
        _indicesUploadsStore.add(new TableInfo.Index("index_uploads_store_transfer_id", false, Arrays.asList("transfer_id"), Arrays.asList("ASC")));
        final TableInfo _infoUploadsStore = new TableInfo("uploads_store", _columnsUploadsStore, _foreignKeysUploadsStore, _indicesUploadsStore);
        final TableInfo _existingUploadsStore = TableInfo.read(db, "uploads_store");
        if (!_infoUploadsStore.equals(_existingUploadsStore)) {
          return new ValidationResult(false, "uploads_store(de.obberix.myphotos.db.transfer.upload.UploadsStore).\n"
                  + " Expected:\n" + _infoUploadsStore + "\n"
                  + " Found:\n" + _existingUploadsStore);
        }
        final HashMap<String, TableInfo.Column> _columnsUploadsDirect = new HashMap<String, TableInfo.Column>(12);
        // Again key position 2 for `transfer_id` and 1 for `uri`, following PRIMARY KEY(`uri`,
        // `transfer_id`).
        _columnsUploadsDirect.put("transfer_id", new TableInfo.Column("transfer_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsDirect.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsDirect.put("md5_hash", new TableInfo.Column("md5_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsDirect.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsDirect.put("file_ize", new TableInfo.Column("file_ize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsDirect.put("date_hint", new TableInfo.Column("date_hint", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsDirect.put("auto_upload", new TableInfo.Column("auto_upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsDirect.put("delete_after_upload", new TableInfo.Column("delete_after_upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsDirect.put("announced", new TableInfo.Column("announced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsDirect.put("container_id", new TableInfo.Column("container_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsDirect.put("chunk_size", new TableInfo.Column("chunk_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadsDirect.put("chunks_transferred", new TableInfo.Column("chunks_transferred", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadsDirect = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysUploadsDirect.add(new TableInfo.ForeignKey("transfers", "CASCADE", "NO ACTION", Arrays.asList("transfer_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesUploadsDirect = new HashSet<TableInfo.Index>(1);
        _indicesUploadsDirect.add(new TableInfo.Index("index_uploads_direct_transfer_id", false, Arrays.asList("transfer_id"), Arrays.asList("ASC")));
        final TableInfo _infoUploadsDirect = new TableInfo("uploads_direct", _columnsUploadsDirect, _foreignKeysUploadsDirect, _indicesUploadsDirect);
        final TableInfo _existingUploadsDirect = TableInfo.read(db, "uploads_direct");
        if (!_infoUploadsDirect.equals(_existingUploadsDirect)) {
          return new ValidationResult(false, "uploads_direct(de.obberix.myphotos.db.transfer.upload.UploadsDirect).\n"
                  + " Expected:\n" + _infoUploadsDirect + "\n"
                  + " Found:\n" + _existingUploadsDirect);
        }
        final HashMap<String, TableInfo.Column> _columnsLocalMedia = new HashMap<String, TableInfo.Column>(17);
        _columnsLocalMedia.put("store_id", new TableInfo.Column("store_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("md5_hash", new TableInfo.Column("md5_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("relative_path", new TableInfo.Column("relative_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("mime_type", new TableInfo.Column("mime_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("rotation", new TableInfo.Column("rotation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("ts_changed", new TableInfo.Column("ts_changed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("ts_created", new TableInfo.Column("ts_created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("lon", new TableInfo.Column("lon", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("media_store_ts_added", new TableInfo.Column("media_store_ts_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("media_store_gen_added", new TableInfo.Column("media_store_gen_added", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMedia.put("media_store_gen_modified", new TableInfo.Column("media_store_gen_modified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalMedia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalMedia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalMedia = new TableInfo("local_media", _columnsLocalMedia, _foreignKeysLocalMedia, _indicesLocalMedia);
        final TableInfo _existingLocalMedia = TableInfo.read(db, "local_media");
        if (!_infoLocalMedia.equals(_existingLocalMedia)) {
          return new ValidationResult(false, "local_media(de.obberix.myphotos.db.media.LocalMedia).\n"
                  + " Expected:\n" + _infoLocalMedia + "\n"
                  + " Found:\n" + _existingLocalMedia);
        }
        final HashMap<String, TableInfo.Column> _columnsDownloads = new HashMap<String, TableInfo.Column>(7);
        // `transfer_id` is the sole key column here, so its position is 1. It is also the only
        // column with a foreign key.
        _columnsDownloads.put("transfer_id", new TableInfo.Column("transfer_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("cloud_id", new TableInfo.Column("cloud_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("mime_type", new TableInfo.Column("mime_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("original", new TableInfo.Column("original", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloads = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDownloads.add(new TableInfo.ForeignKey("transfers", "CASCADE", "NO ACTION", Arrays.asList("transfer_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDownloads = new HashSet<TableInfo.Index>(1);
        _indicesDownloads.add(new TableInfo.Index("index_downloads_transfer_id", false, Arrays.asList("transfer_id"), Arrays.asList("ASC")));
        final TableInfo _infoDownloads = new TableInfo("downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads);
        final TableInfo _existingDownloads = TableInfo.read(db, "downloads");
        if (!_infoDownloads.equals(_existingDownloads)) {
          return new ValidationResult(false, "downloads(de.obberix.myphotos.db.transfer.download.DownloadEntity).\n"
                  + " Expected:\n" + _infoDownloads + "\n"
                  + " Found:\n" + _existingDownloads);
        }
        // Views are compared by their stored SQL text, so this string must match the CREATE VIEW
        // statement in createAllTables exactly. Any edit to one without the other fails
        // validation.
        final ViewInfo _infoStoreTransferDisplayData = new ViewInfo("StoreTransferDisplayData", "CREATE VIEW `StoreTransferDisplayData` AS SELECT transfers.id AS transferId, transfers.transfer_state AS state, transfers.progress AS progress, uploads_store.store_id AS storeId, local_media.filename AS filename FROM transfers INNER JOIN uploads_store ON transfers.id = uploads_store.transfer_id INNER JOIN local_media ON uploads_store.store_id = local_media.store_id");
        final ViewInfo _existingStoreTransferDisplayData = ViewInfo.read(db, "StoreTransferDisplayData");
        if (!_infoStoreTransferDisplayData.equals(_existingStoreTransferDisplayData)) {
          return new ValidationResult(false, "StoreTransferDisplayData(de.obberix.myphotos.db.transfer.upload.StoreTransferDisplayData).\n"
                  + " Expected:\n" + _infoStoreTransferDisplayData + "\n"
                  + " Found:\n" + _existingStoreTransferDisplayData);
        }
        final ViewInfo _infoStoreTransferDetailData = new ViewInfo("StoreTransferDetailData", "CREATE VIEW `StoreTransferDetailData` AS SELECT transfers.id AS transferId, transfers.transfer_state AS state, uploads_store.store_id AS storeId, uploads_store.container_id AS containerId, uploads_store.delete_after_upload AS deleteAfterUpload, uploads_store.date_hint AS dateHint, uploads_store.chunk_size AS chunkSize, uploads_store.auto_upload AS autoUpload, local_media.md5_hash AS md5Hash, local_media.filename AS filename, local_media.file_size AS fileSize FROM transfers INNER JOIN uploads_store ON transfers.id = uploads_store.transfer_id INNER JOIN local_media ON uploads_store.store_id = local_media.store_id");
        final ViewInfo _existingStoreTransferDetailData = ViewInfo.read(db, "StoreTransferDetailData");
        if (!_infoStoreTransferDetailData.equals(_existingStoreTransferDetailData)) {
          return new ValidationResult(false, "StoreTransferDetailData(de.obberix.myphotos.db.transfer.upload.StoreTransferDetailData).\n"
                  + " Expected:\n" + _infoStoreTransferDetailData + "\n"
                  + " Found:\n" + _existingStoreTransferDetailData);
        }
        final ViewInfo _infoDirectTransferDisplayData = new ViewInfo("DirectTransferDisplayData", "CREATE VIEW `DirectTransferDisplayData` AS SELECT transfers.id AS transferId, transfers.transfer_state AS state, transfers.progress AS progress, uploads_direct.uri AS uri, uploads_direct.filename AS filename FROM transfers INNER JOIN uploads_direct ON transfers.id = uploads_direct.transfer_id");
        final ViewInfo _existingDirectTransferDisplayData = ViewInfo.read(db, "DirectTransferDisplayData");
        if (!_infoDirectTransferDisplayData.equals(_existingDirectTransferDisplayData)) {
          return new ValidationResult(false, "DirectTransferDisplayData(de.obberix.myphotos.db.transfer.upload.DirectTransferDisplayData).\n"
                  + " Expected:\n" + _infoDirectTransferDisplayData + "\n"
                  + " Found:\n" + _existingDirectTransferDisplayData);
        }
        final ViewInfo _infoDirectTransferDetailData = new ViewInfo("DirectTransferDetailData", "CREATE VIEW `DirectTransferDetailData` AS SELECT transfers.id AS transferId, transfers.transfer_state AS state, uploads_direct.uri AS uri, uploads_direct.container_id AS containerId, uploads_direct.delete_after_upload AS deleteAfterUpload, uploads_direct.date_hint AS dateHint, uploads_direct.chunk_size AS chunkSize, uploads_direct.md5_hash AS md5Hash, uploads_direct.filename AS filename, uploads_direct.file_ize AS fileSize, uploads_direct.auto_upload AS autoUpload FROM transfers INNER JOIN uploads_direct ON transfers.id = uploads_direct.transfer_id");
        final ViewInfo _existingDirectTransferDetailData = ViewInfo.read(db, "DirectTransferDetailData");
        if (!_infoDirectTransferDetailData.equals(_existingDirectTransferDetailData)) {
          return new ValidationResult(false, "DirectTransferDetailData(de.obberix.myphotos.db.transfer.upload.DirectTransferDetailData).\n"
                  + " Expected:\n" + _infoDirectTransferDetailData + "\n"
                  + " Found:\n" + _existingDirectTransferDetailData);
        }
        final ViewInfo _infoDownloadDisplayData = new ViewInfo("DownloadDisplayData", "CREATE VIEW `DownloadDisplayData` AS SELECT transfers.id AS transferId, transfers.transfer_state AS state, transfers.progress AS progress, downloads.filename AS filename, downloads.mime_type AS mimeType, downloads.color AS color FROM transfers INNER JOIN downloads ON transfers.id = downloads.transfer_id");
        final ViewInfo _existingDownloadDisplayData = ViewInfo.read(db, "DownloadDisplayData");
        if (!_infoDownloadDisplayData.equals(_existingDownloadDisplayData)) {
          return new ValidationResult(false, "DownloadDisplayData(de.obberix.myphotos.db.transfer.download.DownloadDisplayData).\n"
                  + " Expected:\n" + _infoDownloadDisplayData + "\n"
                  + " Found:\n" + _existingDownloadDisplayData);
        }
        // The last check; the same rule applies that the SQL text here must equal the CREATE VIEW
        // string above.
        final ViewInfo _infoDownloadDetailData = new ViewInfo("DownloadDetailData", "CREATE VIEW `DownloadDetailData` AS SELECT transfers.id AS transferId, transfers.transfer_state AS state, downloads.session_id AS sessionId, downloads.original AS original, downloads.cloud_id AS cloudId, downloads.filename AS filename, downloads.mime_type AS mimeType FROM transfers INNER JOIN downloads ON transfers.id = downloads.transfer_id");
        final ViewInfo _existingDownloadDetailData = ViewInfo.read(db, "DownloadDetailData");
        if (!_infoDownloadDetailData.equals(_existingDownloadDetailData)) {
          return new ValidationResult(false, "DownloadDetailData(de.obberix.myphotos.db.transfer.download.DownloadDetailData).\n"
                  + " Expected:\n" + _infoDownloadDetailData + "\n"
                  + " Found:\n" + _existingDownloadDetailData);
        }
        // All six tables and six views matched.
        return new ValidationResult(true, null);
      }
    }, "0b1553c5bc5002d423f5c03898491ea0", "aac7278dfbfc81d808fb13660bb73347");
    // Builds the helper configuration with the file name from the database configuration and the
    // RoomOpenHelper as its callback. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
    // The factory comes from the database builder's configuration; its helper defers opening until
    // a connection is first requested.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqBuilder);
    return _helper;
  }

  /**
   * Returns an empty list, so no version step is covered automatically. Reaching version 6 from an
   * older file needs migrations added to the builder or a destructive fallback.
   */
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Empty because there are no auto-migrations that would need spec classes.
   */
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO type to the converter classes its implementation reports. The base class uses
   * this while initialising, to match those classes with converter instances from the
   * configuration. Only the six DAO types listed here are checked.
   */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LocalMediaDao.class, LocalMediaDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TransferDao.class, TransferDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(StoreTransferDataSource.class, StoreTransferDao.getRequiredConverters());
    _typeConvertersMap.put(DirectTransferDataSource.class, DirectTransferDao.getRequiredConverters());
    _typeConvertersMap.put(DirectUploadsDao.class, DirectUploadsDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
