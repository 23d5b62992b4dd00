package com.evrovik.base.text.rich.toolbars.table

/**
 * Top and bottom corner radii; a zero value leaves that edge square.
 */
class Radius(
    val topRadius: Float,
    val bottomRadius: Float
)
