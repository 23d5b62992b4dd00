package com.evrovik.agile.ext

/**
 * @param submitCreate invoked with the project id, the title and the type
 */
class CreateWorkItemAdapter(
    val defaultTitle: String,
    val submitCreate: (String, String, Any?) -> Unit
)
