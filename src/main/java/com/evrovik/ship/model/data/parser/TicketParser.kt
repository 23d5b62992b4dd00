/*
 * Turns a ticket response into ticket models with their property lists. Each entry point first
 * caches the response's "references" block in the helper, then parses the "value" block through
 * parseFullTicket. parseFullTicket reads the cached references to build the product-name and
 * reference properties. It also passes each ticket field through jsonToTicketProperty, which
 * decides per-property edit permission and display settings.
 */
package com.evrovik.ship.model.data.parser

import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.parser.PropertyParserHelper
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.stringRes
import com.evrovik.ship.R
import com.evrovik.ship.ShipPermission
import com.evrovik.ship.model.data.Ticket
import com.evrovik.ship.model.data.TicketProperty
import com.evrovik.ship.model.data.TicketWithProps
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

class TicketParser {

    /**
     * Holds the references cached from the response being parsed; later per-ticket steps read them
     * back through referencesJson.
     */
    private val helper = PropertyParserHelper()

    /**
     * Collects a ticket each time the "value" block runs, so an empty or absent value gives an
     * empty list rather than an error.
     */
    fun responseDataToTickets(data: JSONObject, location: String): List<TicketWithProps> {
        val ticketWithProps = arrayListOf<TicketWithProps>()

        Parser(ParserData(
            JsonDsl(), data
        )).also { parser ->
            parser.invoke("references") {
                // Must run before "value" is parsed, since parseFullTicket reads
                // helper.referencesJson for the product name and reference property.
                helper.cacheReferences(this)
            }
            parser.get("value") {
                ticketWithProps.add(parseFullTicket(this, location))
            }
        }

        return ticketWithProps
    }

    /**
     * Single-ticket form; keeps only the last ticket parsed from "value".
     */
    fun responseDataToTicket(data: JSONObject, location: String): TicketWithProps {
        val fullTicket = Var<TicketWithProps?>()
        Parser(ParserData(
            JsonDsl(), data
        )).also { parser ->
            parser.invoke("references") {
                helper.cacheReferences(this)
            }
            parser.invoke("value") {
                fullTicket.value = parseFullTicket(this, location)
            }
        }
        // Throws when "value" never produced a ticket.
        return fullTicket.value ?: throw Exception()
    }

    private fun parseFullTicket(parser: Parser, location: String): TicketWithProps {
        // Only the id is mandatory; every other field falls back to an empty string, 0 or false.
        val id = parser.operation.directReturn("_id", String::class) ?:  throw Exception("ticket没有解析到id")
        val title = parser.operation.directReturn("title", String::class) ?: ""
        val team = parser.operation.directReturn("team", String::class) ?: ""
        val productId = parser.operation.directReturn("product_id", String::class) ?: ""
        val permissions = parser.operation.directReturn("permissions", String::class) ?: ""
        val wholeIdentifier = parser.operation.directReturn("whole_identifier", String::class) ?: ""
        val attachmentCount = parser.operation.directReturn("attachment_count", Int::class) ?: 0
        val innerCommentCount = parser.operation.directReturn("inner_comment_count", Int::class) ?: 0
        // Only the integer 1 marks deletion: 1 gives true, while 0, 2 or an absent key give false.
        val isDeleted = (parser.operation.directReturn("is_deleted", Int::class) ?: 0) == 1

        val ticket = Ticket(
            id, title, location, team, productId, permissions, wholeIdentifier,
            attachmentCount, innerCommentCount, isDeleted
        )

        parser.invoke("relation_data") {
            // Stores the raw relation_data JSON as a string rather than parsing it.
            ticket.relationData = currentJson().toString()
        }

        parser.compareTo("deleted_at") {
            // A non-null deleted_at must be a number, or the cast throws.
            it?.let { ti -> ticket.deletedAt = (ti as Number).toLong() }
        }
        // A deleted_by that is not a string is ignored, leaving the field unchanged.
        parser.compareTo("deleted_by") {
            (it as? String)?.let { ti -> ticket.deletedBy = ti }
        }

        val ticketProperties = arrayListOf<TicketProperty>()

        // 添加产品属性
        val productName = Var<String?>()
        // Reads the product from the cached references, not from the ticket. If no product block
        // exists, productName stays null; if it lacks a name, it becomes "".
        Parser(ParserData(JsonDsl(), helper.referencesJson)).invoke("product") {
            productName.value = operation.directReturn("name", String::class) ?: ""
        }
        ticketProperties.add(TicketProperty(
            "product_name", stringRes(R.string.product), "product_name",
            "product_name", PropertyType.NATIVE_CUSTOM.value, "product_name",
            ticket.id
        ).apply {
            value = productName.value.toPropertyValue()
        })

        // 添加系统属性，参与人的值单独转换
        ticketProperties.addAll(helper.foreachKeyToFindProperty(parser, rawValueToActualValue = { propertyKey: String, propertyJson: JSONObject?, propertyValue: Any? ->
            if (propertyKey == "participants") propertyValue.toPropertyValue() else null
        }, jsonToProperty = {
            jsonToTicketProperty(it!!, ticket)
        }))

        // 添加引用
        ticketProperties.add(TicketProperty(
            "reference", "reference", "reference",
            "reference", PropertyType.NATIVE_CUSTOM.value, "reference",
            ticket.id
        ).apply {
            // The reference property carries the whole cached references JSON as its value.
            value = helper.referencesJson
        })
        return TicketWithProps(ticket, ticketProperties)
    }

    /**
     * Maps one property JSON to a TicketProperty, with missing strings as "" and a missing type as
     * 0.
     */
    private fun jsonToTicketProperty(property: JSONObject, ticket: Ticket): TicketProperty {
        val parser = Parser(ParserData(JsonDsl(), property))
        val options = Var<JSONArray?>()
        // Non-array options are dropped, leaving options null.
        parser.compareTo("options") { if (it is JSONArray) options.value = it }
        return TicketProperty(
            parser.operation.directReturn("key", String::class) ?: "",
            parser.operation.directReturn("name", String::class) ?: "",
            parser.operation.directReturn("property_key", String::class) ?: "",
            parser.operation.directReturn("raw_key", String::class) ?: "",
            parser.operation.directReturn("type", Int::class) ?: 0, "", ticket.id
        ).apply {
            // Editable only when the ticket's permissions grant EDIT_TICKET and the ticket is not
            // deleted, so deleted tickets are read-only whatever their permissions.
            permission = ShipPermission.EDIT_TICKET.isPermitted(ticket.permissions) && !ticket.isDeleted
            optionStyle = parser.operation.directReturn("option_style", Int::class)
            this.options = options.value
            // Missing levels default to 0 and a missing separator to "/".
            additionalInfo = JSONObject(mapOf(
                "display_all_level" to (parser.operation.directReturn("display_all_level", Int::class) ?: 0),
                "select_all_level" to (parser.operation.directReturn("select_all_level", Int::class) ?: 0),
                "display_separator" to (parser.operation.directReturn("display_separator", String::class) ?: "/")
            ))
        }
    }
}
