/*
 * Room data access object for the phase table. The plain queries and inserts run synchronously on
 * the caller's thread. The suspend wrappers first wait for agileRoom, then wrap one list query in
 * a TransactionLiveData, passing the table name "phase". savePhases replaces the whole table as a
 * single unit.
 */
package com.evrovik.agile.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evrovik.agile.model.data.Phase
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.transactionLiveData

@Dao
abstract class PhaseDao {

    /**
     * REPLACE overwrites a row with the same primary key instead of failing on the conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPhase(phase: Phase)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPhases(phases: List<Phase>)

    @Query("delete from phase")
    abstract fun deletePhases()

    @Query("delete from phase where id = :phaseId")
    abstract fun deletePhase(phaseId: String)

    /**
     * Delete and insert share one transaction, so no reader sees the table empty between them.
     * Phases missing from the list are dropped, and an empty list leaves the table empty.
     */
    @Transaction
    open fun savePhases(phases: List<Phase>) {

        deletePhases()
        insertPhases(phases)
    }

    /**
     * Rows with the highest sort value come first.
     */
    @Query("select * from phase order by sort desc")
    abstract fun getPhases() : List<Phase>

    /**
     * Returns null when no row has this id.
     */
    @Query("select * from phase where id = :id")
    abstract fun getPhaseById(id: String) : Phase?

    @Query("select * from phase where project_id = :projectId")
    abstract fun getLivePhasesById(projectId: String) : LiveData<List<Phase>>

    suspend fun getLivePhasesByProjectId(projectId: String) : TransactionLiveData<List<Phase>> {

        // Suspends until agileRoom yields the database instance that builds the live data.
        val instance = agileRoom.await()

        return instance.transactionLiveData("phase") {
            getPhasesById(projectId)
        }
    }

    @Query("select * from phase where project_id = :projectId")
    abstract fun getPhasesById(projectId: String) : List<Phase>

    /**
     * Same pattern as above, but rows must match both project_id and type_id.
     */
    suspend fun getLivePhasesByProjectIdAndType(projectId: String, typeId: String) : TransactionLiveData<List<Phase>> {

        val instance = agileRoom.await()

        return instance.transactionLiveData("phase") {
            getPhasesByIdAndType(projectId, typeId)
        }
    }

    @Query("select * from phase where project_id = :projectId and type_id = :typeId")
    abstract fun getPhasesByIdAndType(projectId: String, typeId: String) : List<Phase>

    /**
     * Narrows to one parent within the project, matching parent_id exactly.
     */
    suspend fun getLivePhasesByProjectIdAndParentId(projectId: String, parentId: String) : TransactionLiveData<List<Phase>> {

        val instance = agileRoom.await()

        return instance.transactionLiveData("phase") {
            getPhasesByIdAndParentId(projectId, parentId)
        }
    }

    @Query("select * from phase where project_id = :projectId and parent_id = :parentId")
    abstract fun getPhasesByIdAndParentId(projectId: String, parentId: String) : List<Phase>
}
