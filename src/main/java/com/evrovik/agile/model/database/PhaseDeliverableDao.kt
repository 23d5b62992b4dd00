/*
 * Room DAO for deliverable rows, keyed by project and phase. saveDeliverableTargets replaces a
 * project's whole list in one transaction. getLiveDeliverableTargets wraps the project query,
 * ordered by phase title, in a TransactionLiveData bound to the deliverable table of the shared
 * database. The other methods read, rename, move, delete and insert single rows.
 */
package com.evrovik.agile.model.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.evrovik.agile.model.data.Deliverable
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.transactionLiveData

@Dao
abstract class PhaseDeliverableDao {

    /**
     * The delete and the insert run in one transaction. If the insert fails, for example on a
     * duplicate id under the default abort strategy, the delete rolls back too. An empty list
     * leaves the project with no deliverables.
     */
    @Transaction
    open fun saveDeliverableTargets(projectId: String, deliverables: List<Deliverable>) {
        deleteDeliverableTargetByProjectId(projectId)
        insertDeliverableTargets(deliverables)
    }

    suspend fun getLiveDeliverableTargets(projectId: String): TransactionLiveData<List<Deliverable>> =
            transactionLiveData(getAgileRoom().await(), "deliverable") {
                getDeliverableTargets(projectId)
            }

    @Query("SELECT * FROM deliverable WHERE id=:id")
    abstract fun getDeliverable(id: String): Deliverable?


    @Query("SELECT * FROM deliverable WHERE project_id=:projectId order by  phase_title ASC")
    abstract fun getDeliverableTargets(projectId: String): List<Deliverable>

    /**
     * Filters on phase_id within the project.
     */
    @Query("SELECT * FROM deliverable WHERE project_id=:projectId AND phase_id=:phaseId")
    abstract fun getDeliverableTargetByWorkItemId(projectId:String, phaseId:String):List<Deliverable>

    /**
     * Changes only the name; the phase fields stay as they are, unlike updateDeliverableTarget.
     */
    @Query("UPDATE deliverable SET name=:name WHERE id==:deliverableId")
    abstract fun updateDeliverable(name: String, deliverableId: String)

    @Query("UPDATE deliverable SET phase_id=:phaseId, phase_title = :phaseTitle, name = :name WHERE id=:deliverableId")
    abstract fun updateDeliverableTarget(deliverableId: String, phaseId: String, phaseTitle: String, name: String)


    @Query("DELETE FROM deliverable WHERE id=:deliverableId")
    abstract fun deleteDeliverableTargetById(deliverableId: String)

    @Query("DELETE FROM deliverable WHERE project_id=:projectId")
    abstract fun deleteDeliverableTargetByProjectId(projectId: String)

    @Insert
    abstract fun insertDeliverableTarget(deliverableTarget: Deliverable)

    @Insert
    abstract fun insertDeliverableTargets(deliverableTargets: List<Deliverable>)
}
