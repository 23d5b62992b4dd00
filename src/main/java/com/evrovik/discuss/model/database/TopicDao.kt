/*
 * Room data-access layer for the topic table. Annotated queries read visible topics, most recently
 * answered first, either once or as LiveData, and look a topic up by id or identifier. The
 * concrete helpers chain generated calls: saveTopics and saveTopic delete rows before inserting,
 * and updateSortAndReturn writes the sort fields and then reads the row back.
 */
package com.evrovik.discuss.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evrovik.discuss.model.data.Topic

@Dao
abstract class TopicDao {

    /**
     * Rows with a nonzero is_hidden are left out, and sorting by last_responded_date descending
     * puts the most recently answered topic first.
     */
    @Query("SELECT * FROM topic WHERE is_hidden = 0 ORDER BY last_responded_date DESC")
    abstract fun getTopics(): List<Topic>

    @Query("SELECT * FROM topic WHERE is_hidden = 0 ORDER BY last_responded_date DESC")
    abstract fun getLiveTopics(): LiveData<List<Topic>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTopics(topics: List<Topic>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTopic(topic: Topic)

    @Update
    abstract fun updateTopic(topic: Topic)

    /**
     * Replaces the whole table: every row, hidden ones included, is removed first, so any topic
     * missing from the new list is gone afterwards.
     */
    fun saveTopics(topics: List<Topic>) {
        deleteTopics()
        insertTopics(topics)
    }

    /**
     * The row with this id is deleted before the insert, so the stored row afterwards is exactly
     * the given topic.
     */
    fun saveTopic(topic: Topic) {
        deleteTopic(topic.id)
        insertTopic(topic)
    }

    @Query("DELETE FROM topic WHERE id =:topicId")
    abstract fun deleteTopic(topicId: String)

    @Query("DELETE FROM topic")
    abstract fun deleteTopics()

    @Query("SELECT * FROM topic WHERE id =:id")
    abstract fun getTopicById(id: String): Topic

    @Query("SELECT * FROM topic WHERE id =:id")
    abstract fun getLiveTopicById(id: String): LiveData<Topic>

    @Query("UPDATE topic SET sort_direction =:sortDirection, sort_by=:sortBy WHERE id =:id")
    abstract fun updateSort(sortBy: String?, sortDirection: Int, id: String)

    @Query("SELECT * FROM topic WHERE identifier =:identifier")
    abstract fun getTopicByIdentifier(identifier: String): Topic

    @Query("SELECT * FROM topic WHERE identifier =:identifier")
    abstract fun getLiveTopicByIdentifier(identifier: String): LiveData<Topic>

    /**
     * The topic is read again after the update, so the caller gets the row as stored, with the new
     * sort values.
     */
    fun updateSortAndReturn(sortBy: String, sortDirection: Int, id: String): Topic {
        updateSort(sortBy, sortDirection, id)
        return getTopicById(id)
    }

}
