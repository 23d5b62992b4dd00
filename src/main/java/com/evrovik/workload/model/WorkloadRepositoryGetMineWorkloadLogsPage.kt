/*
 * Fetches one page of workload records filtered by the action data's date range, keyword,
 * conditions and sort order, then joins each record with its worker, principal and pilot taken
 * from the response's references. References are indexed into id-keyed maps first, so the records
 * parsed afterwards can look them up. For later pages the new records are appended to the list
 * already held in the LiveData, while page zero replaces it. The raw response is returned.
 */
package com.evrovik.workload.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.BroadObjectType
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.evrovik.base.network.request
import com.evrovik.base.tools.toMap
import com.evrovik.workload.model.data.FullWorkloadRecord
import com.evrovik.workload.model.data.toWorkloadRecord
import com.evrovik.workload.workbench.WorkloadActionData
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun WorkloadRepository.getMineWorkloadLogsPage(
    pageIndex: Int,
    pageSize: Int,
    workloadActionData: WorkloadActionData,
    sourceLiveData: MutableLiveData<List<FullWorkloadRecord>>
) = request(WorkloadServices::class) { services ->
    // web端数据翻页说明
    // 第一页:{ to: { pi:0, ps:10 } }
    // 第二页:{ from: { pi:0, ps:10 }, to: { pi:1, ps:10 } }
    // 第三页:{ from: { pi:1, ps:10 }, to: { pi:2, ps:10 } }
    val pagination = mutableMapOf<String, Map<String, Int>>("to" to mapOf("pi" to pageIndex, "ps" to pageSize))
    // Only later pages carry "from", set to the previous index; for pageIndex 2 this adds from
    // {pi:1, ps:pageSize} next to to {pi:2}.
    if (pageIndex != 0) {
        pagination["from"] = mapOf("pi" to pageIndex - 1, "ps" to pageSize)
    }

    val body = mapOf(
        "query" to mutableMapOf(
            "pagination" to pagination,
            "register_date_range" to mapOf(
                "begin" to workloadActionData.range.from,
                "end" to workloadActionData.range.to
            ),
            "search" to mapOf(
                "keywords" to workloadActionData.keyword,
                "scopes" to listOf("identifier", "title")
            ),
            "conditions" to workloadActionData.conditions.map { it.toJson().toMap() },
            "sort_by" to workloadActionData.sortBy,
            "sort_direction" to workloadActionData.sortType
        )
    )
    val result = services.getMineWorkloadLogs(body)
    // 处理references
    val members = LinkedHashMap<String, MiniUser>()

    val pilotsMap = LinkedHashMap<String, BroadObject>()

    val principalMap = LinkedHashMap<String, BroadObject>()

    val pilotsId = LinkedHashMap<String, String>()

    val pageModelList = arrayListOf<FullWorkloadRecord>()

    // References must be parsed before value, because each record resolves its worker, principal
    // and pilot through the maps filled there.
    val parser = Parser(ParserData(JsonDsl(), result.data))
    parser.invoke("references") {
        get("members") {
            val member = currentJson().toUser().toMiniUser()
            // Keyed by uid, so a repeated uid overwrites the earlier member.
            members[member.uid] = member
        }
        get("pilots") {
            val pilot = BroadObject(
                operation.directReturn("_id", String::class) ?: "",
                "",
                "",
                operation.directReturn("identifier", String::class) ?: "",
                operation.directReturn("name", String::class) ?: ""
            )
            pilotsMap[pilot.id] = pilot
        }
        get("principals") {
            val principal = BroadObject(
                operation.directReturn("_id", String::class) ?: "",
                operation.directReturn("icon", String::class) ?: "",
                operation.directReturn("color", String::class) ?: "",
                operation.directReturn("identifier", String::class) ?: "",
                operation.directReturn("name", String::class) ?: "",
                BroadObjectType.findByKey(operation.directReturn("type", String::class))
            )
            principalMap[principal.id] = principal
            // The principal's project, product or space id keys its pilot in pilotsMap, read as toBroadObject reads it.
            compareTo("project_id" / "product_id" / "space_id" / "pilot_id") { id -> id?.let { pilotsId[principal.id] = it.toString() } }
        }
    }

    parser.get("value") {
        // Lookups that miss give null: an unknown workerId gives no member, and a principal with
        // no recorded pilot id gives a null pilot.
        currentJson().toWorkloadRecord().apply {
            pageModelList.add(
                FullWorkloadRecord(
                    this,
                    members[workerId],
                    principalMap[principalId],
                    pilotsMap[pilotsId[principalId]]
                )
            )
        }
    }

    // 分页数据处理
    val pageDatas = mutableListOf<FullWorkloadRecord>()

    // On later pages the records already posted stay in front, so the list grows page by page;
    // page zero starts from an empty list.
    if (pageIndex != 0) {
        pageDatas.addAll(sourceLiveData.value ?: emptyList())
    }

    pageDatas.addAll(pageModelList)

    // postValue can be called from a background coroutine, and observers receive the merged list
    // on the main thread.
    sourceLiveData.postValue(pageDatas)

    // The raw response is the block's result; the parsed page reaches callers only through
    // sourceLiveData.
    result
}
