/*
 * Converts server JSON into the Project entity, project widgets and filter conditions, and turns a
 * Project back into JSON. Each parser wraps the JSONObject in a Parser and reads keys with the
 * infix from, putting in a default whenever a lookup yields null, so the only explicit failure is
 * a missing project id. The file also holds extra-field key constants and a helper that builds a
 * Scene from just a key and a name.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.model.data.Optional
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.loge
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject
import org.json.JSONArray
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room does not store text or icon as columns; both are body properties that each instance derives
 * or fixes itself.
 */
@Entity(tableName = "project", ignoredColumns = ["text", "icon"])
data class Project(
    @PrimaryKey override val id: String,
    val name: String,
    val namePinYin: String,
    val createdAt: Long,
    val updatedAt: Long,
    val isFavorite: Int,
    // 0 敏捷 1 项目管理 2 自定义项目 3 自定义敏捷 4 个人进度跟踪
    val templateType: TemplateType,
    override val color: String,
    val identifier: String,
    val description: String,
    // 结合 me 判断权限，为空字符串说明没有任何权限
    val permissions: String = ""
) : Optional {
    override val text = name
    override val icon: String = ""
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy; toProject never sets
     * it, so it stays 0.
     */
    var localPosition = 0
}

fun JSONObject.toProject(): Project {
    with(Parser(ParserData(JsonDsl(), this))) {
        // Picks the TemplateType whose value equals template_type; a missing or unknown value is
        // logged and falls back to SCRUM.
        val templateType =
            TemplateType.values().firstOrNull { it.value == "template_type" from String::class }
                ?: run {
                    loge("没有找到对应的TemplateType")
                    TemplateType.SCRUM
                }
        // The id is the only required field here; every other key falls back to an empty string,
        // zero or a default color.
        val id = "_id" from String::class ?: throw Exception("no project id")
        val name = "name" from String::class ?: ""
        val namePinYin = "name_pinyin" from String::class ?: ""
        val createdAt = "created_at" from Long::class ?: 0L
        val updatedAt = "updated_at" from Long::class ?: 0L
        val isFavorite = "is_favorites" from Int::class ?: 0
        val color = "color" from String::class ?: "#56ABFB"
        val identifier = "identifier" from String::class ?: ""
        val description = "description" from String::class ?: ""
        val permissions = "permissions" from String::class ?: ""

        return Project(id, name, namePinYin, createdAt, updatedAt, isFavorite, templateType, color,
            identifier, description, permissions)
    }
}

/**
 * Omits template_type and description, so feeding this output back to toProject yields SCRUM
 * (after a log) and an empty description.
 */
fun Project.toJson(): JSONObject {
    return JSONObject(mapOf("_id" to id, "name" to name,
        "color" to color,
        "identifier" to identifier,
        "permissions" to permissions,
        "created_at" to createdAt,
        "updated_at" to updatedAt,
        "is_favorites" to isFavorite,
        "name_pinyin" to namePinYin))
}

fun JSONObject.toProjectWidget(): ProjectWidget {
    with(Parser(ParserData(JsonDsl(), this))) {
        // Stays an empty object unless the config block runs and captures its JSON.
        var config = JSONObject()
        "config" { config = currentJson() }
        val id = "_id" from String::class ?: ""
        val projectId = "project_id" from String::class ?: ""
        val principalId = "principal_id" from String::class ?: ""
        // Any nonzero int means true; an absent key means false.
        val isArchived = ("is_archived" from Int::class ?: 0) != 0
        val isDeleted = ("is_deleted" from Int::class ?: 0) != 0
        val name = "name" from String::class ?: ""
        // The pairs are (x, y) and (cols, rows), and each part is 0 when absent.
        val position = ("position.x" from Int::class ?: 0) to ("position.y" from Int::class ?: 0)
        val size = ("size.cols" from Int::class ?: 0) to ("size.rows" from Int::class ?: 0)
        val type = "type" from String::class ?: ""
        val createTime = "created_at" from Long::class ?: 0L
        val createBy = "created_by" from String::class ?: ""
        val team = "team" from String::class ?: ""
        val updateTime = "updated_at" from Long::class ?: 0L
        val updateBy = "updated_by" from String::class ?: ""

        return ProjectWidget(id,
            projectId,
            principalId,
            isArchived,
            isDeleted,
            name,
            position,
            size,
            type,
            config,
            createTime,
            createBy,
            team,
            updateTime,
            updateBy,
            "")
    }
}

fun ProjectWidget.toJson(): JSONObject {
    return JSONObject(mapOf("to" to 2))
}

//用于设置项目组件extra字段的key
const val COMPONENT_EXTRA_KEY_WORK_ITEM_TYPE_IDS = "work_item_type_ids"
const val COMPONENT_EXTRA_KEY_KEY = "key"

fun createVirtualScene(key: String, name: String): Scene = Scene(
    key,
    "",
    true,
    name,
    "",
    1,
    "",
    "",
    ""
)

/**
 * Copies each element of the value array into values in index order; if value is not a JSONArray,
 * the list stays empty.
 */
internal fun JSONObject.toCondition(): Condition {
    val parser = Parser(ParserData(JsonDsl(), this))
    val values = mutableListOf<Any>()
    with(parser) {
        "value".compareTo {
            (this as? JSONArray)?.apply {
                for (index in 0 until length()) {
                    values.add(get(index))
                }
            }
        }
    }

    // A missing operation becomes 0 and a missing propertyKey becomes an empty string.
    return Condition(
        parser.operation.directReturn("operation", Int::class) ?: 0,
        parser.operation.directReturn("propertyKey", String::class).orEmpty(),
        values
    )
}
