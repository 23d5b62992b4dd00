/*
 * Wraps one Int in its own type, which inline classes keep as the bare Int where possible.
 */
package com.evrovik.agile.project

@JvmInline
value class ContentRelativeAxis(val value: Int)
