/*
 * One visible end of a group: its child, data position and whether it is the group's true edge.
 */
package com.evrovik.base.recyclerview

import android.view.View

internal class GroupEndpoint(
    val anchor: View,
    val adapterPosition: Int,
    val isEdge: Boolean = false
)
