/*
 * A plain holder for a project id, a work item type and a callback that runs after a successful
 * add.
 */
package com.evrovik.agile.project

open class ChildItemAddSelectorAdapter(
  val projectId: String,
  val workItemType: String,
  val submitCallback: () -> Unit = {}
)
