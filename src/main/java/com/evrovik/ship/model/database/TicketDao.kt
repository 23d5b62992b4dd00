/*
 * Room DAO for tickets, which are keyed by id and location, their properties, and the
 * ticket_property_relation table that links them by property key. Each save method deletes a
 * ticket's relation rows, rebuilds them from the keys of the supplied properties, and then upserts
 * relations, properties and tickets with REPLACE. Reads join properties through the relation
 * table. The live variants run getTicketWithProps or getTickets inside transactionLiveData, over
 * the three tables those reads use.
 */
package com.evrovik.ship.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evrovik.base.model.EvroVikDao
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.transactionLiveData
import com.evrovik.base.tools.loge
import com.evrovik.ship.model.data.Ticket
import com.evrovik.ship.model.data.TicketProperty
import com.evrovik.ship.model.data.TicketPropertyRelation
import com.evrovik.ship.model.data.TicketWithProps

/**
 * Abstract so Room generates the annotated queries, while the open and suspend members compose
 * them into multi-step operations.
 */
@Dao
abstract class TicketDao : EvroVikDao {


    /**
     * 插入单个ticket
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTicket(ticket: Ticket)

    /**
     * 保存多个tickets
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTickets(tickets: List<Ticket>)

    /**
     * 获取单个ticket
     */
    @Query("SELECT * FROM ticket WHERE id = :id AND location = :location")
    abstract fun getTicket(id: String, location: String): Ticket?

    /**
     * 获取location对应的所有tickets
     */
    @Query("SELECT * FROM ticket WHERE location = :location")
    abstract fun getTickets(location: String): List<Ticket>

    /**
     * 添加ticket和property的关联
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTicketPropertyRelations(relations: List<TicketPropertyRelation>)

    /**
     * 保存properties集合
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProperties(properties: List<TicketProperty>)

    /**
     * 删除location对应的所有tickets
     */
    @Query("DELETE FROM ticket WHERE location = :location")
    abstract fun deleteTickets(location: String)

    /**
     * 删除单个ticket，根据id和location
     */
    @Query("DELETE FROM ticket WHERE id = :id AND location = :location")
    abstract fun deleteTicket(id: String, location: String)

    /**
     * 删除单个ticket，根据id
     */
    @Query("DELETE FROM ticket WHERE id = :id")
    abstract fun deleteTicket(id: String)

    /**
     * 多个ticket同时删除
     */
    @Query("DELETE FROM ticket WHERE id IN (:ids)")
    abstract fun deleteTicketsById(ids: List<String>)

    /**
     * 删除ticket和property关联，根据ticket的id和location
     */
    @Query("DELETE FROM ticket_property_relation WHERE ticketId = :ticketId AND ticketLocation = :ticketLocation")
    abstract fun deleteTicketPropertyRelations(ticketId: String, ticketLocation: String)

    /**
     * 得到ticket对应的所有property
     *
     * @param   ticketId ticket的Id
     * @param   ticketLocation ticket所属的location
     */

    @Query("""SELECT ticket_property.* FROM ticket_property INNER JOIN ticket_property_relation ON
        ticket_property.`key` = ticket_property_relation.keyForProperty
        AND ticket_property.foreignItemId = ticket_property_relation.ticketId WHERE
        ticket_property_relation.ticketId = :ticketId AND ticket_property_relation.ticketLocation = :ticketLocation
    """)
    /**
     * The join matches properties on key and on foreignItemId equal to the ticket id, but filters
     * location only on the relation row, so a property row is tied to a ticket by id alone.
     */
    abstract fun getTicketProperties(
        ticketId: String,
        ticketLocation: String
    ): List<TicketProperty>

    /**
     * 更新ticket的property值
     */
    @Query("UPDATE ticket_property SET valueString = :propertyValueJson WHERE `key` = :propertyKey AND foreignItemId = :ticketId")
    abstract fun updateProperty(
        propertyValueJson: String,
        propertyKey: String,
        ticketId: String
    )

    /**
     * 更新ticket的properties及关联关系
     */
    open fun saveProperties(
        ticketId: String,
        ticketLocation: String,
        properties: List<TicketProperty>
    ) {
        // Relations are deleted before new ones are inserted, so the result holds exactly the keys
        // in properties. For example, old keys a,b and new keys a,c leave relation rows a,c.
        val relations = mutableListOf<TicketPropertyRelation>()

        //重新更新关联关系
        deleteTicketPropertyRelations(ticketId, ticketLocation)
        properties.forEach {
            relations.add(TicketPropertyRelation(ticketId, ticketLocation, it.key))
        }

        insertTicketPropertyRelations(relations)
        // REPLACE overwrites any property row that conflicts with an incoming one, so saving again
        // refreshes values instead of failing.
        insertProperties(properties)
    }

    /**
     * 将ticket和property以及关系表全保存
     */
    open suspend fun saveFullTicket(ticketWithProps: TicketWithProps) {
        val relations = mutableListOf<TicketPropertyRelation>()

        // 保存关联表
        val ticket = ticketWithProps.ticket
        // Same rebuild as saveProperties: clear this ticket's relations by id and location, then
        // add one relation per property key.
        deleteTicketPropertyRelations(ticket.id, ticket.location)
        ticketWithProps.properties.forEach {
            relations += TicketPropertyRelation(ticket.id, ticket.location, it.key)
        }

        insertTicketPropertyRelations(relations)

        insertProperties(ticketWithProps.properties as List<TicketProperty>)

        // The ticket row is written last, after its relations and properties are in place.
        insertTicket(ticket)
    }

    /**
     * 将ticket和property全更新
     */
    open suspend fun saveFullTickets(
        fullTickets: List<TicketWithProps>,
        location: String,
        deleteOldData: Boolean = true
    ) {
        val tickets = mutableListOf<Ticket>()
        val properties = mutableListOf<TicketProperty>()
        val relations = mutableListOf<TicketPropertyRelation>()
        //为了删除本地旧的数据
        val oldRelations = mutableListOf<TicketPropertyRelation>()

        fullTickets.forEach {
            val ticket = it.ticket
            // A mismatch is only logged. The ticket keeps its own location, so it is stored under
            // that location rather than under the location parameter.
            if (ticket.location != location) {
                loge("Ticket ${ticket.id} 的location和将要存入的location不一致，请注意")
            }
            // Only ticketId and ticketLocation of these placeholder relations are used later, to
            // delete old links. The key is never read.
            oldRelations += TicketPropertyRelation(
                ticket.id,
                ticket.location,
                ""
            )
            // One relation per property, each carrying the ticket's own id and location.
            val relationT =
                it.properties.map { property ->
                    TicketPropertyRelation(
                        ticket.id,
                        ticket.location,
                        property.key
                    )

                }

            relations.addAll(relationT)
            properties.addAll(it.properties as List<TicketProperty>)
            tickets.add(ticket)
        }
        // When deleteOldData is false, existing tickets and relations stay, and the inserts below
        // only upsert. Relation rows for keys missing from the new data are then kept.
        if (deleteOldData) {
            oldRelations.forEach {
                deleteTicketPropertyRelations(it.ticketId, it.ticketLocation)
            }
            // This removes every ticket stored under the location parameter. Relation deletes
            // above use each ticket's own location, so with a mismatched ticket the two can
            // differ.
            deleteTickets(location)
        }

        insertTicketPropertyRelations(relations)
        insertProperties(properties)
        insertTickets(tickets)
    }

    /**
     * Returns null when no ticket matches id and location; otherwise it pairs the ticket with the
     * properties read through its relations.
     */
    protected open fun getTicketWithProps(id: String, location: String): TicketWithProps? {
        val ticket = getTicket(id, location)

        return if (ticket != null) {
            TicketWithProps(ticket, getTicketProperties(id, location))
        } else {
            null
        }
    }


    /**
     * 获取单个ticket及其property的实时数据
     */
    suspend fun getLiveTicketWithProperties(
        id: String,
        location: String
    ): TransactionLiveData<TicketWithProps> {
        // The database from getShipRoom is awaited first. The table list covers every table that
        // getTicketWithProps reads, so a change to any of them can refresh the result.
        return transactionLiveData(
            getShipRoom().await(),
            arrayOf("ticket_property", "ticket", "ticket_property_relation")
        ) {
            getTicketWithProps(id, location)
        }
    }

    /**
     * 获取实时的ticket数据
     */
    @Query("SELECT * FROM ticket WHERE location = :location")
    abstract fun getLiveTickets(location: String): LiveData<List<Ticket>>

    /**
     * 获取location下所有ticket及其property的实时数据
     */
    suspend fun getLiveTicketWithPropsList(
        location: () -> String
    ): TransactionLiveData<List<TicketWithProps>> {
        // location is a function rather than a value, so each evaluation of the block reads the
        // current location.
        return transactionLiveData(
            getShipRoom().await(),
            arrayOf("ticket_property", "ticket", "ticket_property_relation")
        ) {
            val list = ArrayList<TicketWithProps>()
            list.clear()
            // For each ticket, its properties are queried with the ticket's own id and location.
            getTickets(location()).forEach {
                list.add(
                    TicketWithProps(
                        it,
                        getTicketProperties(it.id, it.location)

                    )
                )
            }
            // Hands out a read-only copy of the list built in this evaluation.
            list.toList()
        }
    }


    /**
     * 删除ticket和ticket关联的property
     */
    open fun deleteTicketWithProps(
        ticketId: String,
        location: String
    ) {
        // Removes the ticket row and its relation rows. Rows in ticket_property are not deleted
        // here.
        deleteTicket(ticketId, location)
        deleteTicketPropertyRelations(ticketId, location)
    }

}
