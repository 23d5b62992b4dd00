/*
 * Maps version, stage and property-version records between snake_case JSON and Kotlin models. Each
 * reader wraps the JSONObject in a new Parser, pulls fields by key with an explicit target type,
 * then either fills defaults or keeps nulls, depending on the model. Each writer builds a Map with
 * the same keys and wraps it in a JSONObject. Version is also a Room entity in the version table,
 * keyed by id, and a PropertyVersion can be widened into a Version carrying only its id.
 */
package com.evrovik.agile.model.data

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column except id is nullable, so a partly filled record, such as one built from a
 * PropertyVersion, still fits this entity.
 */
@Entity(tableName = "version")
data class Version(
  @PrimaryKey val id: String,
  val assignee: String?,
  val bugCount: Int?,
  val createdAt: Long?,
  val createdBy: String?,
  val featureCount: Int?,
  val isArchived: Boolean?,
  val isDeleted: Boolean?,
  val name: String?,
  val progress: Float?,
  val projectId: String?,
  val publishedAt: Long?,
  val stageId: String?,
  val start: Long?,
  val status: Int?,
  val storyCount: Int?,
  val team: String?,
  val updatedAt: Long?,
  val updatedBy: String?,
)

fun JSONObject.toVersion(): Version {
    val parser = Parser(
        ParserData(
            jsonDsl = JsonDsl(),
            jsonObject = this
        )
    )
    /**
     * The archive and delete flags arrive as integers and are read first so they can be turned
     * into booleans below. Any value above 0 gives true, 0 or a negative value gives false, and a
     * null result stays null.
     */
    val isArchived = parser.operation.directReturn("is_archived", Int::class)
    val isDeleted = parser.operation.directReturn("is_deleted", Int::class)

    /**
     * Only id falls back to an empty string; every other field keeps null when the parser yields
     * none.
     */
    return Version(
        id = parser.operation.directReturn("_id", String::class) ?: "",
        assignee = parser.operation.directReturn("assignee", String::class),
        bugCount = parser.operation.directReturn("bug_count", Int::class),
        createdAt = parser.operation.directReturn("created_at", Long::class),
        createdBy = parser.operation.directReturn("created_by", String::class),
        featureCount = parser.operation.directReturn("feature_count", Int::class),
        isArchived = isArchived?.run { this > 0 },
        isDeleted = isDeleted?.run { this > 0 },
        name = parser.operation.directReturn("name", String::class),
        progress = parser.operation.directReturn("progress", Float::class),
        projectId = parser.operation.directReturn("project_id", String::class),
        publishedAt = parser.operation.directReturn("published_at", Long::class),
        stageId = parser.operation.directReturn("stage_id", String::class),
        start = parser.operation.directReturn("start", Long::class),
        status = parser.operation.directReturn("status", Int::class),
        storyCount = parser.operation.directReturn("story_count", Int::class),
        team = parser.operation.directReturn("team", String::class),
        updatedAt = parser.operation.directReturn("updated_at", Long::class),
        updatedBy = parser.operation.directReturn("updated_by", String::class)
    )
}

/**
 * Flags are written as 1 or 0, and null is written as 0. So a Version whose isArchived was null
 * reads back with false after toJson then toVersion. All other fields go into the map unchanged.
 */
fun Version.toJson(): JSONObject {
    val map = mapOf(
        "_id" to id,
        "assignee" to assignee,
        "bug_count" to bugCount,
        "created_at" to createdAt,
        "created_by" to createdBy,
        "feature_count" to featureCount,
        "is_archived" to (if (isArchived == true) 1 else 0),
        "is_deleted" to (if (isDeleted == true) 1 else 0),
        "name" to name,
        "progress" to progress,
        "project_id" to projectId,
        "published_at" to publishedAt,
        "stage_id" to stageId,
        "start" to start,
        "status" to status,
        "story_count" to storyCount,
        "team" to team,
        "updated_at" to updatedAt,
        "updated_by" to updatedBy
    )

    return JSONObject(map)
}

/**
 * A Stage gets empty strings for a missing id, color or name, and 0 for a missing type.
 */
fun JSONObject.toStage(): Stage {
    val parser = Parser(
        ParserData(
            jsonDsl = JsonDsl(),
            jsonObject = this
        )
    )
    return Stage(
        id = parser.operation.directReturn("_id", String::class) ?: "",
        color = parser.operation.directReturn("color", String::class) ?: "",
        name = parser.operation.directReturn("name", String::class) ?: "",
        type = parser.operation.directReturn("type", Int::class) ?: 0
    )
}

/**
 * A null receiver gives a Version with an empty id. Otherwise only the id is copied, and all other
 * fields are null.
 */
fun PropertyVersion?.toVersion() = Version(
    id = this?.id ?: "",
    assignee = null,
    bugCount = null,
    createdAt = null,
    createdBy = null,
    featureCount = null,
    isArchived = null,
    isDeleted = null,
    name = null,
    progress = null,
    projectId = null,
    publishedAt = null,
    stageId = null,
    start = null,
    status = null,
    storyCount = null,
    team = null,
    updatedAt = null,
    updatedBy = null
)

/**
 * Unlike toVersion, every field here falls back to a default, so the result carries no nulls.
 * publishedAt and start are read as Int here, whereas toVersion reads the same keys as Long.
 */
fun JSONObject.toPropertyVersion(): PropertyVersion {
    val parser = Parser(
        ParserData(
            jsonDsl = JsonDsl(),
            jsonObject = this,
        )
    )
    return PropertyVersion(
        id = parser.operation.directReturn("_id", String::class) ?: "", 
        name = parser.operation.directReturn("name", String::class) ?: "", 
        projectId = parser.operation.directReturn("project_id", String::class) ?: "",
        publishedAt = parser.operation.directReturn("published_at", Int::class) ?: 0, 
        stageColor = parser.operation.directReturn("stage_color", String::class) ?: "",
        stageId = parser.operation.directReturn("stage_id", String::class) ?: "",
        stageName = parser.operation.directReturn("stage_name", String::class) ?: "",
        stageType = parser.operation.directReturn("stage_type", Int::class) ?: 0,
        start = parser.operation.directReturn("start", Int::class) ?: 0
    )
}

/**
 * Writes the same nine keys that toPropertyVersion reads, with each value copied as it is.
 */
fun PropertyVersion.toJson(): JSONObject {
    val map = mapOf(
        "_id" to this.id,
        "name" to this.name,
        "project_id" to this.projectId,
        "published_at" to this.publishedAt,
        "stage_color" to this.stageColor,
        "stage_id" to this.stageId,
        "stage_name" to this.stageName,
        "stage_type" to this.stageType,
        "start" to this.start
    )

    return JSONObject(map)
}
