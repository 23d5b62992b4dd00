/*
 * Pairs a reference id with a title for a deliverable.
 */
package com.evrovik.agile.model.data

data class DeliverableWithPhase(val refId: String, val title: String)
