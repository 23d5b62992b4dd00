/*
 * Room data access for the space table: callers replace the whole set with saveSpaces, upsert
 * single rows, rename or delete by id, and read either once or as LiveData that emits again when
 * the table changes.
 */
package com.evrovik.wiki.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.evrovik.wiki.model.data.Space

@Dao
abstract class SpaceDao {

    /**
     * Delete and insert run in one transaction, so the table ends up matching the list exactly; an
     * empty list clears it.
     */
    @Transaction
    open fun saveSpaces(spaces: List<Space>) {
        deleteSpaces()
        insertSpaces(spaces)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertSpace(space: Space)

    /**
     * With REPLACE, a repeated id keeps the last row given.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertSpaces(spaces: List<Space>)

    @Query("SELECT * FROM space WHERE id == :id")
    abstract fun getSpaceById(id: String):Space?

    @Query("SELECT * FROM space")
    abstract fun getSpaces():List<Space>

    @Query("SELECT * FROM space")
    abstract fun getLiveSpaces(): LiveData<List<Space>>

    @Query("SELECT * FROM space WHERE id == :id")
    abstract fun getLiveSpaceById(id: String): LiveData<Space>

    @Update
    abstract fun updateSpace(space: Space)

    @Query("UPDATE space SET name = :name WHERE id = :spaceId")
    abstract fun updateNameBySpaceId(spaceId: String, name: String)

    @Query("DELETE FROM space")
    abstract fun deleteSpaces()

    @Query("DELETE FROM space WHERE id = :spaceId")
    abstract fun deleteSpace(spaceId: String)
}
