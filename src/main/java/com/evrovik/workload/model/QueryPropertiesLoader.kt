/*
 * Fetches the "query" property definitions from the workload service and appends one
 * WorkloadProperty to the caller's list each time the "value" block runs. Each property pairs its
 * key, name and type with the options that OptionsArrayCollector gathers.
 */
package com.evrovik.workload.model

import com.evrovik.workload.model.data.WorkloadProperty
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray

suspend fun WorkloadServices.loadQueryProperties(workloadProperties: MutableList<WorkloadProperty>) {
    val data = getQueryProperties("query").data
    Parser(ParserData(JsonDsl(), data)).apply {
        "value".get {
            // A new Var is made on every run of the block, so one property's options never carry
            // over to the next property.
            val options = Var<JSONArray>()
            compareTo("options", OptionsArrayCollector(options))
            val key = operation.directReturn("key", String::class) ?: ""
            val name = operation.directReturn("name", String::class) ?: ""
            // A missing type becomes -1, just as a missing key or name becomes an empty string.
            val type = operation.directReturn("type", Int::class) ?: -1
            val workloadProperty = WorkloadProperty(key, name, type)
            workloadProperty.options = options.value
            // The list is only appended to, so anything already in it stays.
            workloadProperties.add(workloadProperty)
        }
    }
}
