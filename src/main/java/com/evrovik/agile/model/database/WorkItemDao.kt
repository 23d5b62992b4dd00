/*
 * Stores and reads work items, their properties and the relation rows that link them, in a Room
 * database keyed by item id and location. Write paths build WorkItemPropertyRelation rows from
 * each property's key, optionally clear old relations and items, then upsert relations, properties
 * and items inside one transaction. Read paths load work items by id or location and attach the
 * properties reached through the relation table. The live variants wrap those reads in
 * transactionLiveData over the property, work_item and work_item_property tables. Properties are
 * linked to a location only through relations, so deleting relations detaches properties without
 * removing the property rows.
 */
package com.evrovik.agile.model.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.agile.model.data.WorkItemPropertyRelation
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.EvroVikDao
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.data.PropertyOptions
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.model.transactionLiveData
import com.evrovik.base.tools.loge
import java.util.LinkedList

/**
 * Every insert here uses REPLACE, so saving a row whose key already exists overwrites it instead
 * of failing.
 */
@Dao
abstract class WorkItemDao : EvroVikDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWorkItem(workItem: WorkItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWorkItemPropertyRelations(relations: List<WorkItemPropertyRelation>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertWorkItems(workItems: List<WorkItem>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProperty(property: WorkItemProperty)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProperties(properties: List<WorkItemProperty>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun savePropertyOptions(propertyOptions: PropertyOptions)

    /**
     * Replaces one item's relation set. The old relations for its id and location are deleted
     * first, so properties dropped from fullWorkItem stop being linked while their property rows
     * stay. Comments are saved last through the shared database's comment DAO, under the item id.
     */
    @Transaction
    open suspend fun saveFullWorkItem(fullWorkItem: FullWorkItem) {
        // 保存或更新关联关系
        val relations = mutableListOf<WorkItemPropertyRelation>()
        fullWorkItem.workItem.let { wi ->
            // 删除库里原本的关联关系
            deleteWorkItemPropertyRelations(wi.id, wi.location)
            fullWorkItem.properties.map { wp ->
                // 重新生成关联关系列表
                val relation = WorkItemPropertyRelation(
                    workItemId = wi.id,
                    workItemLocation = wi.location,
                    keyForProperty = wp.key
                )
                relations.add(relation)
            }
        }
        // 保存
        insertWorkItemPropertyRelations(relations)
        insertProperties(fullWorkItem.properties)
        insertWorkItem(fullWorkItem.workItem)
        // 评论
        sharedRoom.await().commentDao()
            .saveFullComments(fullWorkItem.fullComments, fullWorkItem.workItem.id)
    }

    /**
     * Appends newChildIds to the comma-separated childIds string of the item with this id, and
     * does nothing if no such item exists. Example: stored "a,b" with [c, d] gives "a,b,c,d";
     * stored null with [c] gives "c"; stored "a,b" with an empty list leaves "a,b". Duplicate ids
     * are not removed.
     */
    @Transaction
    open fun updateWorkItemByChildIds(workItemId: String, newChildIds: List<String>) {
        val w = getFirstWorkItemById(workItemId) ?: return
        val sb = StringBuilder()
        if (w.childIds.isNullOrEmpty().not()) {
            sb.append(w.childIds)
        }
        // The comma is added only when both sides are non-empty, so the result never starts or
        // ends with a separator.
        if (sb.isNotEmpty() && newChildIds.isNotEmpty()) {
            sb.append(",")
        }
        sb.append(newChildIds.joinToString(","))
        updateWorkItemChildIds(workItemId, sb.toString())
    }

    /**
     * Matches on id alone, so when the same id exists in several locations, Room returns the first
     * row found.
     */
    @Query("select * from work_item where id=:id")
    abstract fun getFirstWorkItemById(id: String): WorkItem?

    @Query("update work_item set childIds=:childWorkItemIds where id=:workItemId")
    abstract fun updateWorkItemChildIds(workItemId: String, childWorkItemIds: String)

    /**
     * Bulk save for one location. With deleteOldData true (the default), the relations of each
     * incoming item and all work items stored under location are removed before the upserts, so
     * items missing from fullWorkItems disappear from that location. With false, it only upserts.
     */
    @Transaction
    open fun saveFullWorkItems(
        fullWorkItems: List<FullWorkItem>,
        location: String,
        deleteOldData: Boolean = true
    ) {
        val wis = mutableListOf<WorkItem>()
        val ps = mutableListOf<WorkItemProperty>()
        val relations = mutableListOf<WorkItemPropertyRelation>()
        val todoDeleteRelations = mutableListOf<WorkItemPropertyRelation>()
        for (twp in fullWorkItems) {
            val wi = twp.workItem
            // A mismatch is only logged and the item is still saved under its own location, while
            // old items are deleted under the location argument. Example: an item in "x" saved
            // with location "y" clears relations under "x" and work items under "y".
            if (wi.location != location) {
                loge("WorkItem ${wi.id} 的location和将要存入的location不一致，请注意")
            }
            // Only the id and location of this placeholder are used later; the empty key is never
            // stored.
            todoDeleteRelations.add(WorkItemPropertyRelation(workItemId = wi.id, workItemLocation = wi.location, keyForProperty = ""))
            val rss = twp.properties.map { wp ->
                WorkItemPropertyRelation(
                    workItemId = wi.id,
                    workItemLocation = wi.location,
                    keyForProperty = wp.key
                )
            }
            relations.addAll(rss)
            ps.addAll(twp.properties)
            wis.add(wi)
        }
        if (deleteOldData) {
            // 旧的关联关系全部删除
            for (item in todoDeleteRelations) {
                deleteWorkItemPropertyRelations(item.workItemId, item.workItemLocation)
            }
            deleteWorkItems(location)
        }
        // 保存或更新
        insertWorkItemPropertyRelations(relations)
        insertProperties(ps)
        insertWorkItems(wis)
    }

    @Query("select * from work_item where id=:id and location=:location")
    abstract fun getWorkItem(id: String, location: String): WorkItem?
    @Query("delete from work_item where id=:id")
    abstract fun deleteWorkItem(id: String)
    @Query("delete from work_item where id in (:ids)")
    abstract fun deleteWorkItemsById(ids: List<String>)
    @Query("delete from work_item where location=:location")
    abstract fun deleteWorkItems(location: String)

    /**
     * Ordering by rowid returns the current rows in the order they were inserted.
     */
    @Query("select * from work_item where location=:location order by rowid asc")
    abstract fun getWorkItems(location: String): List<WorkItem>

    @Query("delete from work_item_property where workItemId=:workItemId and workItemLocation=:workItemLocation")
    abstract fun deleteWorkItemPropertyRelations(workItemId: String, workItemLocation: String)
    @Query("delete from work_item_property where workItemLocation=:workItemLocation")
    abstract fun deleteWorkItemPropertyRelations(workItemLocation: String)
    /**
     * Ignores location, so properties of an item with the same id in other locations are included.
     */
    @Query("select * from property where foreignItemId=:workItemId")
    abstract fun getProperties(workItemId: String): List<WorkItemProperty>
    /**
     * Returns only properties linked through a relation row for this id and location. The join
     * matches the relation's workItemId to property.foreignItemId and its keyForProperty to the
     * property key.
     */
    @Query("select property.* from work_item_property inner join property on work_item_property.workItemId=property.foreignItemId and work_item_property.keyForProperty=property.`key` where work_item_property.workItemId=:workItemId and work_item_property.workItemLocation=:workItemLocation")
    abstract fun getProperties(workItemId: String, workItemLocation: String): List<WorkItemProperty>
    /**
     * Looks the property up by key and owning item id only, whatever the location.
     */
    @Query("select * from property where `key`=:propertyKey and foreignItemId=:workItemId")
    abstract fun getProperty(propertyKey: String, workItemId: String): WorkItemProperty?
    @Query("select * from property_options where propertyId=:propertyId")
    abstract fun getPropertyOptions(propertyId: String): PropertyOptions?
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun savePropertyOptionsList(propertyOptionsList: List<PropertyOptions>)

    /**
     * Returns null when no work item matches id and location; otherwise it pairs the item with its
     * linked properties, both read in one transaction.
     */
    @Transaction
    protected open fun getWorkItemWithProps(id: String, location: String): WorkItemWithProps? {
        return getWorkItem(id, location)?.let { wi ->
            WorkItemWithProps(wi, getProperties(id, location))
        }
    }


    /**
     * The three table names passed to transactionLiveData are the ones the query block reads.
     */
    suspend fun getLiveWorkItemWithProperties(id: String, location: String): TransactionLiveData<WorkItemWithProps> {
        return transactionLiveData(
            agileRoom.await(),
            "property",
            "work_item",
            "work_item_property"
        ) {
            getWorkItemWithProps(id, location)
        }
    }

    /**
     * Issues one property query per work item, so cost grows with the number of items. The list
     * keeps the rowid order from getWorkItems.
     */
    @Transaction
    open fun getWorkItemWithPropsList(location: String): List<WorkItemWithProps> {
        val workItems = getWorkItems(location)
        val list = LinkedList<WorkItemWithProps>()
        for (wi in workItems) {
            list.add(WorkItemWithProps(wi, getProperties(wi.id, wi.location)))
        }
        return list
    }

    suspend fun getLiveWorkItemWithPropsList(location: String):
            TransactionLiveData<List<WorkItemWithProps>> {
        return transactionLiveData(
            agileRoom.await(),
            "property", "work_item", "work_item_property"
        ) {
            getWorkItemWithPropsList(location)
        }
    }

    /**
     * The location lambda is called inside the block on each evaluation rather than once, so the
     * location can change between evaluations. A null location yields an empty list without
     * querying; otherwise the loaded list is passed to processWorkItemsInheritance.
     */
    suspend fun getLiveInheritedWorkItemWithPropsList(location: () -> String?):
            TransactionLiveData<List<InheritWorkItemWithProps>> {
        return transactionLiveData(
            agileRoom.await(),
            "property", "work_item", "work_item_property"
        ) {
            location()?.let {
                processWorkItemsInheritance(getWorkItemWithPropsList(it))
            } ?: listOf()
        }
    }

    /**
     * Evaluates the location lazily in the same way as above, without the inheritance step.
     */
    suspend fun getLiveWorkItemWithPropsList(location: () -> String?):
            TransactionLiveData<List<WorkItemWithProps>> {
        return transactionLiveData(
            agileRoom.await(),
            "property", "work_item", "work_item_property"
        ) {
            location()?.let { getWorkItemWithPropsList(it) } ?: listOf()
        }

    }

    /**
     * OVERWRITE first deletes every relation for the item at this location, so only the given
     * properties stay linked. MERGE keeps existing relations and adds or replaces those for the
     * given keys. Property rows are upserted either way.
     */
    @Transaction
    open fun saveProperties(
        workItemId: String,
        workItemLocation: String,
        properties: List<WorkItemProperty>,
        strategy: SavePropertiesStrategy
    ) {
        when (strategy) {
            SavePropertiesStrategy.OVERWRITE -> {
                deleteWorkItemPropertyRelations(workItemId, workItemLocation)
            }
            SavePropertiesStrategy.MERGE -> {}
        }
        insertWorkItemPropertyRelations(properties.map {
            WorkItemPropertyRelation(workItemId, workItemLocation, it.key)
        })
        insertProperties(properties)
    }

    /**
     * Sets valueString on the property matched by key and item id, whatever the location; if no
     * row matches, nothing changes.
     */
    @Query("update property set valueString=:propertyValueJson where `key`=:propertyKey and foreignItemId=:workItemId")
    abstract fun updateProperty(propertyValueJson: String, propertyKey: String, workItemId: String)


    /**
     * Counts work items across all locations.
     */
    @Query("select count(*) from work_item")
    abstract fun getSize(): Long

    /**
     * Clears work items and relations for each location. Property rows are left in place but are
     * no longer linked.
     */
    @Transaction
    open fun deleteWorkItemsCacheByLocations(locations: List<String>) {
        for (l in locations) {
            deleteWorkItems(l)
            deleteWorkItemPropertyRelations(workItemLocation = l)
        }
    }


    /**
     * Chooses how saveProperties treats the relations already stored for the item.
     */
    enum class SavePropertiesStrategy {
        /**
         * 覆写
         */
        OVERWRITE,

        /**
         * 合并
         */
        MERGE
    }

}
