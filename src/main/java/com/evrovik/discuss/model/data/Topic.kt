/*
 * Describes a discussion topic as a Room row and builds one from server JSON. toTopic reads each
 * field through the JSON parser, falls back to empty strings and zeros, fails when there is no id,
 * joins the user group array into one comma-separated string and then sets the sort fields, which
 * live outside the constructor. toSelect turns a topic into a picker entry and passes null
 * through.
 */
package com.evrovik.discuss.model.data

import android.text.TextUtils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evrovik.base.tools.forEach
import com.evrovik.base.widgets.Select
import com.evrovik.discuss.model.GetPostsSortBy
import com.evrovik.discuss.model.GetPostsSortDirection
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

/**
 * Room persists every constructor column and the sort fields below, which TopicDao.updateSort
 * writes.
 */
@Entity(tableName = "topic")
class Topic(
        @PrimaryKey @ColumnInfo(name = "id") val id: String = "",
        @ColumnInfo(name = "name") val name: String = "",
        @ColumnInfo(name = "name_pinyin") val namePinyin: String = "",
        @ColumnInfo(name = "color") val color: String = "",
        @ColumnInfo(name = "description") val description: String = "",
        @ColumnInfo(name = "identifier") val identifier: String = "",
        @ColumnInfo(name = "permissions") val permissions: String = "",
        @ColumnInfo(name = "team") val team: String = "",
        // 0 团队内 1 公使
        @ColumnInfo(name = "visibility") val visibility: Int = 0,
        @ColumnInfo(name = "scope_type") val scopeType: Int = 0,
        @ColumnInfo(name = "is_favorite") val isFavorite: Boolean = false,
        @ColumnInfo(name = "is_deleted") val isDeleted: Boolean = false,
        @ColumnInfo(name = "is_sample") val isSample: Int = 0,
        @ColumnInfo(name = "is_archived") val isArchived: Int = 0,
        @ColumnInfo(name = "created_at") val createdAt: Long = 0L,
        @ColumnInfo(name = "created_by") val createdBy: String = "",
        @ColumnInfo(name = "updated_at") val updatedAt: Long = 0L,
        @ColumnInfo(name = "updated_by") val updatedBy: String = "",
        @ColumnInfo(name = "user_group_ids") val userGroupIds: String? = null,
        @ColumnInfo(name = "is_hidden") val isHidden: Int = 0,
        @ColumnInfo(name = "last_responded_date") val lastRespondedDate: Long = 0L
) {
    /**
     * Int form of isFavorite, 1 for true and 0 for false, for code that needs a number rather than
     * a Boolean.
     */
    val isFavoriteInt: Int
        get() = if (isFavorite) 1 else 0

    /**
     * Same 1 or 0 mapping, for isDeleted.
     */
    val isDeletedInt: Int
        get() = if (isDeleted) 1 else 0

    /**
     * Only visibility 1 counts as public; 0 and any other value do not.
     */
    val isPublic: Boolean
        get() = visibility == 1

    /**
     * True only when userGroupIds is neither null nor empty, so a topic parsed without group ids
     * has no team group.
     */
    val hasTeamGroup: Boolean
        get() = (!TextUtils.isEmpty(userGroupIds) && null != userGroupIds)

    /**
     * These sort fields sit in the class body, not the constructor, so a new topic starts sorted
     * by publish time, descending, until code such as toTopic sets them.
     */
    @ColumnInfo(name = "sort_by")
    var sortBy: String = GetPostsSortBy.PUBLISH_AT.value
    @ColumnInfo(name = "sort_direction")
    var sortDirection: Int? = GetPostsSortDirection.DESC.value
}

/**
 * Throws when the parser yields no _id as a String; every other missing field gets its default,
 * and null sort arguments fall back to the field defaults.
 */
fun JSONObject.toTopic(sortBy: String? = null, sortDirection: Int? = null): Topic {
    val parser = Parser(ParserData(JsonDsl(), this))
    // Filled by the block below; stays empty unless the value handed to it is a JSONArray.
    var userGroupIds: MutableList<String> = mutableListOf()

    parser.compareTo("user_group_ids") {
        if (it is JSONArray) {
            // Each element is stored in its string form, so numeric ids are kept as text.
            it.forEach {
                userGroupIds.add(it.toString())
            }
        }
    }

    // Flags arrive as integers and any value above 0 counts as true, so 1 or 2 gives true while 0,
    // a negative or a missing value gives false. Group ids ["a","b"] become "a,b", and an empty
    // list becomes null rather than an empty string.
    val topic = Topic(
            id = parser.operation.directReturn("_id", String::class) ?: throw Exception("Topic没有id"),
            name = parser.operation.directReturn("name", String::class) ?: "",
            namePinyin = parser.operation.directReturn("name_pinyin", String::class) ?: "",
            color = parser.operation.directReturn("color", String::class) ?: "",
            description = parser.operation.directReturn("description", String::class) ?: "",
            identifier = parser.operation.directReturn("identifier", String::class) ?: "",
            permissions = parser.operation.directReturn("permissions", String::class) ?: "",
            team = parser.operation.directReturn("team", String::class) ?: "",
            visibility = parser.operation.directReturn("visibility", Int::class) ?: 0,
            scopeType = parser.operation.directReturn("scope_type", Int::class) ?: 0,
            isFavorite = (parser.operation.directReturn("is_favorite", Int::class) ?: 0) > 0,
            isDeleted = (parser.operation.directReturn("is_deleted", Int::class) ?: 0) > 0,
            isSample = parser.operation.directReturn("is_sample", Int::class) ?: 0,
            isArchived = parser.operation.directReturn("is_archived", Int::class) ?: 0,
            createdAt = parser.operation.directReturn("created_at", Long::class) ?: 0,
            createdBy = parser.operation.directReturn("created_by", String::class) ?: "",
            updatedAt = parser.operation.directReturn("updated_at", Long::class) ?: 0,
            updatedBy = parser.operation.directReturn("updated_by", String::class) ?: "",
            userGroupIds = if (userGroupIds.isNotEmpty()) userGroupIds.joinToString(",") else null,
            isHidden = parser.operation.directReturn("is_hidden", Int::class) ?: 0,
            lastRespondedDate = parser.operation.directReturn("last_responded_date", Long::class) ?: 0
    )

    // Set after construction because the sort fields are not constructor parameters; with no
    // arguments the topic sorts by publish time, descending.
    topic.sortBy = sortBy ?: GetPostsSortBy.PUBLISH_AT.value
    topic.sortDirection = sortDirection ?: GetPostsSortDirection.DESC.value

    return topic
}

/**
 * Passes id, color and name in that order, then the literal "topic" and null; a null topic gives
 * null instead of a Select.
 */
fun Topic?.toSelect(): Select? {
    return this?.let {
        Select(
                it.id,
                it.color,
                it.name,
                "topic",
                null
        )
    }
}
