/*
 * Converts server JSON objects into Workload and WorkloadRecord values by reading each field by
 * key through a Parser built over the object.
 */
package com.evrovik.workload.model.data

import com.evrovik.base.tools.roundToSingleDecimal
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

/**
 * foreignId is not read from the JSON; the caller supplies it, and it becomes the Room primary
 * key. Each of the three amounts passes through roundToSingleDecimal before storage.
 */
fun JSONObject.toWorkload(foreignId: String): Workload = run {
    val parser = Parser(ParserData(JsonDsl(), this))

    Workload(
        foreignId = foreignId,
        estimated = parser.operation.directReturn("estimated_workload", Double::class).roundToSingleDecimal(),
        remaining = parser.operation.directReturn("remaining_workload", Double::class).roundToSingleDecimal(),
        reported = parser.operation.directReturn("reported_workload", Double::class).roundToSingleDecimal()
    )
}

/**
 * When directReturn yields null, strings fall back to empty, register_date to 0 and man_hour to
 * 0.0, so a record is always built. Only principal_id and principal_type stay null when absent.
 */
fun JSONObject.toWorkloadRecord(): WorkloadRecord = run {

    val parser = Parser(ParserData(JsonDsl(), this))
    WorkloadRecord(
        id = parser.operation.directReturn("_id", String::class).orEmpty(),
        changesetId = parser.operation.directReturn("changeset_id", String::class).orEmpty(),
        workerId = parser.operation.directReturn("worker", String::class).orEmpty(),

        registerDate = parser.operation.directReturn("register_date", Long::class) ?: 0L,
        manHour = parser.operation.directReturn("man_hour", Double::class) ?: 0.0,
        workContent = parser.operation.directReturn("work_content", String::class).orEmpty(),
        workCategoryId = parser.operation.directReturn("work_category_id", String::class).orEmpty(),

        principalId = parser.operation.directReturn("principal_id", String::class),
        principalType = parser.operation.directReturn("principal_type", String::class)

    )
}
