/*
 * Provides helpers for Application and Model: a preferences DataStore and key for caching
 * available applications, lenient conversions from raw values that fall back to a default, and the
 * relation name for a Model.
 */
@file:JvmName("ApplicationKt")

package com.evrovik.base.model.data

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

val Context.availableApplicationsDataStore by preferencesDataStore(name = "cachedAvailableTabDataStore")

fun cachedAvailableTabKey() = stringPreferencesKey("available_applications")

// Accepts either the numeric key or the string value of an application.
fun Any?.toApplication(): Application {
    // Matches on the toString form, so 100 and "100" both give TESTHUB. Null becomes "null" and,
    // like any unmatched text such as "teams", yields AGILE.
    return when (this.toString()) {
        "100", "testhub" -> Application.TESTHUB
        "70", "agile" -> Application.AGILE
        "110", "wiki" -> Application.WIKI
        "130", "discuss" -> Application.DISCUSS
        "140", "flow" -> Application.FLOW
        "160", "ship" -> Application.SHIP
        else -> Application.AGILE
    }
}

fun Model.toRelationPrincipalName(): String {
    return when (this) {
        Model.TICKET -> "ticket"
        Model.IDEA -> "idea"
        Model.POST -> "post"
        Model.WORK_ITEM -> "work_item"
        else -> this.value
    }
}

fun String?.toModel(): Model {
    // Null or any unmatched string yields WORK_ITEM.
    return when (this) {
        "work-items" -> Model.WORK_ITEM
        "phases" -> Model.PHASE
        "tickets" -> Model.TICKET
        "ideas" -> Model.IDEA
        "pages" -> Model.PAGE
        else -> Model.WORK_ITEM
    }
}
/**
 * Both values are negative, so neither equals any Application key.
 */
const val NOTIFICATION_APPLICATION = -2
const val WORKBENCH_APPLICATION = -4
