/*
 * Room data-access object for a project's sprints. It stores them by either replacing the
 * project's sprints or merging by key, and reads them latest due first, either plainly or through
 * transactionLiveData.
 */
package com.evrovik.agile.model.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evrovik.agile.model.data.Sprint
import com.evrovik.base.model.transactionLiveData

@Dao
abstract class SprintDao {

    @Transaction
    open fun insertSprintsByProject(sprints: MutableList<Sprint>, projectId: String, deleteOldData: Boolean) {
        if (deleteOldData) {
            deleteSprintsByProject(projectId)
        }
        insertSprints(sprints)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertSprints(sprints: MutableList<Sprint>)

    @Transaction
    @Query("DELETE FROM sprint WHERE projectId = :projectId")
    abstract fun deleteSprintsByProject(projectId: String)

    @Transaction
    @Query("SELECT * FROM sprint WHERE projectId = :projectId ORDER BY due DESC")
    abstract fun getSprintsByProject(projectId: String): MutableList<Sprint>

    /**
     * Suspends on agileRoom.await(), then hands the sprint table name and the plain read to
     * transactionLiveData.
     */
    suspend fun getLiveSprintsByProject(projectId: String) = transactionLiveData(agileRoom.await(), "sprint") {
        getSprintsByProject(projectId)
    }

    /**
     * Returns null when no sprint has this id.
     */
    @Query("SELECT * FROM sprint WHERE id = :sprintId")
    abstract fun getSprint(sprintId: String): Sprint?
}
