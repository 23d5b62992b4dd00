/*
 * Defines the user record stored in Room and converts users, user groups and raw user references
 * between JSONObject and model form. Both users and groups collapse into MiniUser, whose type
 * records which of the two it came from. The USER_LOCATION constants are the pieces from which
 * member-scope strings are built.
 */
package com.evrovik.base.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

@Entity(tableName = "user")
data class User(
    @PrimaryKey val id: String,
    val name: String,
    val displayName: String,
    val avatar: String
)

/**
 * Reads the id from "uid", not "_id". A null avatar takes DEFINED_AVATAR, while an empty avatar
 * string is kept as is.
 */
fun JSONObject.toUser(): User {
    val parser = Parser(ParserData(JsonDsl(), this))
    return User(
        id = parser.operation.directReturn("uid", String::class) ?: "",
        name = parser.operation.directReturn("name", String::class) ?: "",
        displayName = parser.operation.directReturn("display_name", String::class) ?: "",
        avatar = parser.operation.directReturn("avatar", String::class) ?: DEFINED_AVATAR
    )
}

const val DEFINED_AVATAR = "default.png"

fun User.isBot() = BOT_ID == id

const val BOT_ID = "01110010000000000000000000000000"

fun User.toJson() = JSONObject(
    mapOf(
        "uid" to id,
        "name" to name,
        "display_name" to displayName,
        "avatar" to avatar
    )
)

fun User.toMiniUser() = MiniUser(id, displayName, avatar, MiniUserType.USER)

fun JSONObject.toUserGroup(): UserGroup {
    val parser = Parser(ParserData(JsonDsl(), this))
    // Because of ifEmpty, both a missing and an empty avatar fall back to
    // DEFAULT_USER_GROUP_AVATAR, unlike in toUser.
    val imageName = (parser.operation.directReturn("avatar", String::class) ?: "")
        .ifEmpty { DEFAULT_USER_GROUP_AVATAR }
    return UserGroup(
        id = parser.operation.directReturn("_id", String::class) ?: "",
        name = parser.operation.directReturn("name", String::class) ?: "",
        avatar = imageName
    )
}

/**
 * The group name fills the MiniUser display slot, because a group has no displayName.
 */
fun UserGroup.toMiniUser() = MiniUser(id, name, avatar, MiniUserType.GROUP)

const val DEFAULT_USER_GROUP_AVATAR = "user-group-avatar.svg"

/**
 * A user or group referenced by id, as stored in raw property values.
 */
data class UserRawValue(val id: String, val type: MiniUserType)

fun UserRawValue.toJson() = JSONObject(
    mapOf(
        "id" to id, "type" to type.value
    )
)

/**
 * Reverses UserRawValue.toJson, matching the stored type number against MiniUserType.value.
 */
fun JSONObject.toUserRawValue(): UserRawValue {
    val parser = Parser(ParserData(JsonDsl(), this))
    return UserRawValue(
        id = parser.operation.directReturn("id", String::class) ?: "",
        type = let {
            // a missing "type" matches no entry and falls back to USER
            MiniUserType.values().firstOrNull {
                // The type is read again for each entry compared, and a number that matches no
                // entry also falls back to USER.
                it.value == parser.operation.directReturn("type", Int::class)
            } ?: MiniUserType.USER
        }
    )
}

// 		- : 用户(指定成员)
//		- _participants : 产品成员 space_productId_participants
//      - _participants : 项目团队 project_projectId_participants
// 		- product_productId : 产品成员
//      - project_projectId : 项目成员
//      - space_spaceId : 空间成员
//		- team : 团队成员 会员+游客
//		- guest : 游客
// 		- viewers.userId : 用户

const val USER_LOCATION_GUEST = "guest"
const val USER_LOCATION_TEAM = "team"
/**
 * A prefix is followed by an id, and the participants suffix may be appended, e.g. "project_" +
 * projectId + "_participants" for a project team.
 */
const val USER_LOCATION_PROJECT_PREFIX = "project_"
const val USER_LOCATION_PRODUCT_PREFIX = "product_"
const val USER_LOCATION_SPACE_PREFIX = "space_"
const val USER_LOCATION_PARTICIPANTS_SUFFIX = "_participants"

const val GUEST_ROLE_ID = "000000000000000000000003"
