/*
 * Stores work item relations keyed by origin id, while WorkItemDao stores their target items under
 * the origin id plus "_relation". Saving replaces all of an origin's relations in one transaction.
 * Reading groups the relations by type and resolves each target from that suffixed store.
 */
package com.evrovik.agile.model.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.WorkItemRelation
import com.evrovik.agile.model.data.WorkItemRelationGroup
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.transactionLiveData

@Dao
abstract class WorkItemRelationDao {
    @Query("SELECT * FROM work_item_relation WHERE originId=:originId")
    abstract fun getWorkItemRelationsByOriginId(originId: String): List<WorkItemRelation>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWorkItemRelations(workItemRelations: List<WorkItemRelation>)

    @Query("DELETE FROM work_item_relation WHERE originId=:originId")
    abstract fun deleteWorkItemRelationsByOriginId(originId: String)

    /**
     * Deleting and then inserting in one transaction makes the new list replace all of the
     * origin's old relations.
     */
    @Transaction
    open fun saveWorkItemRelations(
        originId: String,
        workItemRelations: List<WorkItemRelation>
    ) {
        deleteWorkItemRelationsByOriginId(originId)
        insertWorkItemRelations(workItemRelations)
    }

    @Transaction
    open fun saveFullWorkItemsAndRelations(
        workItemDao: WorkItemDao,
        originId: String,
        fullWorkItems: List<FullWorkItem>,
        workItemRelations: List<WorkItemRelation>
    ) {
        // Related work items are stored under their own union id
        workItemDao.saveFullWorkItems(fullWorkItems, originId + "_relation")
        // This runs after the items are saved, inside the same outer transaction, so relations and
        // their targets are committed together.
        saveWorkItemRelations(
            originId,
            workItemRelations
        )
    }

    @Transaction
    open fun getWorkItemsByOriginId(
        workItemDao: WorkItemDao,
        originId: String
    ): List<WorkItemRelationGroup> {
        // This must match the suffix used in saveFullWorkItemsAndRelations, or no target is found.
        val unionId = originId + "_relation"
        // A relation whose target is missing from the suffixed store is dropped. For example, two
        // relations of one type with one missing target give one group holding a single (item,
        // relation id) pair.
        return getWorkItemRelationsByOriginId(originId).groupBy {
            it.relationType
        }.map { (relationType, itemRelations) ->
            WorkItemRelationGroup(
                relationType,
                itemRelations.mapNotNull { itemRelation ->
                    workItemDao.getWorkItem(itemRelation.targetId, unionId)?.let { workItem ->
                        WorkItemWithProps(
                            workItem,
                            workItemDao.getProperties(workItem.id, unionId)
                        ).to(itemRelation.id)
                    }
                }.toMutableList()
            )
        }
    }

    @Query("DELETE FROM work_item_relation WHERE id=:relationId")
    abstract fun deleteWorkItemRelation(relationId: String)

    /**
     * The four listed tables are handed to transactionLiveData together with the grouped read.
     */
    suspend fun getLiveWorkItemsByOriginId(originId: String): TransactionLiveData<List<WorkItemRelationGroup>> =
        agileRoom.await().transactionLiveData(
            arrayOf("work_item_relation", "property", "work_item", "work_item_property")
        ) {
            getWorkItemsByOriginId(agileRoom.await().workItemDao(), originId)
        }
}
