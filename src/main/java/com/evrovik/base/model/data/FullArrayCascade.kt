/*
 * Bundles a list of Cascade values with two read-only boolean flags.
 */
package com.evrovik.base.model.data

class FullArrayCascade(
    val displayAllLevel: Boolean,
    val selectAllLevel: Boolean,
    val cascades: List<Cascade>
)
