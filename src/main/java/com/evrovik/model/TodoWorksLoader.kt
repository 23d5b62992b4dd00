package com.evrovik.model

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

class TodoWorksLoader(private val todoWorks: MutableList<JSONObject>) {

    suspend fun AppServices.load() {
        val json = getTodoWorks().data
        val parser = Parser(ParserData(JsonDsl(), json))
        val pilotMap = mutableMapOf<String, JSONObject>()
        val statusMap = mutableMapOf<String, JSONObject>()
        // References are collected first, so the maps already hold the pilots and statuses before
        // the value entries look them up.
        parser("references", ReferencesCollector(pilotMap, statusMap))
        parser.get("value", TodoWorkCollector(todoWorks, pilotMap, statusMap))
    }

}
