/*
 * A callback that stores each received JSON object in the given Var, overwriting earlier values.
 */
package com.evrovik.agile.model.data

import com.elnonia.common.kotlin.Var
import org.json.JSONObject

class RawValueJsonSetter(private val actualValue: Var<Any?>) : Function1<JSONObject, Unit> {
    override fun invoke(json: JSONObject) {
        actualValue.value = json
    }
}
