/*
 * Room DAO for the link table, where the type column acts as the foreign key that groups links.
 * saveLinks replaces every link of one type inside a transaction. getLiveLinksByForeignKey waits
 * for sharedRoom and runs getLinks through transactionLiveData on the link table.
 */
package com.evrovik.base.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evrovik.base.model.data.Link

@Dao
abstract class LinkDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertLink(link: Link)

    @Transaction
    open fun saveLinks(links: List<Link>, foreignKey: String) {
        // Deleting first removes links absent from the new list, and REPLACE lets duplicate ids in
        // the list overwrite each other.
        deleteLinks(foreignKey)
        links.forEach { insertLink(it) }
    }

    /**
     * Unlike FileDao.deleteFile, this removes the row outright rather than blanking a name.
     */
    @Query("DELETE FROM link WHERE id = :linkId AND type = :foreignKey")
    abstract fun deleteLink(linkId: String, foreignKey: String)

    @Query("SELECT * FROM link WHERE id = :linkId")
    abstract fun getLiveLink(linkId: String): LiveData<Link>

    @Query("SELECT * FROM link WHERE id = :linkId")
    abstract fun getLink(linkId: String): Link

    @Query("SELECT * FROM link WHERE type = :foreignKey ORDER BY created_date")
    abstract fun getLiveLinks(foreignKey: String): LiveData<List<Link>>

    @Query("SELECT * FROM link WHERE type = :foreignKey ORDER BY created_date")
    abstract fun getLinks(foreignKey: String): List<Link>

    @Query("DELETE FROM link WHERE type = :foreignKey")
    abstract fun deleteLinks(foreignKey: String?)

    suspend fun getLiveLinksByForeignKey(foreignKey: String) = sharedRoom.await().transactionLiveData("link") {
        getLinks(foreignKey)
    }
}
