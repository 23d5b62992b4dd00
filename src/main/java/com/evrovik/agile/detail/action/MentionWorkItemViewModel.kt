/*
 * Supplies mention-picker candidates: recent work items at first, replaced by search results as
 * the user types. It converts a picked work-item JSON into a Select of id, color and name.
 */
package com.evrovik.agile.detail.action

import androidx.lifecycle.authScope
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

class MentionWorkItemViewModel(uuid: String): SelectorViewModel<JSONObject, MentionWorkItemDefinition>(uuid) {
    override fun candidateToResult(candidate: JSONObject): Select{
        val parser = Parser(ParserData(JsonDsl(), candidate))
        val id = parser.operation.directReturn("_id", String::class) ?: ""
        // A work item without a "color" falls back to a fixed default; missing id or name become
        // empty strings.
        val color = parser.operation.directReturn("color", String::class) ?: "#30d1fc"
        val name = parser.operation.directReturn("name", String::class) ?: ""
        return Select(id, color, name)
    }

    override suspend fun getCandidates(): List<JSONObject> = AgileRepository.getRecentWorkItems()

    private var searchJob: Job? = null

    fun searchWorkItem(keyword: String) {
        // Cancelling the previous search keeps a slower earlier query from overwriting the results
        // of a newer one.
        searchJob?.cancel()
        searchJob = authScope.launch {
            val result = AgileRepository.searchWorkItem(keyword)
            // If this job was cancelled while the request ran, its stale result is dropped;
            // postValue may be called from any thread.
            if (isActive) candidates.postValue(result)
        }
    }
}
