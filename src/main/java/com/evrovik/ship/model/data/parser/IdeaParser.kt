/*
 * Turns an API response JSON into FullIdea objects. Each item under "value" becomes an Idea with
 * its own fields, its comments and a list of properties. The shared helper caches the response's
 * "references" block first. parseFullIdea later reads that cache for the product name and for the
 * final "reference" property, so references must be parsed before values. The property list is
 * built in this order: four fixed local entries from score, effort, value and the product name,
 * then the properties the helper finds in the item, then one entry holding the whole references
 * JSON.
 */
package com.evrovik.ship.model.data.parser

import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.parser.PropertyParserHelper
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toCompactNumberStr
import com.evrovik.ship.R
import com.evrovik.ship.ShipPermission
import com.evrovik.ship.model.data.FullIdea
import com.evrovik.ship.model.data.Idea
import com.evrovik.ship.model.data.IdeaProperty
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

class IdeaParser {

    /**
     * Stateful across one parse: cacheReferences fills it, and parseFullIdea reads it back through
     * referencesJson.
     */
    private val helper = PropertyParserHelper()

    /**
     * Adds one FullIdea for each item the parser yields under "value". If there are none, the
     * returned list is empty.
     */
    fun responseDataToIdeas(data: JSONObject, location: String): List<FullIdea> {
        val ideaList = mutableListOf<FullIdea>()

        Parser(ParserData(JsonDsl(), data)).apply {
            // References are read before "value" so that the cache is filled when parseFullIdea
            // looks up the product and the reference property.
            this("references") {
                helper.cacheReferences(this)
            }
            get("value") {
                ideaList.add(
                    parseFullIdea(this, location)
                )
            }
        }

        return ideaList
    }

    fun responseDataToIdea(data: JSONObject, location: String): FullIdea {
        // A Var holder lets the parser lambda assign the result.
        val fullIdea = Var<FullIdea>()
        Parser(ParserData(JsonDsl(), data)).apply {
            this("references") {
                helper.cacheReferences(this)
            }
            this("value") {
                fullIdea.value = parseFullIdea(this, location)
            }
        }

        // Throws a bare Exception when "value" is missing and the lambda never ran.
        return fullIdea.value ?: throw Exception()
    }

    private fun parseFullIdea(parser: Parser, location: String): FullIdea {
        // The id is mandatory: a missing "_id" throws and aborts the whole response.
        val ideaId = parser.operation.directReturn("_id", String::class) ?: throw Exception("Idea没有解析到id")

        // Missing strings become "". is_deleted is true only for exactly 1, so absent, 0 or 2 all
        // give false.
        val idea = Idea(
            id = ideaId,
            title = parser.operation.directReturn("title", String::class) ?: "",
            location = location,
            team = parser.operation.directReturn("team", String::class) ?: "",
            productId = parser.operation.directReturn("product_id", String::class) ?: "",
            permissions = parser.operation.directReturn("permissions", String::class) ?: "",
            wholeIdentifier = parser.operation.directReturn("whole_identifier", String::class) ?: "",
            isDeleted = (parser.operation.directReturn("is_deleted", Int::class) ?: 0) == 1
        )

        parser("relation_data") {
            // Keeps the raw text of the relation_data object rather than parsed fields.
            idea.relationData = currentJson().toString()
        }
        with(parser) {
            "deleted_at" > {
                // Any Number is accepted and narrowed to Long. A null value leaves the field
                // untouched. deletedBy takes only a String and deletedOp only an Int, so other
                // types are skipped.
                if (it != null) idea.deletedAt = (it as Number).toLong()
            }
            "deleted_by" > {
                if (it != null && it is String) idea.deletedBy = it
            }
            "deleted_op" > {
                if (it != null && it is Int) idea.deletedOp = it
            }
        }
        idea.attachmentCount = (parser.operation.directReturn("attachment_count", Int::class) ?: 0)
        idea.score = (parser.operation.directReturn("score", Int::class) ?: 0)

        // Comments are parsed by the helper and tied to this idea's id.
        val comments = helper.parseFullComments(parser, idea.id)

        val properties = mutableListOf<IdeaProperty>()

        val productName = Var<String>()
        // The product name comes from the cached references, not from the idea item itself.
        Parser(ParserData(JsonDsl(), helper.referencesJson)).apply {
            this("product") {
                productName.value = operation.directReturn("name", String::class) ?: ""
            }
        }
        properties.add(
            IdeaProperty(
                "score_local",
                R.string.score.stringRes(),
                "score_local",
                "score_local",
                PropertyType.NATIVE_CUSTOM.value,
                "score_local",
                idea.id
            ).apply {
                // The three numeric fields are formatted differently: score as a compact number
                // string, effort as plain toString, and value passes the Int straight to
                // toPropertyValue.
                value = (parser.operation.directReturn("score", Int::class) ?: 0).toCompactNumberStr().toPropertyValue()
            }
        )
        properties.add(
            IdeaProperty(
                "effort_local",
                R.string.workload.stringRes(),
                "effort_local",
                "effort_local",
                PropertyType.NATIVE_CUSTOM.value,
                "effort_local",
                idea.id
            ).apply {
                value = (parser.operation.directReturn("effort", Int::class) ?: 0).toString().toPropertyValue()
            }
        )
        properties.add(
            IdeaProperty(
                "value_local",
                R.string.value.stringRes(),
                "value_local",
                "value_local",
                PropertyType.NATIVE_CUSTOM.value,
                "value_local",
                idea.id
            ).apply {
                value = (parser.operation.directReturn("value", Int::class) ?: 0).toPropertyValue()
            }
        )
        properties.add(
            IdeaProperty(
                "product_name",
                R.string.product.stringRes(),
                "product_name",
                "product_name",
                PropertyType.NATIVE_CUSTOM.value,
                "product_name",
                idea.id
            ).apply {
                value = productName.value.toPropertyValue()
            }
        )
        // The helper scans the item for property entries. Only "participants" gets a custom
        // raw-value conversion here; the lambda returns null for every other key. Each found JSON
        // object is mapped by jsonToIdeaProperty, and it!! assumes the helper never passes null.
        properties.addAll(
            helper.foreachKeyToFindProperty(parser,
                rawValueToActualValue = { propertyKey, _, value ->
                    when (propertyKey) {
                        "participants" -> value.toPropertyValue()
                        else -> null
                    }
                }
            ) {
                jsonToIdeaProperty(it!!, idea)
            }
        )
        properties.add(
            IdeaProperty(
                "reference",
                "reference",
                "reference",
                "reference",
                PropertyType.NATIVE_CUSTOM.value,
                "reference",
                idea.id
            ).apply {
                // Carries the entire cached references JSON as this property's value.
                value = helper.referencesJson
            }
        )

        return FullIdea(idea, properties, comments)
    }

    private fun jsonToIdeaProperty(jsonObject: JSONObject, idea: Idea): IdeaProperty {
        val property = Parser(ParserData(JsonDsl(), jsonObject)).run {
            val options = Var<JSONArray>()
            "options" > {
                // Options are kept only when they are a JSONArray; otherwise they stay null.
                if (it is JSONArray) options.value = it
            }
            IdeaProperty(
                key = operation.directReturn("key", String::class) ?: "",
                name = operation.directReturn("name", String::class) ?: "",
                propertyKey = operation.directReturn("property_key", String::class) ?: "",
                rawKey = operation.directReturn("raw_key", String::class) ?: "",
                type = operation.directReturn("type", Int::class) ?: 0,
                foreignItemId = idea.id
            ).apply {
                // Editable only if the idea's permissions string grants EDIT_IDEA and the idea is
                // not deleted.
                permission = ShipPermission.EDIT_IDEA.isPermitted(idea.permissions) && !idea.isDeleted
                optionStyle = operation.directReturn("option_style", Int::class)
                this.options = options.value
                // Defaults when absent: both level flags 0 and separator "/".
                additionalInfo = JSONObject(
                    mapOf(
                        "display_all_level" to (operation.directReturn("display_all_level", Int::class) ?: 0),
                        "select_all_level" to (operation.directReturn("select_all_level", Int::class) ?: 0),
                        "display_separator" to (operation.directReturn("display_separator", String::class) ?: "/")
                    )
                )
            }
        }

        return property
    }

}
