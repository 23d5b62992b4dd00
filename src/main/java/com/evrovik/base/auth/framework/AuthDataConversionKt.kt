/*
 * Maps auth records and config items between Room cursors, ContentValues and the entity classes by
 * fixed column names. Each type has three paths: cursor row to entity, ContentValues to entity,
 * and entity back to ContentValues. The string keys used here must therefore match the entity
 * column names on every path.
 */
@file:JvmName("AuthDataConversionKt")

package com.evrovik.base.auth.framework

import android.content.ContentValues
import android.database.Cursor

/**
 * Reads only the cursor's current row, so the caller must first move the cursor onto a row; each
 * column is looked up by name rather than by position.
 */
internal fun Cursor.toAuthRecord(): AuthRecord {
    val teamIdIndex = getColumnIndex("teamId")
    val userIdIndex = getColumnIndex("userId")
    val assessTokenIndex = getColumnIndex("assessToken")
    val baseUrlIndex = getColumnIndex("baseUrl")
    val irisUrlIndex = getColumnIndex("irisUrl")
    val boxUrlIndex = getColumnIndex("boxUrl")
    val avatarUrlIndex = getColumnIndex("avatarUrl")
    val staticBaseUrlIndex = getColumnIndex("staticBaseUrl")
    return AuthRecord(
        getString(teamIdIndex),
        getString(userIdIndex),
        getString(assessTokenIndex),
        getString(baseUrlIndex),
        getString(irisUrlIndex),
        getString(boxUrlIndex),
        getString(avatarUrlIndex),
        getString(staticBaseUrlIndex),
    )
}

/**
 * A missing key gives null from getAsString, and the non-null AuthRecord constructor rejects that
 * null with an exception.
 */
internal fun ContentValues.toAuthRecord(): AuthRecord
{
    return AuthRecord(
        getAsString("teamId"),
        getAsString("userId"),
        getAsString("assessToken"),
        getAsString("baseUrl"),
        getAsString("irisUrl"),
        getAsString("boxUrl"),
        getAsString("avatarUrl"),
        getAsString("staticBaseUrl"),
    )
}

internal fun AuthRecord.toContentValues(): ContentValues
{
    val contentValues = ContentValues()
    contentValues.apply {
        put("teamId", teamId)
        put("userId", userId)
        put("assessToken", assessToken)
        put("baseUrl", baseUrl)
        put("irisUrl", irisUrl)
        put("boxUrl", boxUrl)
        put("avatarUrl", avatarUrl)
        put("staticBaseUrl", staticBaseUrl)
    }
    return contentValues
}

/**
 * Follows the same current-row rule as Cursor.toAuthRecord, reading the "key" and "value" columns.
 */
internal fun Cursor.toConfigItem(): ConfigItem {
    val keyIndex = getColumnIndex("key")
    val valueIndex = getColumnIndex("value")
    return ConfigItem(getString(keyIndex), getString(valueIndex))
}

internal fun ContentValues.toConfigItem(): ConfigItem
{
    return ConfigItem(getAsString("key"), getAsString("value"))
}

internal fun ConfigItem.toContentValues(): ContentValues
{
    val contentValues = ContentValues()
    contentValues.apply {
        put("key", key)
        put("value", value)
    }
    return contentValues
}
