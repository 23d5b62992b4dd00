/*
 * Room DAO for dependency rows linking two work items. getLiveDependenciesByWorkItemId wraps the
 * either-side lookup in a TransactionLiveData bound to the dependency table of the shared
 * database. Inserts replace any row whose key already exists.
 */
package com.evrovik.agile.model.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evrovik.agile.model.data.Dependency
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.transactionLiveData

@Dao
abstract class PhaseItemDependencyDao {

    suspend fun getLiveDependenciesByWorkItemId(workItemId: String): TransactionLiveData<List<Dependency>> = transactionLiveData(getAgileRoom().await(), "dependency") {
        getPhaseItemDependenciesByWorkItemId(workItemId)
    }

    /**
     * Returns dependencies where the item is on either side, as workItemId or relationId.
     */
    @Query("SELECT * FROM dependency WHERE workItemId=:workItemId OR relationId=:workItemId")
    abstract fun getPhaseItemDependenciesByWorkItemId(workItemId: String?): List<Dependency>

    /**
     * Rewrites only the type and the workItemId side; relationId stays unchanged.
     */
    @Query("UPDATE dependency SET dependencyType=:dependencyType,workItemId=:workItemId  WHERE id=:dependencyId")
    abstract fun updatePhaseItemDependency(dependencyType: Int, dependencyId: String, workItemId: String)

    @Query("DELETE FROM dependency WHERE id=:dependencyId")
    abstract fun deletePhaseItemDependencyById(dependencyId: String)

    /**
     * A row with an existing primary key is replaced rather than aborting the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPhaseItemDependencies(dependencies: List<Dependency>)
}
