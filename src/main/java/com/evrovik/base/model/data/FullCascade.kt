/*
 * Pairs one Cascade, which may be null, with two read-only boolean flags.
 */
package com.evrovik.base.model.data

class FullCascade(
    val displayAllLevel: Boolean,
    val selectAllLevel: Boolean,
    val cascade: Cascade?
)
