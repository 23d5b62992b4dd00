/*
 * Room DAO for the file table, whose rows are grouped by foreign_key. A row with an empty name
 * counts as deleted: deleteFile blanks the name, and the list queries skip such rows. saveFiles
 * replaces every row of one key inside a transaction. The suspend helpers wait for sharedRoom,
 * pair files with their records from DownloadRecordDao, and run those reads through
 * transactionLiveData over the file and download_record tables.
 */
package com.evrovik.base.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.FileWithRecord

@Dao
abstract class FileDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertFile(file: File)

    @Transaction
    open fun saveFiles(files: List<File>, foreignKey: String) {
        // Deleting first drops rows of this key that are missing from the new list, so an empty
        // list leaves the key with no rows.
        deleteFiles(foreignKey)
        files.forEach { insertFile(it) }
    }

    /**
     * The row stays, but its empty name hides it from getFiles and getLiveFiles, while getFile
     * still returns it by id.
     */
    @Query("UPDATE file SET name = '' WHERE id = :fileId AND foreign_key = :foreignKey")
    abstract fun deleteFile(fileId: String, foreignKey: String)

    @Query("SELECT * FROM file WHERE id = :fileId")
    abstract fun getLiveFile(fileId: String): LiveData<File>

    @Query("SELECT * FROM file WHERE id = :fileId")
    abstract fun getFile(fileId: String): File

    /**
     * Rows are ordered by created_date, and id breaks ties.
     */
    @Query("SELECT * FROM file WHERE foreign_key = :foreignKey AND name <> '' ORDER BY created_date, id")
    abstract fun getFiles(foreignKey: String): List<File>

    @Query("SELECT * FROM file WHERE foreign_key = :foreignKey AND name <> '' ORDER BY created_date, id")
    abstract fun getLiveFiles(foreignKey: String): LiveData<List<File>>

    @Query("DELETE FROM file WHERE foreign_key = :foreignKey")
    abstract fun deleteFiles(foreignKey: String?)

    /**
     * The pair holds the download record first, null when none exists, and the file second.
     */
    suspend fun getFileWithRecord(fileId: String) = sharedRoom.await().downloadRecordDao().getRecord(fileId) to getFile(fileId)

    suspend fun getLiveFileWithRecord(fileId: String) =
        sharedRoom.await().transactionLiveData("file", "download_record") {
            getFileWithRecord(fileId)
        }

    suspend fun getLiveFileWithRecordList(foreignKey: String) =
        sharedRoom.await().transactionLiveData("file", "download_record") {
            val dao = sharedRoom.await().downloadRecordDao()
            getFiles(foreignKey)
                .map {
                    // This runs one record query per file, and a file without a record gets null.
                    val record = dao.getRecord(it.id)
                    FileWithRecord(it, record)
                }
        }
}
