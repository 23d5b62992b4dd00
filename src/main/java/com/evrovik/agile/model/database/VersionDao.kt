/*
 * Room data-access object for a project's versions, following the sprint flow.
 * insertVersionsByProject either swaps the project's versions in one transaction or upserts them.
 * getVersionsByProject reads them by publishedAt, and getLiveVersionsByProject wraps that read in
 * transactionLiveData over the version table.
 */
package com.evrovik.agile.model.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.SkipQueryVerification
import androidx.room.Transaction
import com.evrovik.agile.model.data.Version
import com.evrovik.base.model.transactionLiveData

@Dao
abstract class VersionDao {
    /**
     * deleteOldData true drops versions absent from the list; false keeps them and overwrites
     * matching keys through REPLACE.
     */
    @Transaction
    open fun insertVersionsByProject(versions: MutableList<Version>, projectId: String, deleteOldData: Boolean) {
        if (deleteOldData) {
            deleteVersionsByProject(projectId)
        }
        insertVersions(versions)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertVersions(versions: MutableList<Version>)

    @Transaction
    @Query("DELETE FROM version WHERE projectId = :projectId")
    abstract fun deleteVersionsByProject(projectId: String)

    /**
     * Latest release date first.
     */
    @Transaction
    @SkipQueryVerification
    @Query("SELECT * FROM version WHERE projectId = :projectId ORDER BY publishedAt DESC")
    abstract fun getVersionsByProject(projectId: String): MutableList<Version>

    /**
     * Suspends on agileRoom.await() before building the result from the plain read.
     */
    suspend fun getLiveVersionsByProject(projectId: String) = transactionLiveData(agileRoom.await(), "version") {
        getVersionsByProject(projectId)
    }

    /**
     * Returns null when no version has this id. The query is not checked at compile time.
     */
    @SkipQueryVerification
    @Query("SELECT * FROM version WHERE id = :versionId")
    abstract fun getVersionById(versionId: String): Version?
}
