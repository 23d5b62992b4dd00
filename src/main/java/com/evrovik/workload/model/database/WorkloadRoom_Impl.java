/*
 * Builds and opens the SQLite database that holds the workload table and hands out the single data
 * access object for it. The open helper's delegate creates the table on first run and drops it on
 * destructive migration. On each open it checks that the stored table matches the expected columns
 * and starts the invalidation tracker that the DAO's LiveData queries depend on. clearAllTables
 * empties the table and compacts the file, while workloadDao lazily builds one shared
 * WorkloadDao_Impl per database.
 */
package com.evrovik.workload.model.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkloadRoom_Impl extends WorkloadRoom {
  // Declared volatile so that the double-checked lock in workloadDao publishes a fully built
  // object to other threads.
  private volatile WorkloadDao _workloadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version this helper expects. RoomOpenHelper compares the identity stored
    // in room_master_table with the hashes passed at the end of this call to tell whether the
    // stored schema is the one this code describes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // foreignId is NOT NULL and the primary key, which is what lets the DAO's INSERT OR
        // REPLACE overwrite by id; the other three columns allow NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `workload` (`foreignId` TEXT NOT NULL, `estimated` REAL, `remaining` REAL, `reported` REAL, PRIMARY KEY(`foreignId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity so that later opens can compare it with the hashes passed
        // below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c076515722526e4c15385c4eb96062e3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // All rows are lost here; registered callbacks are told afterwards so they can react to
        // the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `workload`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and the invalidation tracker are set before the callbacks run, so
        // a callback that queries or observes finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape: foreignId is TEXT, not null, with primary-key position 1; the other
        // three columns are REAL and nullable, with position 0, meaning not part of the key. There
        // are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsWorkload = new HashMap<String, TableInfo.Column>(4);
        _columnsWorkload.put("foreignId", new TableInfo.Column("foreignId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkload.put("estimated", new TableInfo.Column("estimated", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkload.put("remaining", new TableInfo.Column("remaining", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkload.put("reported", new TableInfo.Column("reported", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorkload = new TableInfo("workload", _columnsWorkload, _foreignKeysWorkload, _indicesWorkload);
        final TableInfo _existingWorkload = TableInfo.read(_db, "workload");
        // Any difference, such as a changed type or nullability, fails validation, and the message
        // carries both table descriptions.
        if (! _infoWorkload.equals(_existingWorkload)) {
          return new RoomOpenHelper.ValidationResult(false, "workload(com.evrovik.workload.model.data.Workload).\n"
                  + " Expected:\n" + _infoWorkload + "\n"
                  + " Found:\n" + _existingWorkload);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c076515722526e4c15385c4eb96062e3", "1eb2e3b2c8d38481ce8eeddf09c1c9f6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // workload is the only watched table and there are no shadow tables or views, so only writes
    // to this table wake the DAO's LiveData queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "workload");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread because it opens the writable database and blocks.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `workload`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves logged changes into the main file,
      // and then VACUUM shrinks it. VACUUM cannot run inside a transaction, so it is skipped while
      // an outer one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WorkloadDao.class, WorkloadDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist, so the list is empty.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public WorkloadDao workloadDao() {
    // Returns without locking once the DAO exists. The second null check under the lock stops two
    // threads from each building a DAO.
    if (_workloadDao != null) {
      return _workloadDao;
    } else {
      synchronized(this) {
        if(_workloadDao == null) {
          _workloadDao = new WorkloadDao_Impl(this);
        }
        return _workloadDao;
      }
    }
  }
}
