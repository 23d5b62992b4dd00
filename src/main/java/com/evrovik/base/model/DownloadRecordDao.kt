/*
 * Room DAO for download_record rows, where Room generates the abstract queries. The update method
 * reads a row by id, passes the given values to the record's update extension, and writes the
 * result back. The deleteByName method looks a row up by name and deletes it by its fileId. Both
 * methods do nothing when no row matches.
 */
package com.evrovik.base.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evrovik.base.model.data.DownloadRecord
import com.evrovik.base.model.data.DownloadState
import com.evrovik.base.model.data.update
import kotlinx.coroutines.flow.Flow

@Dao
abstract class DownloadRecordDao {
    /**
     * With IGNORE, inserting a record whose key already exists leaves the stored row as it was.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertRecord(record: DownloadRecord)

    @Query("SELECT * FROM download_record WHERE id = :fileId")
    abstract fun getLiveRecord(fileId: String): LiveData<DownloadRecord>

    @Query("SELECT * FROM download_record WHERE id = :fileId")
    abstract fun getRecordFlow(fileId: String): Flow<DownloadRecord>

    @Query("SELECT * FROM download_record WHERE id = :fileId")
    abstract fun getRecord(fileId: String) : DownloadRecord?

    @Query("SELECT * FROM download_record WHERE name = :name")
    abstract fun getRecordByName(name: String) : DownloadRecord?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateRecord(record: DownloadRecord)

    @Query("DELETE FROM download_record WHERE id = :fileId")
    abstract fun deleteRecord(fileId: String)

    open fun update(
        fileId: String,
        state: DownloadState? = null,
        name: String? = null,
        progress: Float? = null,
        downloadId: Int? = null
    ) {
        // Nothing is written when no record has this id. A null state becomes a null value through
        // state?.value.
        getRecord(fileId)?.let {
            updateRecord(it.update(state?.value, name, progress, downloadId))
        }
    }

    open fun deleteByName(name: String?) {
        // A null name returns before any query runs.
        name ?: return
        getRecordByName(name)?.let {
            deleteRecord(it.fileId)
        }
    }
}
