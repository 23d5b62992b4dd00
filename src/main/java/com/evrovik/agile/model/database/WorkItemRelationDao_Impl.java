/*
 * Maps rows of the work_item_relation table to WorkItemRelation objects and back through Room, on
 * the RoomDatabase passed to the constructor. The constructor prepares an insert adapter and two
 * reusable delete statements, and the methods bind parameters to them per call. The multi-step
 * methods run the superclass's own bodies inside one database transaction, so their writes commit
 * together or not at all. Reads build a fresh list from a cursor over a pooled query that is
 * released afterwards.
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

import com.evrovik.agile.model.data.FullWorkItem;
import com.evrovik.agile.model.data.WorkItemRelation;
import com.evrovik.agile.model.data.WorkItemRelationGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkItemRelationDao_Impl extends WorkItemRelationDao {
  // Database handle that every statement, query and transaction in this class runs on.
  private final RoomDatabase __db;

  // Holds the compiled insert and binds one WorkItemRelation per execution, so a list insert
  // reuses a single statement.
  private final EntityInsertionAdapter<WorkItemRelation> __insertionAdapterOfWorkItemRelation;

  // Compiled once and shared; each use must pair acquire with release so the statement goes back
  // for reuse.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkItemRelationsByOriginId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkItemRelation;

  public WorkItemRelationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkItemRelation = new EntityInsertionAdapter<WorkItemRelation>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a row that breaks a table constraint throw, which stops the batch in
        // insertWorkItemRelations before it commits.
        return "INSERT OR ABORT INTO `work_item_relation` (`id`,`originId`,`targetId`,`relationType`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkItemRelation value) {
        // Parameters are 1-based and follow the column order in the query, and a null string is
        // bound as SQL NULL instead of being passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getOriginId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOriginId());
        }
        if (value.getTargetId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTargetId());
        }
        // relationType is a primitive int, so it has no null branch and is bound as a long.
        stmt.bindLong(4, value.getRelationType());
      }
    };
    this.__preparedStmtOfDeleteWorkItemRelationsByOriginId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from work_item_relation where originId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWorkItemRelation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from work_item_relation where id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertWorkItemRelations(final List<WorkItemRelation> workItemRelations) {
    // Fails fast if called on a thread that holds a suspending transaction, since this blocking
    // call would otherwise run outside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are inserted in list order; if one throws, setTransactionSuccessful is skipped and
      // endTransaction rolls back every row already written.
      __insertionAdapterOfWorkItemRelation.insert(workItemRelations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveWorkItemRelations(final String originId, final List<WorkItemRelation> workItemRelations) {
    __db.beginTransaction();
    try {
      // The body comes from the superclass and runs inside this transaction, so all of its writes
      // commit together or, if it throws, none of them do.
      WorkItemRelationDao_Impl.super.saveWorkItemRelations(originId, workItemRelations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveFullWorkItemsAndRelations(final WorkItemDao workItemDao, final String originId,
      final List<FullWorkItem> fullWorkItems, final List<WorkItemRelation> workItemRelations) {
    __db.beginTransaction();
    try {
      WorkItemRelationDao_Impl.super.saveFullWorkItemsAndRelations(workItemDao, originId, fullWorkItems, workItemRelations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WorkItemRelationGroup> getWorkItemsByOriginId(final WorkItemDao workItemDao,
      final String originId) {
    __db.beginTransaction();
    try {
      // The superclass body runs inside the transaction, so the queries it issues all run within
      // one transaction.
      List<WorkItemRelationGroup> _result = WorkItemRelationDao_Impl.super.getWorkItemsByOriginId(workItemDao, originId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWorkItemRelationsByOriginId(final String originId) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block, so the statement is
    // returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkItemRelationsByOriginId.acquire();
    int _argIndex = 1;
    // A null originId binds NULL, and "originId=NULL" is never true in SQL, so a null argument
    // deletes no rows.
    if (originId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, originId);
    }
    __db.beginTransaction();
    try {
      // The affected row count is returned by executeUpdateDelete but not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWorkItemRelationsByOriginId.release(_stmt);
    }
  }

  @Override
  public void deleteWorkItemRelation(final String relationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkItemRelation.acquire();
    int _argIndex = 1;
    // As above, a null relationId matches no row and deletes nothing.
    if (relationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, relationId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWorkItemRelation.release(_stmt);
    }
  }

  @Override
  public List<WorkItemRelation> getWorkItemRelationsByOriginId(final String originId) {
    final String _sql = "select * from work_item_relation where originId=?";
    // Takes a pooled query object with one argument slot; it is released in the finally block so
    // the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null originId matches no rows, so the method then returns an empty list.
    if (originId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, originId);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag asks for no copy of the cursor, and null means the query has no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if the result lacks any of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOriginId = CursorUtil.getColumnIndexOrThrow(_cursor, "originId");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationType");
      // Capacity is set from the row count, so the list does not grow while rows are added.
      final List<WorkItemRelation> _result = new ArrayList<WorkItemRelation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkItemRelation _item;
        final String _tmpId;
        // A NULL id in the row becomes a null field on the object, and the same holds for originId
        // and targetId below.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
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
        final int _tmpRelationType;
        _tmpRelationType = _cursor.getInt(_cursorIndexOfRelationType);
        _item = new WorkItemRelation(_tmpId,_tmpOriginId,_tmpTargetId,_tmpRelationType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // The table uses only strings and an int, so no type converters are listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
