/*
 * A callback that stores each JSONArray it receives in the shared Var, replacing any array stored
 * before.
 */
package com.evrovik.workload.model

import com.elnonia.common.kotlin.Var
import org.json.JSONArray

internal class OptionsArrayCollector(private val options: Var<JSONArray>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Null and values of any other type are dropped and leave the stored array as it was.
        if (value !is JSONArray) return
        options.value = value
    }
}
