/*
 * Room data access for stored auth records and a single-row pointer to the current one. The
 * current record is found in two steps: the currentAuthRecord row with id 1 supplies teamId and
 * userId, which then select the matching authRecord row. The two transaction methods wrap these
 * pairs so that the pointer and the record are read or written together.
 */
package com.evrovik.base.auth.framework

import android.database.Cursor

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class AuthDao {
    /**
     * IGNORE keeps any existing row with the same teamId and userId, so adding a record again does
     * not replace its stored fields.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun addAuthRecord(authRecord: AuthRecord)

    @Query("select * from authRecord")
    abstract fun getAllAuthRecords(): Cursor

    @Query("select * from currentAuthRecord where currentAuthRecord.id = 1")
    abstract fun getCurrentAuthRecordKeys(): CurrentAuthRecord?

    @Query("select * from authRecord where teamId = :teamId and userId = :userId")
    abstract fun getCurrentAuthRecord(teamId: String, userId: String): Cursor?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun setCurrentAuthRecord(currentAuthRecord: CurrentAuthRecord)

    @Query("delete from currentAuthRecord where currentAuthRecord.id = 1")
    abstract fun deleteCurrentAuthRecord(): Int

    @Query("delete from authRecord where teamId = :teamId and userId = :userId")
    abstract fun deleteAuthRecord(teamId: String, userId: String): Int

    @Transaction
    internal open fun getCurrentAuthRecordTransaction(): Cursor? {
        val keys = getCurrentAuthRecordKeys() ?: return null
        return getCurrentAuthRecord(keys.teamId, keys.userId)
    }

    @Transaction
    internal open fun setCurrentAuthRecordTransaction(authRecord: AuthRecord) {
        addAuthRecord(authRecord)
        setCurrentAuthRecord(CurrentAuthRecord(authRecord.teamId, authRecord.userId))
    }
}
