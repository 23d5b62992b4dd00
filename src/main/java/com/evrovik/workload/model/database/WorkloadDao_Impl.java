/*
 * Maps Workload objects to rows of the workload table and back, using the database passed into the
 * constructor. Writes go through two prepared-statement adapters, each wrapped in its own
 * transaction: one inserts or replaces by foreignId, and the other updates the row whose foreignId
 * matches. Reads run select queries and turn each cursor row into a Workload, keeping SQL NULL as
 * a null field. The blocking forms run at once and free their statement, while the LiveData forms
 * hand a callable to the invalidation tracker, so the query reruns when the workload table
 * changes.
 */
package com.evrovik.workload.model.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evrovik.workload.model.data.Workload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkloadDao_Impl extends WorkloadDao {
  // Database that supplies the transactions, the invalidation tracker and the cursors; every
  // method of this class goes through it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both insert methods; it binds the four columns in
  // the order the INSERT lists them.
  private final EntityInsertionAdapter<Workload> __insertionAdapterOfWorkload;

  // Reused by updateWorkload; it binds the key twice, once as the new value and once for the WHERE
  // clause.
  private final EntityDeletionOrUpdateAdapter<Workload> __updateAdapterOfWorkload;

  public WorkloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkload = new EntityInsertionAdapter<Workload>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row with the same foreignId, the table's primary key, is deleted and
        // replaced instead of causing a conflict. Inserting the same id twice therefore leaves one
        // row holding the later values.
        return "INSERT OR REPLACE INTO `workload` (`foreignId`,`estimated`,`remaining`,`reported`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Workload value) {
        // Each nullable field is bound as SQL NULL rather than unboxed, since unboxing a null
        // Double would throw. Indexes 1 to 4 follow the column order of the query above.
        if (value.getForeignId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getForeignId());
        }
        if (value.getEstimated() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getEstimated());
        }
        if (value.getRemaining() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getRemaining());
        }
        if (value.getReported() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getReported());
        }
      }
    };
    this.__updateAdapterOfWorkload = new EntityDeletionOrUpdateAdapter<Workload>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw and undo this statement, such as changing
        // foreignId to an id already present.
        return "UPDATE OR ABORT `workload` SET `foreignId` = ?,`estimated` = ?,`remaining` = ?,`reported` = ? WHERE `foreignId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Workload value) {
        if (value.getForeignId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getForeignId());
        }
        if (value.getEstimated() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getEstimated());
        }
        if (value.getRemaining() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getRemaining());
        }
        if (value.getReported() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getReported());
        }
        // Parameter 5 feeds WHERE foreignId = ? with the same id as parameter 1, so the row is
        // matched by its own key. If no row has that id, nothing changes and no error is raised.
        if (value.getForeignId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getForeignId());
        }
      }
    };
  }

  @Override
  public void insertWorkloads(final List<Workload> workloads) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row written so far.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkload.insert(workloads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWorkload(final Workload workload) {
    __db.assertNotSuspendingTransaction();
    // Same transaction pattern as insertWorkloads, for a single entity.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkload.insert(workload);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWorkload(final Workload workload) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, which is ignored here, so updating an id that
      // is not stored leaves the table as it was.
      __updateAdapterOfWorkload.handle(workload);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Workload>> getLiveWorkloads() {
    final String _sql = "select * from workload";
    // There are no arguments to bind, and the statement is kept for the life of the LiveData
    // instead of being released after one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again each time the tracker reports a change to the workload table while
    // the LiveData is observed. The false flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"workload"}, false, new Callable<List<Workload>>() {
      @Override
      public List<Workload> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so the mapping does not depend on
          // the column order of select *. A missing column throws instead of reading the wrong
          // one.
          final int _cursorIndexOfForeignId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreignId");
          final int _cursorIndexOfEstimated = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated");
          final int _cursorIndexOfRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining");
          final int _cursorIndexOfReported = CursorUtil.getColumnIndexOrThrow(_cursor, "reported");
          // Sized from the row count; an empty table yields an empty list, never null.
          final List<Workload> _result = new ArrayList<Workload>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Workload _item;
            final String _tmpForeignId;
            // Checking isNull first keeps SQL NULL as a null field instead of reading it as a
            // number. For example, the row ('A', NULL, 3.5, 1.0) becomes new Workload("A", null,
            // 3.5, 1.0).
            if (_cursor.isNull(_cursorIndexOfForeignId)) {
              _tmpForeignId = null;
            } else {
              _tmpForeignId = _cursor.getString(_cursorIndexOfForeignId);
            }
            final Double _tmpEstimated;
            if (_cursor.isNull(_cursorIndexOfEstimated)) {
              _tmpEstimated = null;
            } else {
              _tmpEstimated = _cursor.getDouble(_cursorIndexOfEstimated);
            }
            final Double _tmpRemaining;
            if (_cursor.isNull(_cursorIndexOfRemaining)) {
              _tmpRemaining = null;
            } else {
              _tmpRemaining = _cursor.getDouble(_cursorIndexOfRemaining);
            }
            final Double _tmpReported;
            if (_cursor.isNull(_cursorIndexOfReported)) {
              _tmpReported = null;
            } else {
              _tmpReported = _cursor.getDouble(_cursorIndexOfReported);
            }
            _item = new Workload(_tmpForeignId,_tmpEstimated,_tmpRemaining,_tmpReported);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, even when mapping throws, but the statement stays
          // open for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is handed back only when this callable is garbage-collected, because every
        // rerun reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Workload> getLiveWorkloadById(final String foreignId) {
    final String _sql = "select * from workload where foreignId=?";
    // Bound once here, so every rerun of the LiveData query looks up the same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and foreignId=NULL is never true in SQL, so the emitted value is then
    // null.
    if (foreignId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, foreignId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"workload"}, false, new Callable<Workload>() {
      @Override
      public Workload call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfForeignId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreignId");
          final int _cursorIndexOfEstimated = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated");
          final int _cursorIndexOfRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining");
          final int _cursorIndexOfReported = CursorUtil.getColumnIndexOrThrow(_cursor, "reported");
          final Workload _result;
          // foreignId is the primary key, so at most one row matches. When no row matches, the
          // result is null instead of an exception, and the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final String _tmpForeignId;
            if (_cursor.isNull(_cursorIndexOfForeignId)) {
              _tmpForeignId = null;
            } else {
              _tmpForeignId = _cursor.getString(_cursorIndexOfForeignId);
            }
            final Double _tmpEstimated;
            if (_cursor.isNull(_cursorIndexOfEstimated)) {
              _tmpEstimated = null;
            } else {
              _tmpEstimated = _cursor.getDouble(_cursorIndexOfEstimated);
            }
            final Double _tmpRemaining;
            if (_cursor.isNull(_cursorIndexOfRemaining)) {
              _tmpRemaining = null;
            } else {
              _tmpRemaining = _cursor.getDouble(_cursorIndexOfRemaining);
            }
            final Double _tmpReported;
            if (_cursor.isNull(_cursorIndexOfReported)) {
              _tmpReported = null;
            } else {
              _tmpReported = _cursor.getDouble(_cursorIndexOfReported);
            }
            _result = new Workload(_tmpForeignId,_tmpEstimated,_tmpRemaining,_tmpReported);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Workload> getWorkloads() {
    final String _sql = "select * from workload";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks until all rows are read; unlike getLiveWorkloads, it
    // is not rerun on later changes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfForeignId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreignId");
      final int _cursorIndexOfEstimated = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated");
      final int _cursorIndexOfRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining");
      final int _cursorIndexOfReported = CursorUtil.getColumnIndexOrThrow(_cursor, "reported");
      final List<Workload> _result = new ArrayList<Workload>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Workload _item;
        final String _tmpForeignId;
        if (_cursor.isNull(_cursorIndexOfForeignId)) {
          _tmpForeignId = null;
        } else {
          _tmpForeignId = _cursor.getString(_cursorIndexOfForeignId);
        }
        final Double _tmpEstimated;
        if (_cursor.isNull(_cursorIndexOfEstimated)) {
          _tmpEstimated = null;
        } else {
          _tmpEstimated = _cursor.getDouble(_cursorIndexOfEstimated);
        }
        final Double _tmpRemaining;
        if (_cursor.isNull(_cursorIndexOfRemaining)) {
          _tmpRemaining = null;
        } else {
          _tmpRemaining = _cursor.getDouble(_cursorIndexOfRemaining);
        }
        final Double _tmpReported;
        if (_cursor.isNull(_cursorIndexOfReported)) {
          _tmpReported = null;
        } else {
          _tmpReported = _cursor.getDouble(_cursorIndexOfReported);
        }
        _item = new Workload(_tmpForeignId,_tmpEstimated,_tmpRemaining,_tmpReported);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because this statement serves a single query.
      _statement.release();
    }
  }

  @Override
  public Workload getWorkloadById(final String foreignId) {
    final String _sql = "select * from workload where foreignId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (foreignId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, foreignId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfForeignId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreignId");
      final int _cursorIndexOfEstimated = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated");
      final int _cursorIndexOfRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining");
      final int _cursorIndexOfReported = CursorUtil.getColumnIndexOrThrow(_cursor, "reported");
      final Workload _result;
      // A missing id, or a null argument, gives no row and so returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpForeignId;
        if (_cursor.isNull(_cursorIndexOfForeignId)) {
          _tmpForeignId = null;
        } else {
          _tmpForeignId = _cursor.getString(_cursorIndexOfForeignId);
        }
        final Double _tmpEstimated;
        if (_cursor.isNull(_cursorIndexOfEstimated)) {
          _tmpEstimated = null;
        } else {
          _tmpEstimated = _cursor.getDouble(_cursorIndexOfEstimated);
        }
        final Double _tmpRemaining;
        if (_cursor.isNull(_cursorIndexOfRemaining)) {
          _tmpRemaining = null;
        } else {
          _tmpRemaining = _cursor.getDouble(_cursorIndexOfRemaining);
        }
        final Double _tmpReported;
        if (_cursor.isNull(_cursorIndexOfReported)) {
          _tmpReported = null;
        } else {
          _tmpReported = _cursor.getDouble(_cursorIndexOfReported);
        }
        _result = new Workload(_tmpForeignId,_tmpEstimated,_tmpRemaining,_tmpReported);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The DAO needs no type converters, so the database's converter map lists an empty list for it.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
