/*
 * Room entity for the product table, keyed jointly by id and identifier.
 */
package com.evrovik.ship.model.data

import androidx.room.Entity

@Entity(tableName = "product", primaryKeys = ["id", "identifier"])
data class Product(
    val id: String,
    val name: String,
    val namePinyin:String,
    val permissions: String="",
    val identifier: String,
    val description: String,
    val color: String,
    val createdAt: Long,
    val updatedAt: Long,
    val isFavorite: Int,
){
    /**
     * Declared outside the constructor, so data-class equals, hashCode, copy and toString ignore
     * it.
     */
    var localPosition:Int = 0
}
