/*
 * Room data-access object for the workload table. Reads return either a one-off result on the
 * caller's thread or LiveData that Room re-emits whenever the table changes. Every insert and
 * update uses REPLACE, so a row that clashes on a key is overwritten rather than failing.
 */
package com.evrovik.workload.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.evrovik.workload.model.data.Workload

@Dao
abstract class WorkloadDao {
    @Query("SELECT * FROM workload")
    abstract fun getWorkloads(): List<Workload>

    @Query("SELECT * FROM workload")
    abstract fun getLiveWorkloads(): LiveData<List<Workload>>

    /**
     * Returns null when no row has this id, unlike the list queries, which return an empty list.
     */
    @Query("SELECT * FROM workload WHERE id = :foreignId")
    abstract fun getWorkloadById(foreignId: String): Workload?

    @Query("SELECT * FROM workload WHERE id = :foreignId")
    abstract fun getLiveWorkloadById(foreignId: String): LiveData<Workload>

    /**
     * REPLACE deletes any conflicting row before inserting, so re-saving fetched workloads
     * refreshes them in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWorkloads(workloads: List<Workload>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWorkload(workload: Workload)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateWorkload(workload: Workload)
}
