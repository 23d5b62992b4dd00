/*
 * Stores stages, overwriting rows with the same key, and reads one stage by id, returning null
 * when no row matches.
 */
package com.evrovik.agile.model.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evrovik.agile.model.data.Stage

@Dao
abstract class StageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertStages(stages: MutableList<Stage>)

    @Query("SELECT * FROM stage WHERE id = :stageId")
    abstract fun getStageById(stageId: String): Stage?
}
