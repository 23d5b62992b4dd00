/*
 * Describes a scene stored in the Room "scene" table that can also be passed as a Parcelable. The
 * key of id plus componentKey lets one id recur under different components, and id with parentId
 * fulfil TreeNode.
 */
package com.evrovik.ship.model.data



import androidx.room.Entity
import androidx.room.ColumnInfo

import android.os.Parcelable
import com.evrovik.base.components.tree.TreeNode
import kotlinx.parcelize.Parcelize

/**
 * The identifier property lives in column projectIdentifier; parentId, emojiIcon and icon default
 * to null.
 */
@Parcelize
@Entity(tableName = "scene", primaryKeys = ["id", "componentKey"])
data class Scene(
    override val id: String,
    val description: String,
    val enabled: Boolean,
    val name: String,
    val permissions: String,
    val type: Int,
    val componentKey: String,
    @ColumnInfo(name = "projectIdentifier") val identifier: String,
    override val parentId: String? = null,
    val emojiIcon:String? = null,
    val icon:String? = null) : TreeNode, Parcelable
