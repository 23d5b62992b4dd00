/*
 * Implements the sprint data-access operations on the Room database given to the constructor,
 * mapping each Sprint to and from the 23 columns of the sprint table. Writes go through a reusable
 * insertion adapter or a shared delete statement, and each write runs inside a database
 * transaction, so a failure part way through rolls the whole batch back. Reads bind an id or
 * project id, run the query through DBUtil, look up column indexes by name and rebuild Sprint
 * objects field by field. The progress column is converted by the same SprintProgressConverter
 * instance in both directions, and every cursor and pooled query is closed or released in a
 * finally block.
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

import com.evrovik.agile.model.data.Sprint;
import com.evrovik.agile.model.data.SprintProgress;
import com.evrovik.agile.model.data.SprintProgressConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SprintDao_Impl extends SprintDao {
    /**
     * Database supplied by the caller; every transaction, query and statement in this class runs
     * against it.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by insertSprints; its SQL text and bind order
     * define how a Sprint maps onto table columns.
     */
    private final EntityInsertionAdapter<Sprint> __insertionAdapterOfSprint;

    /**
     * Turns a SprintProgress into the string stored in the progress column and back again; one
     * instance serves bind and both readers, so writing and reading use the same conversion.
     */
    private final SprintProgressConverter __sprintProgressConverter = new SprintProgressConverter();

    /**
     * Reusable compiled delete; each use must acquire it, bind the project id and release it
     * afterwards, as deleteSprintsByProject does.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSprintsByProject;

    public SprintDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSprint = new EntityInsertionAdapter<Sprint>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT means a row that breaks a table constraint, such as a repeated key,
                // raises an error and aborts the statement instead of replacing the stored row.
                // The column order here fixes bind indexes 1 to 23 below and the constructor order
                // in the readers, so adding or moving a column means changing all three places.
                return "INSERT OR ABORT INTO `sprint` (`id`,`assignee`,`bugCount`,`bugPoints`,`completedAt`,`completedPoints`,`completedStoryPoints`,`description`,`due`,`inProgressCount`,`name`,`pendingCount`,`percentPoints`,`progress`,`projectId`,`start`,`startedAt`,`startedStoryPoints`,`status`,`storyCount`,`storyPoints`,`taskCount`,`totalPoints`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds each Sprint field at the index of its column in the INSERT list; reference
            // fields are checked and bound as SQL NULL when null, while primitive numeric fields
            // are bound directly because they cannot be null.
            @Override
            public void bind(SupportSQLiteStatement stmt, Sprint value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getAssignee() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAssignee());
                }
                stmt.bindLong(3, value.getBugCount());
                stmt.bindLong(4, value.getBugPoints());
                // The time fields completedAt, due, start and startedAt are long values, bound
                // with bindLong and read back with getLong, so no precision is lost.
                stmt.bindLong(5, value.getCompletedAt());
                stmt.bindLong(6, value.getCompletedPoints());
                stmt.bindLong(7, value.getCompletedStoryPoints());
                if (value.getDescription() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDescription());
                }
                stmt.bindLong(9, value.getDue());
                stmt.bindLong(10, value.getInProgressCount());
                if (value.getName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getName());
                }
                stmt.bindLong(12, value.getPendingCount());
                // percentPoints is a float; bindDouble widens it and the readers narrow it back
                // with getFloat, so a value such as 0.75f round-trips unchanged.
                stmt.bindDouble(13, value.getPercentPoints());
                // If the converter returns null for the progress value, the column gets SQL NULL
                // rather than a string, and the readers then pass null back into fromString.
                final String _tmp = __sprintProgressConverter.sprintProgressToString(value.getProgress());
                if (_tmp == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp);
                }
                if (value.getProjectId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getProjectId());
                }
                stmt.bindLong(16, value.getStart());
                stmt.bindLong(17, value.getStartedAt());
                stmt.bindLong(18, value.getStartedStoryPoints());
                stmt.bindLong(19, value.getStatus());
                stmt.bindLong(20, value.getStoryCount());
                stmt.bindLong(21, value.getStoryPoints());
                stmt.bindLong(22, value.getTaskCount());
                stmt.bindLong(23, value.getTotalPoints());
            }
        };
        // Single delete statement shared across calls; acquire hands out the cached compiled
        // statement when it is free, so repeated deletes do not recompile the SQL.
        this.__preparedStmtOfDeleteSprintsByProject = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from sprint where projectId=?";
                return _query;
            }
        };
    }

    @Override
    public void insertSprints(final List<Sprint> sprints) {
        // Refuses to run this blocking write from inside a suspending transaction on the same
        // database.
        __db.assertNotSuspendingTransaction();
        // All elements of the list are inserted in one transaction: if any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row already
        // written from this list. An empty list simply opens and commits a transaction with no
        // rows.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSprint.insert(sprints);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertSprintsByProject(final List<Sprint> sprints, final String projectId,
            final boolean deleteOldData) {
        // Delegates to the abstract class's own implementation but wraps it in one transaction, so
        // every write it makes for these sprints, projectId and deleteOldData flag commits
        // together or, if it throws, rolls back together.
        __db.beginTransaction();
        try {
            SprintDao_Impl.super.insertSprintsByProject(sprints, projectId, deleteOldData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSprintsByProject(final String projectId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSprintsByProject.acquire();
        int _argIndex = 1;
        // A null projectId is bound as SQL NULL; because projectId=NULL is never true in SQL, such
        // a call deletes no rows.
        if (projectId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, projectId);
        }
        // Runs the delete in a transaction; when an outer transaction is already open it nests
        // inside it and only takes effect when the outer one commits.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, even when the delete throws, so the shared
            // statement can be handed out again.
            __preparedStmtOfDeleteSprintsByProject.release(_stmt);
        }
    }

    @Override
    public Sprint getSprint(final String sprintId) {
        final String _sql = "select * from sprint where id=?";
        // Pooled query sized for one bind argument; it must be released, which the finally block
        // does after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null sprintId binds SQL NULL, which matches no row, so the method then returns null.
        if (sprintId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sprintId);
        }
        __db.assertNotSuspendingTransaction();
        // false tells DBUtil not to copy the cursor into memory, and null means the query has no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once per query; a missing column throws, so
            // the table schema and this mapping must stay in step.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAssignee = CursorUtil.getColumnIndexOrThrow(_cursor, "assignee");
            final int _cursorIndexOfBugCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bugCount");
            final int _cursorIndexOfBugPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "bugPoints");
            final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
            final int _cursorIndexOfCompletedPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "completedPoints");
            final int _cursorIndexOfCompletedStoryPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "completedStoryPoints");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfDue = CursorUtil.getColumnIndexOrThrow(_cursor, "due");
            final int _cursorIndexOfInProgressCount = CursorUtil.getColumnIndexOrThrow(_cursor, "inProgressCount");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPendingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingCount");
            final int _cursorIndexOfPercentPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "percentPoints");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
            final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
            final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
            final int _cursorIndexOfStartedStoryPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "startedStoryPoints");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfStoryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "storyCount");
            final int _cursorIndexOfStoryPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "storyPoints");
            final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
            final int _cursorIndexOfTotalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPoints");
            final Sprint _result;
            // Only the first row is read: with no match the result is null rather than an
            // exception, and callers must handle that; extra matching rows are ignored.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                // Text columns are checked with isNull first so SQL NULL becomes Java null;
                // numeric columns are read straight into primitives.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpAssignee;
                if (_cursor.isNull(_cursorIndexOfAssignee)) {
                    _tmpAssignee = null;
                } else {
                    _tmpAssignee = _cursor.getString(_cursorIndexOfAssignee);
                }
                final int _tmpBugCount;
                _tmpBugCount = _cursor.getInt(_cursorIndexOfBugCount);
                final int _tmpBugPoints;
                _tmpBugPoints = _cursor.getInt(_cursorIndexOfBugPoints);
                final long _tmpCompletedAt;
                _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
                final int _tmpCompletedPoints;
                _tmpCompletedPoints = _cursor.getInt(_cursorIndexOfCompletedPoints);
                final int _tmpCompletedStoryPoints;
                _tmpCompletedStoryPoints = _cursor.getInt(_cursorIndexOfCompletedStoryPoints);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final long _tmpDue;
                _tmpDue = _cursor.getLong(_cursorIndexOfDue);
                final int _tmpInProgressCount;
                _tmpInProgressCount = _cursor.getInt(_cursorIndexOfInProgressCount);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final int _tmpPendingCount;
                _tmpPendingCount = _cursor.getInt(_cursorIndexOfPendingCount);
                final float _tmpPercentPoints;
                _tmpPercentPoints = _cursor.getFloat(_cursorIndexOfPercentPoints);
                final SprintProgress _tmpProgress;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfProgress)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfProgress);
                }
                // fromString receives null whenever the progress column is NULL, so the converter
                // decides what a missing progress becomes.
                _tmpProgress = __sprintProgressConverter.fromString(_tmp);
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                    _tmpProjectId = null;
                } else {
                    _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                final long _tmpStart;
                _tmpStart = _cursor.getLong(_cursorIndexOfStart);
                final long _tmpStartedAt;
                _tmpStartedAt = _cursor.getLong(_cursorIndexOfStartedAt);
                final int _tmpStartedStoryPoints;
                _tmpStartedStoryPoints = _cursor.getInt(_cursorIndexOfStartedStoryPoints);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final int _tmpStoryCount;
                _tmpStoryCount = _cursor.getInt(_cursorIndexOfStoryCount);
                final int _tmpStoryPoints;
                _tmpStoryPoints = _cursor.getInt(_cursorIndexOfStoryPoints);
                final int _tmpTaskCount;
                _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
                final int _tmpTotalPoints;
                _tmpTotalPoints = _cursor.getInt(_cursorIndexOfTotalPoints);
                // Arguments follow the same order as the INSERT column list, 23 values in all.
                _result = new Sprint(_tmpId,_tmpAssignee,_tmpBugCount,_tmpBugPoints,_tmpCompletedAt,_tmpCompletedPoints,_tmpCompletedStoryPoints,_tmpDescription,_tmpDue,_tmpInProgressCount,_tmpName,_tmpPendingCount,_tmpPercentPoints,_tmpProgress,_tmpProjectId,_tmpStart,_tmpStartedAt,_tmpStartedStoryPoints,_tmpStatus,_tmpStoryCount,_tmpStoryPoints,_tmpTaskCount,_tmpTotalPoints);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closes the cursor before releasing the pooled query, on the found path, the
            // not-found path and when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Sprint> getSprintsByProject(final String projectId) {
        // Returns every sprint whose projectId equals the argument, one Sprint per row.
        final String _sql = "select * from sprint where projectId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null projectId binds SQL NULL and matches no row, giving an empty list.
        if (projectId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, projectId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAssignee = CursorUtil.getColumnIndexOrThrow(_cursor, "assignee");
            final int _cursorIndexOfBugCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bugCount");
            final int _cursorIndexOfBugPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "bugPoints");
            final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
            final int _cursorIndexOfCompletedPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "completedPoints");
            final int _cursorIndexOfCompletedStoryPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "completedStoryPoints");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfDue = CursorUtil.getColumnIndexOrThrow(_cursor, "due");
            final int _cursorIndexOfInProgressCount = CursorUtil.getColumnIndexOrThrow(_cursor, "inProgressCount");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPendingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingCount");
            final int _cursorIndexOfPercentPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "percentPoints");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
            final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
            final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
            final int _cursorIndexOfStartedStoryPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "startedStoryPoints");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfStoryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "storyCount");
            final int _cursorIndexOfStoryPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "storyPoints");
            final int _cursorIndexOfTaskCount = CursorUtil.getColumnIndexOrThrow(_cursor, "taskCount");
            final int _cursorIndexOfTotalPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPoints");
            // Sized from the row count so the list need not grow while filling; with no matching
            // rows an empty list is returned, never null.
            final List<Sprint> _result = new ArrayList<Sprint>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once in cursor
            // order; each row is mapped exactly as in getSprint.
            while(_cursor.moveToNext()) {
                final Sprint _item;
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpAssignee;
                if (_cursor.isNull(_cursorIndexOfAssignee)) {
                    _tmpAssignee = null;
                } else {
                    _tmpAssignee = _cursor.getString(_cursorIndexOfAssignee);
                }
                final int _tmpBugCount;
                _tmpBugCount = _cursor.getInt(_cursorIndexOfBugCount);
                final int _tmpBugPoints;
                _tmpBugPoints = _cursor.getInt(_cursorIndexOfBugPoints);
                final long _tmpCompletedAt;
                _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
                final int _tmpCompletedPoints;
                _tmpCompletedPoints = _cursor.getInt(_cursorIndexOfCompletedPoints);
                final int _tmpCompletedStoryPoints;
                _tmpCompletedStoryPoints = _cursor.getInt(_cursorIndexOfCompletedStoryPoints);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final long _tmpDue;
                _tmpDue = _cursor.getLong(_cursorIndexOfDue);
                final int _tmpInProgressCount;
                _tmpInProgressCount = _cursor.getInt(_cursorIndexOfInProgressCount);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final int _tmpPendingCount;
                _tmpPendingCount = _cursor.getInt(_cursorIndexOfPendingCount);
                final float _tmpPercentPoints;
                _tmpPercentPoints = _cursor.getFloat(_cursorIndexOfPercentPoints);
                final SprintProgress _tmpProgress;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfProgress)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfProgress);
                }
                // Same converter instance as in bind, so a progress value written by insertSprints
                // is read back through the matching conversion.
                _tmpProgress = __sprintProgressConverter.fromString(_tmp);
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                    _tmpProjectId = null;
                } else {
                    _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                final long _tmpStart;
                _tmpStart = _cursor.getLong(_cursorIndexOfStart);
                final long _tmpStartedAt;
                _tmpStartedAt = _cursor.getLong(_cursorIndexOfStartedAt);
                final int _tmpStartedStoryPoints;
                _tmpStartedStoryPoints = _cursor.getInt(_cursorIndexOfStartedStoryPoints);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final int _tmpStoryCount;
                _tmpStoryCount = _cursor.getInt(_cursorIndexOfStoryCount);
                final int _tmpStoryPoints;
                _tmpStoryPoints = _cursor.getInt(_cursorIndexOfStoryPoints);
                final int _tmpTaskCount;
                _tmpTaskCount = _cursor.getInt(_cursorIndexOfTaskCount);
                final int _tmpTotalPoints;
                _tmpTotalPoints = _cursor.getInt(_cursorIndexOfTotalPoints);
                // Arguments in the same column order as the INSERT list, so a field added to
                // Sprint must be added here, in getSprint and in bind.
                _item = new Sprint(_tmpId,_tmpAssignee,_tmpBugCount,_tmpBugPoints,_tmpCompletedAt,_tmpCompletedPoints,_tmpCompletedStoryPoints,_tmpDescription,_tmpDue,_tmpInProgressCount,_tmpName,_tmpPendingCount,_tmpPercentPoints,_tmpProgress,_tmpProjectId,_tmpStart,_tmpStartedAt,_tmpStartedStoryPoints,_tmpStatus,_tmpStoryCount,_tmpStoryPoints,_tmpTaskCount,_tmpTotalPoints);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cleanup runs in finally, so a failing read still closes the cursor and returns the
            // query to its pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports no externally supplied type converters; the only converter used here is the
     * SprintProgressConverter this class creates in its own field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
