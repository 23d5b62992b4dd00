package com.evrovik.agile.model.data

/** The system work item type whose numeric id is [key] (1 epic ... 6 affairs); null for any other. */
fun getWorkItemTypeByKey(key: Int?): WorkItemType? = WorkItemType.values().firstOrNull { it.id == key }
