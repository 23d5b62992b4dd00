/*
 * Holds top and bottom corner radii, converting any Number to Float.
 */
package com.evrovik.base.text.rich.toolbars.table

class Radius(topRadius: Number, bottomRadius: Number) {
    val topRadius = topRadius.toFloat()
    val bottomRadius = bottomRadius.toFloat()
}
