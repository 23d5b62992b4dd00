/*
 * A callback that stores each JSON object it receives in the given Var, replacing the earlier one.
 */
package com.evrovik.agile.model.data

import com.elnonia.common.kotlin.Var
import org.json.JSONObject

class FullCommentsUserSetter(private val userJson: Var<JSONObject?>) : Function1<JSONObject, Unit> {
    override fun invoke(sub: JSONObject) {
        userJson.value = sub
    }
}
