/*
 * Saves, deletes, edits and reads `Dependency` records in the SQLite table `dependency` through
 * Room. An insertion adapter and two shared statements are built once in the constructor and
 * reused on later calls, each acquired before binding and released when done. Every write runs in
 * its own transaction after checking that the caller is not inside a suspending transaction. Each
 * nullable `PropertyDate` (start and due) is flattened into a pair of columns on write and rebuilt
 * from that pair on read.
 */
package com.evrovik.agile.model.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evrovik.agile.model.data.Dependency;
import com.evrovik.base.model.data.PropertyDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhaseItemDependencyDao_Impl extends PhaseItemDependencyDao {
  // The database that every method here runs its transactions and queries against.
  private final RoomDatabase __db;

  // Builds the insert statement once and binds one `Dependency` per row; the bind indexes must
  // stay in the same order as the column list in `createQuery`.
  private final EntityInsertionAdapter<Dependency> __insertionAdapterOfDependency;

  // Shared, reusable statement for the delete-by-id call; it is acquired and released around each
  // use.
  private final SharedSQLiteStatement __preparedStmtOfDeletePhaseItemDependencyById;

  // Shared, reusable statement for changing `dependencyType` on one id and work item pair.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePhaseItemDependency;

  public PhaseItemDependencyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDependency = new EntityInsertionAdapter<Dependency>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes on a unique or primary key is removed and the new
        // one is written, so inserting the same dependency again overwrites it instead of failing.
        // There are 19 placeholders matching the 19 listed columns.
        return "INSERT OR REPLACE INTO `dependency` (`id`,`title`,`wholeIdentifier`,`isPre`,`dependencyType`,`type`,`icon`,`color`,`workItemId`,`relationId`,`originId`,`targetId`,`stateId`,`stateName`,`stateColor`,`startdate`,`startwithTime`,`duedate`,`duewithTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Dependency value) {
        // Nullable strings are bound as SQL NULL, because Android's `bindString` rejects a null
        // value; every string column below follows this same pattern.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getWholeIdentifier() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWholeIdentifier());
        }
        final int _tmp;
        // SQLite has no boolean type, so `isPre` is stored as 1 or 0.
        _tmp = value.isPre() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // `dependencyType` is a primitive int, so it never needs a null check.
        stmt.bindLong(5, value.getDependencyType());
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIcon());
        }
        if (value.getColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getColor());
        }
        if (value.getWorkItemId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWorkItemId());
        }
        if (value.getRelationId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRelationId());
        }
        if (value.getOriginId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOriginId());
        }
        if (value.getTargetId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTargetId());
        }
        if (value.getStateId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStateId());
        }
        if (value.getStateName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStateName());
        }
        if (value.getStateColor() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStateColor());
        }
        // Start is split into two columns: a `PropertyDate` with date 1000 and `withTime` true
        // writes 1000 to column 16 and 1 to column 17.
        final PropertyDate _tmpStart = value.getStart();
        if (_tmpStart != null) {
          stmt.bindLong(16, _tmpStart.getDate());
          final int _tmp_1;
          _tmp_1 = _tmpStart.getWithTime() ? 1 : 0;
          stmt.bindLong(17, _tmp_1);
        } else {
          // A missing start writes NULL to both columns, which is the only case the read path
          // turns back into a null `PropertyDate`.
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        // Due uses the same two-column scheme as start, in columns 18 and 19.
        final PropertyDate _tmpDue = value.getDue();
        if (_tmpDue != null) {
          stmt.bindLong(18, _tmpDue.getDate());
          final int _tmp_2;
          _tmp_2 = _tmpDue.getWithTime() ? 1 : 0;
          stmt.bindLong(19, _tmp_2);
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
      }
    };
    this.__preparedStmtOfDeletePhaseItemDependencyById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dependency where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePhaseItemDependency = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update dependency set dependencyType=? where id =? and workItemId=?";
        return _query;
      }
    };
  }

  // All rows go in under one transaction, so either every dependency in the list is stored or, if
  // any insert throws, none is; an empty list commits nothing.
  @Override
  public void insertPhaseItemDependencies(final List<Dependency> dependencies) {
    // Fails fast if called from within a suspending Room transaction, where a blocking call here
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDependency.insert(dependencies);
      // Only a transaction marked successful is committed by `endTransaction`; an exception skips
      // this line and the finally block rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePhaseItemDependencyById(final String dependencyId) {
    __db.assertNotSuspendingTransaction();
    // Returns the cached statement, or a new one if it is already in use; the finally block must
    // release it so it can be reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePhaseItemDependencyById.acquire();
    // A null id binds NULL, and `id=NULL` is never true in SQL, so a null argument deletes
    // nothing.
    if (dependencyId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, dependencyId);
    }
    __db.beginTransaction();
    try {
      // The count of affected rows is returned by this call but not used, so deleting a missing id
      // fails silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePhaseItemDependencyById.release(_stmt);
    }
  }

  // Changes only rows whose id and `workItemId` both match; if either argument is null, the NULL
  // comparison matches no row.
  @Override
  public void updatePhaseItemDependency(final int dependencyType, final String dependencyId,
      final String workItemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePhaseItemDependency.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, dependencyType);
    _argIndex = 2;
    if (dependencyId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dependencyId);
    }
    _argIndex = 3;
    if (workItemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, workItemId);
    }
    __db.beginTransaction();
    try {
      // The number of updated rows is discarded, so the caller cannot tell whether a matching row
      // existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePhaseItemDependency.release(_stmt);
    }
  }

  @Override
  public List<Dependency> getPhaseItemDependenciesByWorkItemId(final String workItemId) {
    final String _sql = "select * from dependency where workItemId=?";
    // Takes a pooled query object sized for one argument; it is returned to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workItemId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query directly, with no copy into an in-memory cursor and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and the lookup throws if a
      // column is missing from the table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfWholeIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "wholeIdentifier");
      final int _cursorIndexOfIsPre = CursorUtil.getColumnIndexOrThrow(_cursor, "isPre");
      final int _cursorIndexOfDependencyType = CursorUtil.getColumnIndexOrThrow(_cursor, "dependencyType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfWorkItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "workItemId");
      final int _cursorIndexOfRelationId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationId");
      final int _cursorIndexOfOriginId = CursorUtil.getColumnIndexOrThrow(_cursor, "originId");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
      final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
      final int _cursorIndexOfStateColor = CursorUtil.getColumnIndexOrThrow(_cursor, "stateColor");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "startdate");
      final int _cursorIndexOfStart_0 = CursorUtil.getColumnIndexOrThrow(_cursor, "startwithTime");
      final int _cursorIndexOfDue = CursorUtil.getColumnIndexOrThrow(_cursor, "duedate");
      final int _cursorIndexOfDue_0 = CursorUtil.getColumnIndexOrThrow(_cursor, "duewithTime");
      // The list is presized to the row count so that adding rows does not reallocate.
      final List<Dependency> _result = new ArrayList<Dependency>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Dependency _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpWholeIdentifier;
        if (_cursor.isNull(_cursorIndexOfWholeIdentifier)) {
          _tmpWholeIdentifier = null;
        } else {
          _tmpWholeIdentifier = _cursor.getString(_cursorIndexOfWholeIdentifier);
        }
        final boolean _tmpIsPre;
        final int _tmp;
        // `getInt` on a NULL column yields 0, so a NULL `isPre` reads as false.
        _tmp = _cursor.getInt(_cursorIndexOfIsPre);
        _tmpIsPre = _tmp != 0;
        final int _tmpDependencyType;
        _tmpDependencyType = _cursor.getInt(_cursorIndexOfDependencyType);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final String _tmpWorkItemId;
        if (_cursor.isNull(_cursorIndexOfWorkItemId)) {
          _tmpWorkItemId = null;
        } else {
          _tmpWorkItemId = _cursor.getString(_cursorIndexOfWorkItemId);
        }
        final String _tmpRelationId;
        if (_cursor.isNull(_cursorIndexOfRelationId)) {
          _tmpRelationId = null;
        } else {
          _tmpRelationId = _cursor.getString(_cursorIndexOfRelationId);
        }
        final String _tmpOriginId;
        if (_cursor.isNull(_cursorIndexOfOriginId)) {
          _tmpOriginId = null;
        } else {
          _tmpOriginId = _cursor.getString(_cursorIndexOfOriginId);
        }
        final String _tmpTargetId;
        if (_cursor.isNull(_cursorIndexOfTargetId)) {
          _tmpTargetId = null;
        } else {
          _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        }
        final String _tmpStateId;
        if (_cursor.isNull(_cursorIndexOfStateId)) {
          _tmpStateId = null;
        } else {
          _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
        }
        final String _tmpStateName;
        if (_cursor.isNull(_cursorIndexOfStateName)) {
          _tmpStateName = null;
        } else {
          _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        }
        final String _tmpStateColor;
        if (_cursor.isNull(_cursorIndexOfStateColor)) {
          _tmpStateColor = null;
        } else {
          _tmpStateColor = _cursor.getString(_cursorIndexOfStateColor);
        }
        final PropertyDate _tmpStart;
        // The date is null only when both columns are NULL; if just one is NULL,
        // `getLong`/`getInt` return 0 for it. For example, startdate 500 with startwithTime NULL
        // gives `PropertyDate(500, false)`.
        if (_cursor.isNull(_cursorIndexOfStart) && _cursor.isNull(_cursorIndexOfStart_0)) {
          _tmpStart = null;
        } else {
          final long _tmp_1;
          _tmp_1 = _cursor.getLong(_cursorIndexOfStart);
          final boolean _tmp_2;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfStart_0);
          _tmp_2 = _tmp_3 != 0;
          _tmpStart = new PropertyDate(_tmp_1,_tmp_2);
        }
        final PropertyDate _tmpDue_1;
        // Due is rebuilt by the same rule as start, from `duedate` and `duewithTime`.
        if (_cursor.isNull(_cursorIndexOfDue) && _cursor.isNull(_cursorIndexOfDue_0)) {
          _tmpDue_1 = null;
        } else {
          final long _tmp_4;
          _tmp_4 = _cursor.getLong(_cursorIndexOfDue);
          final boolean _tmp_5;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfDue_0);
          _tmp_5 = _tmp_6 != 0;
          _tmpDue_1 = new PropertyDate(_tmp_4,_tmp_5);
        }
        // The constructor's argument order differs from the column order, with start and due
        // placed right after `dependencyType`, so the arguments must be matched by position in the
        // constructor, not in the table.
        _item = new Dependency(_tmpId,_tmpTitle,_tmpWholeIdentifier,_tmpIsPre,_tmpDependencyType,_tmpStart,_tmpDue_1,_tmpType,_tmpIcon,_tmpColor,_tmpWorkItemId,_tmpRelationId,_tmpOriginId,_tmpTargetId,_tmpStateId,_tmpStateName,_tmpStateColor);
        _result.add(_item);
      }
      // When no row matches `workItemId`, an empty list is returned, not null.
      return _result;
    } finally {
      // The cursor is closed before its query object goes back to the pool, and this runs even
      // when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because each date is stored as plain long and int columns.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
