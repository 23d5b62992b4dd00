/*
 * Registers the create callback under a fresh random UUID in a process-wide map, then navigates
 * with that UUID so the selector can find it.
 */
package com.evrovik.agile.ext

import androidx.navigation.NavController
import java.util.UUID

val createWorkItemMap = hashMapOf<String, CreateWorkItemAdapter>()

fun createWorkItem(defaultTitle: String, navController: NavController, submitCreate: (String, String, Any?) -> Unit) {
    val uuid = UUID.randomUUID().toString()
    createWorkItemMap[uuid] = CreateWorkItemAdapter(defaultTitle, submitCreate)
    navController.navigate(CreateWorkItemSelector.deepLink(uuid))
}
