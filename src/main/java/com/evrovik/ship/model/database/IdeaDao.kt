/*
 * Stores ideas with their key-linked properties in Room and reads them back. An idea is identified
 * by its id and location pair, and idea_property_relation rows carrying that pair plus a property
 * key link it to properties. Write paths first delete the idea's relation rows, then insert fresh
 * relations, the properties and the idea. Read paths pair getIdea or getIdeas with
 * getIdeaProperties; the LiveData variants rerun that lookup when the idea, idea_property or
 * idea_property_relation tables change.
 */
package com.evrovik.ship.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evrovik.base.model.EvroVikDao
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.model.transactionLiveData
import com.evrovik.base.tools.loge
import com.evrovik.ship.model.data.FullIdea
import com.evrovik.ship.model.data.Idea
import com.evrovik.ship.model.data.IdeaProperty
import com.evrovik.ship.model.data.IdeaPropertyRelation
import com.evrovik.ship.model.data.IdeaWithProps

@Dao
abstract class IdeaDao : EvroVikDao {

    /**
     * Clearing the old relations first unlinks properties that fullIdea no longer carries. The
     * comments are then saved through the comment DAO after the idea rows.
     */
    @Transaction
    open suspend fun saveFullIdea(fullIdea: FullIdea) {
        val links = ArrayList<IdeaPropertyRelation>()

        deleteIdeaPropertyRelations(fullIdea.idea.id, fullIdea.idea.location)

        fullIdea.properties.forEach{
            links.add(IdeaPropertyRelation(fullIdea.idea.id, fullIdea.idea.location, it.key))
        }

        insertIdeaPropertyRelations(links)
        insertProperties(fullIdea.properties as List<IdeaProperty>)
        insertIdea(fullIdea.idea)

        sharedRoom.await().commentDao().saveFullComments(fullIdea.fullComments, fullIdea.idea.id)

        //todo 写入related数据（关联关系都是私有的，需要重建）
    }

    /**
     * 将fullIdeas以及其相关数据插入到数据库中
     *
     * 本方法会根据[location]参数，清理掉本地的原始Idea数据
     *
     * 本方法没有对资源类型做判断，调用方需要对过来的数据负责
     */
    @Transaction
    open suspend fun saveFullIdeas(fullIdeas: List<FullIdea>, location: String, deleteOldData: Boolean = true) {
        // delLinks holds one relation per idea with an empty key, used only to carry the id and
        // location whose relations get cleared.
        val ideas = ArrayList<Idea>()
        val props = ArrayList<IdeaProperty>()
        val links = ArrayList<IdeaPropertyRelation>()
        val delLinks = ArrayList<IdeaPropertyRelation>()

        // 将[FullIdea]分割位独立的数据模型，准备存储到数据库中
        fullIdeas.forEach {
            val idea = it.idea
            // A mismatch is only logged, and the idea is still stored under its own location.
            if (idea.location != location) {
                loge("Idea ${it.idea.id} 的location和将要存入的location不一致，请注意")
            }
            delLinks.add(IdeaPropertyRelation(idea.id, idea.location, ""))
            links.addAll(it.properties.map { p -> IdeaPropertyRelation(idea.id, idea.location, p.key) })
            props.addAll(it.properties as List<IdeaProperty>)
            ideas.add(idea)
        }

        // 清理掉旧数据
        if (deleteOldData) {
            // Relations are cleared per idea using that idea's own location, but idea rows are
            // deleted for the whole location argument. For example, with location "a", every idea
            // in "a" is removed, even ones absent from fullIdeas.
            delLinks.forEach { deleteIdeaPropertyRelations(it.ideaId, it.ideaLocation) }
            deleteIdeas(location)
        }

        // All inserts use REPLACE, so when deleteOldData is false a conflicting row is overwritten
        // instead of failing.
        insertIdeaPropertyRelations(links)
        insertProperties(props)
        insertIdeas(ideas)
    }

    /**
     * 返回包含属性的Idea
     */
    suspend fun getLiveIdeaWithProperties(id: String, location: String): TransactionLiveData<IdeaWithProps> {
        return shipRoom.await().transactionLiveData(
            "idea_property",
            "idea",
            "idea_property_relation"
        ) {
            // The block yields null when no idea matches both id and location.
            getIdeaWithProps(id, location)
        }
    }

    /**
     * The idea row is read first, and its properties are queried only if that row exists.
     */
    protected open fun getIdeaWithProps(id: String, location: String): IdeaWithProps? {
        val idea = getIdea(id, location)
        return if (idea != null) {
            IdeaWithProps(idea, getIdeaProperties(id, location))
        }else {
            null
        }
    }

    /**
     * 将必要的属性参数填入一条Idea中
     */
    @Transaction
    open fun saveProperties(ideaId: String, ideaLocation: String, properties: List<IdeaProperty>) {
        // Replaces the idea's linked property set. Keys left out lose their link, but their
        // idea_property rows stay. An empty list leaves the idea with no linked properties.
        val links = ArrayList<IdeaPropertyRelation>()

        deleteIdeaPropertyRelations(ideaId, ideaLocation)

        properties.forEach{
            links.add(IdeaPropertyRelation(ideaId, ideaLocation, it.key))
        }
        insertIdeaPropertyRelations(links)
        insertProperties(properties)
    }

    /**
     * 获取带有完整信息的Idea的LiveData
     */
    suspend fun getLiveIdeaWithPropsList(location: () -> String): TransactionLiveData<List<IdeaWithProps>>  {
        // location is a function called on each recomputation, so the list follows whatever
        // location it returns at that moment.
        return shipRoom.await().transactionLiveData(
            "idea_property",
            "idea",
            "idea_property_relation"
        ) {
            val result = ArrayList<IdeaWithProps>()
            result.clear()

            val ideas = getIdeas(location())
            ideas.forEach {
                // This runs one property query per idea, so a refresh over n ideas costs n+1
                // queries.
                result.add(IdeaWithProps(it, getIdeaProperties(it.id, it.location)))
            }

            result.toList()
        }
    }

    /**
     * 删除Idea信息，注意，本方法会删除Idea本身以及索引，但是不会删除Idea包含的数据
     */
    @Transaction
    open fun deleteIdeaWithProps(ideaId: String, location: String) {
        // Property rows stay in idea_property; only the idea and its relation links are removed.
        deleteIdea(ideaId, location)
        deleteIdeaPropertyRelations(ideaId, location)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertIdea(idea: Idea)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertIdeaPropertyRelations(relations: List<IdeaPropertyRelation>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProperties(properties: List<IdeaProperty>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertIdeas(ideas: List<Idea>)

    /**
     * All relation rows of one id and location pair are removed, whatever their key.
     */
    @Query("DELETE FROM idea_property_relation WHERE idea_id = :ideaId AND idea_location = :ideaLocation")
    abstract fun deleteIdeaPropertyRelations(ideaId: String, ideaLocation: String)

    @Query("SELECT * FROM idea WHERE id = :id AND location = :location")
    abstract fun getIdea(id: String, location: String): Idea?

    //todo add order by
    @Query("""SELECT idea_property.* FROM idea_property INNER JOIN idea_property_relation ON
        idea_property.`key` = idea_property_relation.property_key
        AND idea_property.foreignItemId = idea_property_relation.idea_id WHERE
        idea_property_relation.property_key = idea_property.`key` AND
        idea_property_relation.idea_id = :ideaId AND idea_property_relation.idea_location = :ideaLocation
    """)
    /**
     * A property matches only if its key equals the relation's key and its foreignItemId equals
     * the idea id, and the location filter applies to the relation row alone.
     */
    abstract fun getIdeaProperties(ideaId: String, ideaLocation: String): List<IdeaProperty>

    @Query("DELETE FROM idea WHERE id = :ideaId AND location = :location")
    abstract fun deleteIdea(ideaId: String, location: String)

    //todo add order by
    @Query("SELECT * FROM idea WHERE location = :location")
    abstract fun getIdeas(location: String): List<Idea>

    //全量清理指定location下的数据
    @Query("DELETE FROM idea WHERE location = :location")
    abstract fun deleteIdeas(location: String)

    //根据IdeaID清理数据
    @Query("DELETE FROM idea WHERE id IN (:ids)")
    abstract fun deleteIdeasById(ids: List<String>)

    //todo add order by
    @Query("SELECT * FROM idea WHERE location = :location")
    abstract fun getLiveIdeas(location: String): LiveData<List<Idea>>
}
