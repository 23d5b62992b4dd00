/*
 * Stores and reads stages on the Room database given to the constructor. insertStages writes a
 * batch of Stage rows through a reusable insertion adapter inside one transaction, and
 * getStageById reads one row back by id into a Stage or returns null. The adapter's bind order and
 * the reader's constructor call both follow the column order id, color, name, type.
 */
package com.evrovik.agile.model.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evrovik.agile.model.data.Stage;

import java.util.Collections;
import java.util.List;

public final class StageDao_Impl extends StageDao {
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by each insertStages call.
     */
    private final EntityInsertionAdapter<Stage> __insertionAdapterOfStage;

    public StageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStage = new EntityInsertionAdapter<Stage>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a stage that conflicts with a stored row, for example on a
                // repeated key, deletes the stored row and inserts this one, so saving the same
                // stage again overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `stage` (`id`,`color`,`name`,`type`) VALUES (?,?,?,?)";
            }

            // The three text fields bind SQL NULL when null; type is a primitive int bound as a
            // long at index 4.
            @Override
            public void bind(SupportSQLiteStatement stmt, Stage value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getColor() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getColor());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                stmt.bindLong(4, value.getType());
            }
        };
    }

    @Override
    public void insertStages(final List<Stage> stages) {
        __db.assertNotSuspendingTransaction();
        // The batch commits as a whole; an error on any element rolls back the stages already
        // written from this list.
        __db.beginTransaction();
        try {
            __insertionAdapterOfStage.insert(stages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Stage getStageById(final String stageId) {
        final String _sql = "select * from stage where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null stageId binds SQL NULL, which matches no row, so the result is null.
        if (stageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stageId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final Stage _result;
            // Only the first matching row is mapped; when none matches, the method returns null.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpColor;
                if (_cursor.isNull(_cursorIndexOfColor)) {
                    _tmpColor = null;
                } else {
                    _tmpColor = _cursor.getString(_cursorIndexOfColor);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result = new Stage(_tmpId,_tmpColor,_tmpName,_tmpType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Cleanup happens in finally so a failed read neither leaves the cursor open nor keeps
            // the pooled query.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Needs no outside type converters, since every Stage column is a plain string or int.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
