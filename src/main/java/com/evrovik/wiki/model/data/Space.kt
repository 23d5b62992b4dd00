package com.evrovik.wiki.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 空间实体
 *
 */
@Entity(tableName = "space")
data class Space(
    @PrimaryKey
    val id: String,//空间id
    val color: String,//空间色值
    val name: String,//空间名称
    val namePinyin: String,//空间名称简拼
    val isFavorite: Boolean,//是否收藏
)
