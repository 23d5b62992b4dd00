/*
 * Supplies the work item selector with candidates and turns a picked candidate into a Select;
 * candidates are raw JSON objects from one AgileRepository.getWorkItems request, filtered by
 * project and work item type.
 */
package com.evrovik.agile.detail.action

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.network.currentJson
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

class CertainWorkItemSelectorViewModel(uuid: String, private val workItemType: WorkItemType, private val projectId:String) :SelectorViewModel<JSONObject, CertainWorkItemSelectorItemDefinition>(uuid){
    override fun candidateToResult(candidate: JSONObject): Select {
        val parser = Parser(ParserData(JsonDsl(),candidate))
        // The id comes from _id and the label from title, each empty when missing; colour and icon
        // come from the selector's workItemType, not from the item.
        return Select(parser.operation.directReturn("_id",String::class)?:"",workItemType.color,parser.operation.directReturn("title",String::class)?:"",workItemType.icon)
    }
    override suspend fun getCandidates(): List<JSONObject> {
        val map = HashMap<String, Any>()
        // Only one request is made, with pi 0, so nothing beyond this first response is ever
        // listed.
        map["pi"] = 0
        map["ps"] = 500
        map["menu"] = "all"
        map["project_id"] = projectId
        map["work_item_type"] = workItemType.id
        map["category"] = "parent"
        map["view[pi]"] = 0
        map["view[ps]"] = 100
        map["view[pilot_ids][0]"] = projectId
        map["view[category]"] = "all"
        val json = AgileRepository.getWorkItems(map)
        val jsonObjects = ArrayList<JSONObject>()
        // Collect every entry of the "value" array as a candidate
        Parser(ParserData(JsonDsl(), json)).get("value") {
            jsonObjects.add(currentJson())
        }
        return jsonObjects
    }

}
