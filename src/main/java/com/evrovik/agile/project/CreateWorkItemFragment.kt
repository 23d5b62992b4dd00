package com.evrovik.agile.project

import androidx.navigation.NavController
import java.util.UUID

/**
 * Holds adapters keyed by random UUID, because only the uuid string travels through navigation.
 */
val createWorkItemMap = mutableMapOf<String, CreateWorkItemAdapter>()
fun createWorkItem(navController: NavController, adapter: CreateWorkItemAdapter) {
    val uuid = UUID.randomUUID().toString()
    // Stored before navigating so the destination finds the entry under its uuid.
    createWorkItemMap[uuid] = adapter
    navController.navigate(CreateWorkItemFragment.deepLink(uuid))
}
