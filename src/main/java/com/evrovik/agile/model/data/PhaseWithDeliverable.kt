/*
 * Pairs a phase's display title with its id.
 */
package com.evrovik.agile.model.data

data class PhaseWithDeliverable(val title: String, val id: String)
