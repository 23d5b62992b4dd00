/*
 * Converts auth records and config items to and from Android Cursor rows and ContentValues. Each
 * Kotlin property's name serves as the column or key, so the readers and the writer for a type
 * must stay in step.
 */
package com.evrovik.base.auth.framework

import android.content.ContentValues
import android.database.Cursor

/**
 * Arguments are positional, so their order must match the AuthRecord constructor. Renaming a
 * property also renames the column this looks up.
 */
internal fun Cursor.toAuthRecord(): AuthRecord =
    AuthRecord(
        getString(getColumnIndex(AuthRecord::teamId.name)),
        getString(getColumnIndex(AuthRecord::userId.name)),
        getString(getColumnIndex(AuthRecord::assessToken.name)),
        getString(getColumnIndex(AuthRecord::baseUrl.name)),
        getString(getColumnIndex(AuthRecord::irisUrl.name)),
        getString(getColumnIndex(AuthRecord::boxUrl.name)),
        getString(getColumnIndex(AuthRecord::avatarUrl.name))
    )

/**
 * getAsString yields null for an absent key, so a partial ContentValues gives a record with null
 * fields.
 */
internal fun ContentValues.toAuthRecord(): AuthRecord =
    AuthRecord(
            getAsString(AuthRecord::teamId.name),
            getAsString(AuthRecord::userId.name),
            getAsString(AuthRecord::assessToken.name),
            getAsString(AuthRecord::baseUrl.name),
            getAsString(AuthRecord::irisUrl.name),
            getAsString(AuthRecord::boxUrl.name),
            getAsString(AuthRecord::avatarUrl.name)
    )

/**
 * Writes the same seven keys the readers look up, so a record round-trips unchanged.
 */
internal fun AuthRecord.toContentValues(): ContentValues =
    ContentValues().also {
        it.put(AuthRecord::teamId.name, teamId)
        it.put(AuthRecord::userId.name, userId)
        it.put(AuthRecord::assessToken.name, assessToken)
        it.put(AuthRecord::baseUrl.name, baseUrl)
        it.put(AuthRecord::irisUrl.name, irisUrl)
        it.put(AuthRecord::boxUrl.name, boxUrl)
        it.put(AuthRecord::avatarUrl.name, avatarUrl)
    }

/**
 * The key and value columns must be named after ConfigItem's properties.
 */
internal fun Cursor.toConfigItem(): ConfigItem =
    ConfigItem(
            getString(getColumnIndex(ConfigItem::key.name)),
            getString(getColumnIndex(ConfigItem::value.name))
    )

internal fun ContentValues.toConfigItem(): ConfigItem =
    ConfigItem(
        getAsString(ConfigItem::key.name),
        getAsString(ConfigItem::value.name)
    )

internal fun ConfigItem.toContentValues(): ContentValues =
    ContentValues().also {
        it.put(ConfigItem::key.name, key)
        it.put(ConfigItem::value.name, value)
    }
