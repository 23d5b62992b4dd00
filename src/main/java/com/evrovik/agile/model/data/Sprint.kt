/*
 * Converts JSON objects into the Room-stored Sprint row and its nested SprintProgress, and into
 * the lighter PropertySprint, and writes SprintProgress and PropertySprint back to JSON. Each
 * reader wraps the object in a Parser and pulls each key with directReturn. Any value that comes
 * back null is replaced with a zero, an empty string or a fixed default, so the constructors never
 * receive null. The integer status is matched against SprintState keys, either to pick an enum
 * value or to pick a display name and colour.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.stringRes
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows are keyed by the id read from "_id", so every sprint parsed without that key gets the empty
 * id and they all share one primary key.
 */
@Entity(tableName = "sprint")
data class Sprint(
    @PrimaryKey val id: String,
    val assignee: String,
    val bugCount: Int,
    val bugPoints: Int,
    val completedAt: Long,
    val completedPoints: Int,
    val completedStoryPoints: Int,
    val description: String,
    val due: Long,
    val inProgressCount: Int,
    val name: String,
    val pendingCount: Int,
    val percentPoints: Float,
    val progress: SprintProgress,
    val projectId: String,
    val start: Long,
    val startedAt: Long,
    val startedStoryPoints: Int,
    val status: Int,
    val storyCount: Int,
    val storyPoints: Int,
    val taskCount: Int,
    val totalPoints: Int
)

/**
 * LinkedHashMap keeps insertion order, and the keys are exactly the four that toSprintProgress
 * reads, so a round trip keeps every field.
 */
fun SprintProgress.toJson(): JSONObject {
    val map = LinkedHashMap<String, Any?>()
    map["completed_count"] = completedCount
    map["percent"] = percent
    map["total_count"] = totalCount
    map["type"] = type
    return JSONObject(map)
}

/**
 * Missing keys fall back to zero except type, which defaults to 1; for example {"total_count":5}
 * yields SprintProgress(0, 0f, 5, 1).
 */
fun JSONObject.toSprintProgress(): SprintProgress {
    val parser = Parser(ParserData(JsonDsl(), this))
    return with(parser) {
        SprintProgress(
            directReturn("completed_count") ?: 0,
            directReturn("percent") ?: 0.0.toFloat(),
            directReturn("total_count") ?: 0,
            directReturn("type") ?: 1
        )
    }
}

fun JSONObject.toSprint(): Sprint {
    val parser = Parser(ParserData(JsonDsl(), this))
    return with(parser) {
        // progress stays null unless the "progress" block sets it. In that case the fallback
        // SprintProgress(0, 0f, 0, 0) is used, whose type is 0 rather than the 1 that
        // toSprintProgress gives a missing type.
        val progress = Var<SprintProgress>()
        // Nested "progress" object is parsed separately
        "progress" {
            progress.value = currentJson().toSprintProgress()
        }
        // Arguments are positional, so their order must follow the constructor. Some wire keys
        // differ from property names: completedPoints reads "completed_point" and
        // completedStoryPoints reads "completed_story".
        val sprint = Sprint(
            directReturn("_id") ?: "",
            directReturn("assignee") ?: "",
            directReturn("bug_count") ?: 0,
            directReturn("bug_points") ?: 0,
            directReturn("completed_at") ?: 0.toLong(),
            directReturn("completed_point") ?: 0,
            directReturn("completed_story") ?: 0,
            directReturn("description") ?: "",
            directReturn("due") ?: 0.toLong(),
            directReturn("in_progress_count") ?: 0,
            directReturn("name") ?: "",
            directReturn("pending_count") ?: 0,
            directReturn("percent_points") ?: 0.0.toFloat(),
            progress.value ?: SprintProgress(0, 0f, 0, 0),
            directReturn("project_id") ?: "",
            directReturn("start") ?: 0.toLong(),
            directReturn("started_at") ?: 0.toLong(),
            directReturn("started_story_points") ?: 0,
            directReturn("status") ?: 0,
            directReturn("story_count") ?: 0,
            directReturn("story_points") ?: 0,
            directReturn("task_count") ?: 0,
            directReturn("total_points") ?: 0
        )
        sprint
    }
}

/**
 * Any unmatched status resolves to COMPLETED, so status 99 gives COMPLETED here, while
 * toPropertySprint shows the same value with PENDING's name and colour.
 */
fun Sprint.getState(): SprintState {
    return if (status == SprintState.PENDING.key) {
        SprintState.PENDING
    } else if (status == SprintState.IN_PROGRESS.key) {
        SprintState.IN_PROGRESS
    } else if (status == SprintState.COMPLETED.key) {
        SprintState.COMPLETED
    } else {
        SprintState.COMPLETED
    }
}


/**
 * Only six keys are read; stateName and stateColor are derived from status, and an unknown status
 * takes PENDING's name and colour while the raw status value is kept.
 */
fun JSONObject.toPropertySprint(): PropertySprint {
    val parser = Parser(ParserData(JsonDsl(), this))
    return with(parser) {
        val status = directReturn("status") ?: 0
        val id = directReturn("_id") ?: ""
        val name = directReturn("name") ?: ""
        val projectId = directReturn("project_id") ?: ""
        val start = directReturn("start") ?: 0
        val due = directReturn("due") ?: 0
        val stateName = when (status) {
            SprintState.PENDING.key -> {
                SprintState.PENDING.displayName
            }
            SprintState.IN_PROGRESS.key -> {
                SprintState.IN_PROGRESS.displayName
            }
            SprintState.COMPLETED.key -> {
                SprintState.COMPLETED.displayName
            }
            else -> {
                SprintState.PENDING.displayName
            }
        }
        val stateColor = when (status) {
            SprintState.PENDING.key -> {
                stringRes(SprintState.PENDING.color)
            }
            SprintState.IN_PROGRESS.key -> {
                stringRes(SprintState.IN_PROGRESS.color)
            }
            SprintState.COMPLETED.key -> {
                stringRes(SprintState.COMPLETED.color)
            }
            else -> {
                stringRes(SprintState.PENDING.color)
            }
        }
        PropertySprint(id, name, projectId, start, due, status, stateName, stateColor)
    }
}

/**
 * Writes only the six fields that toPropertySprint reads; stateName and stateColor are omitted and
 * get rebuilt from status on the next parse.
 */
fun PropertySprint.toJson(): JSONObject {
    val map = LinkedHashMap<String, Any?>()
    map["_id"] = id
    map["name"] = name
    map["project_id"] = projectId
    map["start"] = start
    map["due"] = due
    map["status"] = status
    return JSONObject(map)
}
