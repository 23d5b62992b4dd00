/*
 * Describes a navigation target as a type, a name and a JSON payload, and turns it into a JSON
 * string and back. toString writes the type's int value, the name and the data under fixed keys.
 * fromString reads those same keys back through the elnonia Parser.
 */
package com.evrovik.base.router

import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

open class RouterDestination(
    open val type: RouterDestinationType,
    open val name: String,
    open val data: JSONObject,
) {
    override fun toString(): String {
        return JSONObject().run {
            put("type", type.value)
            put("name", name)
            put("data", data)
            toString()
        }
    }

    companion object {
        /**
         * Always returns a plain RouterDestination, even for text written by a
         * DeepLinkRouterDestination. A null name lookup becomes "", and a data value that is not a
         * JSONObject becomes an empty one. Malformed text throws JSONException from the JSONObject
         * constructor.
         */
        fun fromString(json: String): RouterDestination {
            val parser = Parser(ParserData(JsonDsl(), JSONObject(json)))
            val type = (parser.operation.directReturn("type", Int::class) ?: -1).run {
                if (this == RouterDestinationType.DEEPLINK.value) {
                    RouterDestinationType.DEEPLINK
                } else {
                    RouterDestinationType.DEEPLINK
                }
            }
            val data = Var<JSONObject>()
            parser.compareTo("data") {
                if (it is JSONObject) {
                    data.value = it
                }
            }
            return RouterDestination(
                type,
                parser.operation.directReturn("name", String::class) ?: "",
                data.value ?: JSONObject()
            )
        }
    }
}
